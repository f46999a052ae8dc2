/*
 * Shows a full-screen map of every location listed in the bundled data.json asset. onCreate finds
 * the map fragment and asks for the map asynchronously. onMapReady then reads the "locations"
 * array, adds one titled marker per entry and animates the camera to a fixed point at zoom 18. A
 * GoogleApiClient for the Drive API is built with this activity as its callbacks, and those
 * callbacks only log. Both the close button and onPause finish the activity.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAllLocations extends Activity
        implements OnMapReadyCallback,
                   GoogleApiClient.ConnectionCallbacks,
                   GoogleApiClient.OnConnectionFailedListener {
    MapFragment mapfragment;
    GoogleMap map;
    GoogleApiClient mGoogleApiClient;
    private ImageButton Bclose;
    /**
     * These hold the last entry parsed in onMapReady; each loop pass overwrites them.
     */
    double Pos_lat, Pos_longi;
    String Pos_Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.show_all_location_view);

        mapfragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.showAllLocationMap);
        Bclose = (ImageButton) findViewById(R.id.showAll_close);
        map = mapfragment.getMap();

        //Get Client
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // This only requests the map; no markers exist until onMapReady runs.
        setmap();
        Bclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAllLocations.this.finish();
                ShowAllLocations.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
    }

    private void setmap() {
        //request the map; markers are added in onMapReady
        mapfragment.getMapAsync(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
        // Any pause, including leaving the app, finishes this screen with the same fade as the
        // close button.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("connectionMap","Connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("connectionMap","Connection Suspended" + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("connectionMap", "Failed");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        try {
            // Each entry is itself an array: index 0 is the title, and indexes 1 and 2 are
            // latitude and longitude stored as strings. For example, ["A","1.5","2.5"] gives a
            // marker titled A at (1.5, 2.5).
            JSONArray locationsArray = new JSONObject(loadJSONFromAsset()).getJSONArray("locations");
            Log.d("Location_array_length", ""+locationsArray.length());

            for(int i=0; i<locationsArray.length(); i++)
            {
                JSONArray location = locationsArray.getJSONArray(i);
                // Double.parseDouble throws NumberFormatException on text that is not a number,
                // and the catch below only handles JSONException.
                Pos_lat = Double.parseDouble(location.getString(1));
                Pos_longi = Double.parseDouble(location.getString(2));
                Pos_Title = location.getString(0);
                LatLng ll = new LatLng(Pos_lat,Pos_longi);
                googleMap.addMarker(new MarkerOptions()
                        .position(ll)
                        .title(Pos_Title));
            }
        } catch (JSONException e) {
            // A JSONException stops the loop at the failing entry. Markers added before it stay on
            // the map.
            e.printStackTrace();
        }
        // The camera move runs after the try block, so it happens whether or not parsing
        // succeeded.
        LatLng latlng = new LatLng(11.321489, 75.934123);
        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(latlng, 18f);
        googleMap.animateCamera(zoom);
    }
    /**
     * Reads the whole asset with a single read into a buffer sized by available(), then decodes it
     * as UTF-8. On an IOException it prints the trace and returns null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
