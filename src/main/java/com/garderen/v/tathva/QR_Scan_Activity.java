/*
 * Shows a full-screen camera QR scanner. The reader view calls onQRCodeRead for each decoded code
 * and QRCodeNotFoundOnCamImage for frames without one. A code made only of decimal digits, with an
 * optional leading minus, is passed as the string extra "location_count" to the LOCATIONAREAQR
 * activity, and the camera preview is stopped. Any other code is only logged. The qrScan flag is
 * shared by both callbacks and decides whether a miss shows the fail image. Any pause stops the
 * preview and finishes the activity, so it is never resumed.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QR_Scan_Activity extends Activity implements QRCodeReaderView.OnQRCodeReadListener {

    ImageButton scan_close;
    TextView scan_show_all_location;
    ImageView scan_focus;
    private QRCodeReaderView mydecoderview;
    private static int scan_success = R.drawable.scan_sccuess;
    private static int scan_fail = R.drawable.scan_fail;
    /**
     * Set true on every read. If the read text was not numeric, the flag stays true. The next miss
     * then sees it true, skips the fail image once and clears it.
     */
    private boolean qrScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //set fullscreen mode
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.qr_scan_layout);
        initialize();
        scan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
            }
        });
        scan_show_all_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showAllPlacesintent = new Intent("com.garderen.v.tathva.SHOWALLLOCATIONS");
                startActivity(showAllPlacesintent);
                QR_Scan_Activity.this.finish();
                QR_Scan_Activity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        // The listener is attached last, after initialize has found the reader view and cleared
        // qrScan.
        mydecoderview.setOnQRCodeReadListener(this);
    }

    private void initialize() {
        scan_close = (ImageButton) findViewById(R.id.bscan_close);
        scan_show_all_location = (TextView) findViewById(R.id.showAllLocations);
        mydecoderview = (QRCodeReaderView) findViewById(R.id.qrscan_frame);
        scan_focus = (ImageView) findViewById(R.id.scan_focus);
        qrScan = false;
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        qrScan = true;
        if(qrScan) {
            if (isInteger(text)) {
                // QR code possibly contains a bit value
                Log.d("scannedQR", text);
                Log.d("bit", text);
                Intent qrlocation_Intent = new Intent("com.garderen.v.tathva.LOCATIONAREAQR");
                // The scanned text goes in as a string, for example "42", not as an int.
                qrlocation_Intent.putExtra("location_count", text);
                startActivity(qrlocation_Intent);
                this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                qrScan = false;
                // Stopping the preview means no more frames are decoded while the next screen
                // opens.
                mydecoderview.getCameraManager().stopPreview();
            } else { // QR code not an int or bit string
                Log.d("QRCode", text);
            }

        }
    }

    @Override
    public void cameraNotFound() {
        Toast.makeText(this, "No RearView Camera Found!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void QRCodeNotFoundOnCamImage() {
        if(!qrScan) {
            scan_focus.setVisibility(View.VISIBLE);
            scan_focus.setImageResource(scan_fail);
        }
        qrScan = false;
    }

    public static boolean isInteger(String s) {
        return isInteger(s, 10);
    }

    /**
     * Accepts an optional leading '-' followed by characters that Character.digit accepts in the
     * given radix. For example, "-12" skips index 0 and passes '1' and '2', so it returns true.
     * "-" and "" return false. "1a" in radix 10 returns false at 'a'. s must not be null, because
     * isEmpty is called on it.
     */
    public static boolean isInteger(String s, int radix) {
        boolean result = false;
        if (!s.isEmpty()) {
            for (int i = 0; i < s.length(); i++) {
                if (i == 0 && s.charAt(i) == '-') {
                    if (s.length() == 1) {
                        return result;
                    } else {
                        continue;
                    }
                }
                if (Character.digit(s.charAt(i), radix) < 0) return result;
            }
            result = true;
        }
        return result;
    }
    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.getCameraManager().stopPreview();
        scan_focus.setVisibility(View.GONE);
        qrScan = false;
        // Finishing here also ends the scanner once onQRCodeRead or the show-all button starts
        // another screen, since that start pauses this one.
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }
}
