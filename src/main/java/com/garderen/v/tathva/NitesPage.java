/*
 * Shows a bundled HTML page in a WebView with a back button; leaving the screen in any way
 * finishes it with a slide-down animation.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

public class NitesPage extends Activity {
    private ImageButton niteBack;
    WebView WVnitePage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nites_page_layout);
        init();
        niteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
            }
        });
        WVnitePage.loadUrl("file:///android_asset/nitepage/nites.html");
        // The software layer type makes this WebView draw without hardware acceleration.
        WVnitePage.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }

    private void init() {
        niteBack = (ImageButton)findViewById(R.id.nite_page_back);
        WVnitePage = (WebView)findViewById(R.id.nites_page_webview);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means the page is rebuilt from scratch on each visit.
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }
}
