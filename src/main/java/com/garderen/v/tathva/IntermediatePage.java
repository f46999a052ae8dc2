/*
 * A category page. It reads the event names for the category named in the "eventCat" extra from
 * the bundled events.json asset and shows them in a plain list. Tapping a row opens SecondPage
 * with that category and the row's position. The page finishes itself whenever it is paused, so it
 * is never kept underneath the event page.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntermediatePage extends Activity implements AdapterView.OnItemClickListener {
    ListView eventList;
    ImageButton intermediateBack;
    String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.intermediate_page);
        eventList = (ListView) findViewById(R.id.eventList);
        intermediateBack = (ImageButton) findViewById(R.id.intermediatePageBack);
        // The starting intent must carry extras. getExtras returns null when there are none, and
        // this line then fails.
        categoryName = getIntent().getExtras().getString("eventCat");

        ArrayList<String> eventNames = new ArrayList<>();
        try {
            // The asset's top-level object is keyed by category name. Each value is an array of
            // objects with a "name". A category key that is absent throws JSONException, which is
            // caught below and leaves the list empty.
            JSONArray eventsArray = new JSONObject(loadJSONFromAsset()).getJSONArray(categoryName);
            for (int i = 0; i < eventsArray.length(); i++) {
                // Rows keep the array's order, so a row's position is also the event's index in
                // the category array. SecondPage receives that index.
                eventNames.add(eventsArray.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, eventNames));
        eventList.setOnItemClickListener(this);
        intermediateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
            }
        });
    }

    public String loadJSONFromAsset() {
        try (Scanner scanner = new Scanner(getAssets().open("events.json"), "UTF-8")) {
            // The "\A" pattern matches only at the start of input, so next() returns the whole
            // stream as one token. try-with-resources closes the scanner and the asset stream with
            // it.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, SecondPage.class);
        i.putExtra("eventCategoryName", categoryName);
        // The row position goes out under the name "childCount". For example, tapping the second
        // row sends 1.
        i.putExtra("childCount", position);
        startActivity(i);
        overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opening an event also pauses this page, so this finish takes it off the back stack. Back
        // from the event page then skips past it.
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }
}
