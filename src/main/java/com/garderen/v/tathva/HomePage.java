/*
 * A full-screen home menu with four buttons. Each button starts its own screen and plays a
 * slide-up transition. The events, nites and profile buttons are matched by id, and every other
 * click opens the QR scanner.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class HomePage extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView. Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_page);
        findViewById(R.id.home_events).setOnClickListener(this);
        findViewById(R.id.home_nites).setOnClickListener(this);
        findViewById(R.id.home_profile).setOnClickListener(this);
        findViewById(R.id.home_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class<?> page;
        switch (v.getId()) {
            case R.id.home_events:
                page = MainActivity.class;
                break;
            case R.id.home_nites:
                page = NitesPage.class;
                break;
            case R.id.home_profile:
                page = ProfilePage.class;
                break;
            // home_scan has no case of its own. This default sends it, and any other view given
            // this listener, to the QR scanner.
            default:
                page = QR_Scan_Activity.class;
        }
        startActivity(new Intent(this, page));
        // Called right after startActivity so it replaces the default animation. The new screen
        // slides up over this one, which does not move.
        overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
    }
}
