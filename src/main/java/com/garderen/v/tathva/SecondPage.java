/*
 * Shows one event. The category name and index from the launching intent select an object in the
 * bundled events.json asset. That object's "name" fills the title, and its "Content" HTML is
 * wrapped in a styled page and rendered in a WebView. Its "URL" is kept for the link button, which
 * opens it with ACTION_VIEW. The back button and onPause both finish the activity, so opening the
 * link, which pauses this page, also closes it.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondPage extends Activity implements View.OnClickListener {
    TextView secondTitle;
    WebView secondDetail;
    LinearLayout linearLayout;
    ImageButton SecondBack;
    Button bUrl;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.second_page);

        Bundle bundle = getIntent().getExtras();
        String categoryName = bundle.getString("eventCategoryName");
        // Both extras are read from the bundle. A missing "childCount" reads as 0 and selects the
        // first event of the category.
        int count = bundle.getInt("childCount");

        initialize();

        // A JSONException can come from a missing category, an index past the end of the array or
        // a missing key. It only prints a stack trace: the title keeps its layout text, and url
        // stays null if it was not yet read.
        try {
            JSONObject dataJSON = new JSONObject(loadJSONFromAsset());
            JSONArray eventsArray = dataJSON.getJSONArray(categoryName);
            JSONObject mainJSONObj = eventsArray.getJSONObject(count);
            secondTitle.setText(mainJSONObj.getString("name"));
            url = mainJSONObj.getString("URL");
            // The injected style gives white text on black, hides every img in the content and
            // thins h1 and h2 headings. Content is inserted as raw markup, so it renders as
            // written.
            String data = "<!DOCTYPE html><html><head>" +
                              "<style>" +
                                    "body,html{" +
                                        "    padding: 0px 10px;" +
                                        "    padding-top: 20px; " +
                                        "    color: white; " +
                                        "    background: black; " +
                                        "    font-family: \"Avenir\", sans-serif;" +
                                    "}" +
                                    "img{" +
                                        "    display: none;" +
                                    "}" +
                                    "h1, h2{" +
                                        "    font-weight: 100;" +
                                    "}" +
                              "</style>" +
                            "</head><body>"
                              +mainJSONObj.getString("Content")+
                            "</body></html>";
            // The page is loaded from this string with empty base and history URLs rather than
            // from a file.
            secondDetail.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secondDetail.setBackgroundColor(Color.TRANSPARENT);
        secondDetail.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        // both buttons are handled in onClick
        SecondBack.setOnClickListener(this);
        bUrl.setOnClickListener(this);
    }

    private void initialize() {
        secondTitle = (TextView)findViewById(R.id.secondPageTitle);
        secondDetail = (WebView)findViewById(R.id.secondPageContent);
        linearLayout = (LinearLayout)findViewById(R.id.secondpage);
        SecondBack = (ImageButton) findViewById(R.id.secondPageBack);
        bUrl = (Button)findViewById(R.id.url_button);
    }
    /**
     * Reads the whole asset with a single read into a buffer sized by available(), then decodes it
     * as UTF-8. On an IOException it prints the trace and returns null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("events.json");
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
    protected void onPause() {
        super.onPause();
        finish();
        // Uses the same slide-down exit as the back button, so leaving by either path looks alike.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.secondPageBack){
            this.finish();
            this.overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
        } else if(v.getId() == R.id.url_button){
            Intent i = new Intent(Intent.ACTION_VIEW);
            // url holds whatever the "URL" key held when the event was loaded.
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }
}
