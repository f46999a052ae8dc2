/*
 * Shows one place from a bundled JSON list on a map and records it as visited. onCreate reads an
 * index from the intent extra "location_count" and looks up that entry in the "locations" array of
 * the asset data.json. It fills the title and coordinates from that entry, then merges the place
 * into a visited list kept in shared preferences. The map fragment later calls onMapReady, which
 * drops a marker at the stored coordinates, so those fields must be set before the map is ready.
 * Leaving the screen, by the close button or by any pause, finishes the activity with a fade.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationAreaQR extends Activity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    TextView title;
    MapFragment mapfragment;
    GoogleMap map;
    /**
     * Coordinates of the shown place, parsed from the JSON entry in onCreate and read later by
     * onMapReady.
     */
    double Pos_lat, Pos_longi;
    String Pos_Title;
    ImageButton locationCloseButton;
    int ArraySize;
    TextView tvCount;
    /**
     * Visited place titles, loaded by readPrefs and stored back as keys val0, val1 and so on, with
     * their count under arraySize.
     */
    ArrayList<String> visitedPlaces;
    int Lcount;

    GoogleApiClient mGoogleApiClient;
    SharedPreferences preferences;
    private static final String prefFile = "savedPlaceslist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.location_qr);
        init();

        // The extra is a decimal string used as a zero-based index into the locations array, so
        // "3" picks the fourth entry; non-numeric text makes parseInt throw.
        String data = getIntent().getExtras().getString("location_count");
        Log.d("bundle", data);
        Lcount = Integer.parseInt(data);

        // readPrefs needs preferences and tvCount from init, and it must fill visitedPlaces before
        // the duplicate check below.
        readPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray locationsArray = obj.getJSONArray("locations");
            // Each entry is itself an array read by position: 0 is the title, 1 the latitude and 2
            // the longitude, the last two stored as strings and parsed to double.
            JSONArray location = locationsArray.getJSONArray(Lcount);
            title.setText(location.getString(0));
            Pos_Title = location.getString(0);
            Pos_longi = Double.parseDouble(location.getString(2));
            Pos_lat = Double.parseDouble(location.getString(1));

            // Record the place once and persist the whole visited list
            if (!visitedPlaces.contains(location.getString(0))) {
                // Only a title not yet in the list is added, so revisiting a place leaves the
                // counter as readPrefs set it.
                visitedPlaces.add(location.getString(0));
                ArraySize = visitedPlaces.size();
                tvCount.setText(ArraySize + " Out of 65 Places Found!");
            }
            // Every index is rewritten, not just the new one, so the stored keys always run from
            // val0 to the last index; three places write val0 to val2 with arraySize 3.
            for (int i = 0; i < visitedPlaces.size(); i++) {
                editor.putString("val" + i, visitedPlaces.get(i));
            }
            editor.putInt("arraySize", visitedPlaces.size());
            editor.apply();
            Log.d("Json array debug", locationsArray.length() + "--" + location.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map = mapfragment.getMap();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // setmap only registers this activity with getMapAsync, and the marker appears once
        // onMapReady runs.
        setmap();
        locationCloseButton.setOnClickListener(this);
    }

    public void init() {
        title = (TextView) findViewById(R.id.location_title);
        locationCloseButton = (ImageButton) findViewById(R.id.location_close_button);
        mapfragment = (MapFragment) getFragmentManager().findFragmentById(R.id.viewmap);
        tvCount = (TextView) findViewById(R.id.tvcount);
        ArraySize = 0;
        preferences = getSharedPreferences(prefFile, MODE_PRIVATE);
    }

    private void readPrefs() {
        if (visitedPlaces == null)
            visitedPlaces = new ArrayList<>();

        // With no saved data the size defaults to 0, so the loop adds nothing and the counter
        // reads 0; a missing val key reads as an empty string.
        int size = preferences.getInt("arraySize", 0);
        tvCount.setText(size + " Out of 65 Places Found!");
        for (int i = 0; i < size; i++) {
            visitedPlaces.add(preferences.getString("val" + i, ""));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means the activity never stays in the back stack, and reopening
        // it runs onCreate again.
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void setmap() {
        mapfragment.getMapAsync(this);
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("data.json");
            // The buffer is sized from available() and filled by one read before being decoded as
            // UTF-8; on IOException the method returns null.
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

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("connectionMap", "Connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("connectionMap", "Connection Suspended" + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("connectionMap", "Failed");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Uses the coordinates set in onCreate, and zoom 18 frames the marker at close street
        // level.
        LatLng loc = new LatLng(Pos_lat, Pos_longi);
        googleMap.addMarker(new MarkerOptions().position(loc).title(Pos_Title));
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngZoom(loc, 18);
        googleMap.animateCamera(cameraUpdate);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is given this listener, so no other id reaches this switch.
        switch (v.getId()){
            case R.id.location_close_button:
                finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                break;
        }
    }
}
