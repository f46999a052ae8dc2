/*
 * Builds a QR code from a user's ID and phone number and keeps it across launches. The view button
 * switches between two modes tracked by isQRAvailable. When false, it checks both fields, encodes
 * them into one string, draws the QR image and saves the string and both values. When true, it
 * hides the image and shows the fields again, filled with the last values. On start,
 * CheckForSavedProfile redraws any stored code, so the screen opens showing the QR when one was
 * saved.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class ProfilePage extends Activity {

    EditText form_tathvaID, form_ph_no;
    Button ViewQr;
    /**
     * Requested width and height in pixels passed to the QR writer.
     */
    int size = 500;
    ImageView Form_qr_code;
    ImageButton form_close;
    /**
     * True while the QR image is showing, so the next button press switches to editing instead of
     * encoding.
     */
    boolean isQRAvailable;
    String TathvaID, Ph_No, encode;
    TextView regisrationLink;
    SharedPreferences SavedProfile;
    private static final String SavedProfileFile = "SavedProfileFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.form);
        isQRAvailable = false;
        form_tathvaID = (EditText) findViewById(R.id.form_tathva_id);
        form_ph_no = (EditText) findViewById(R.id.form_ph_no);
        ViewQr = (Button) findViewById(R.id.form_view_qr);
        Form_qr_code = (ImageView) findViewById(R.id.form_qr_code);
        form_close = (ImageButton) findViewById(R.id.form_close_button);
        SavedProfile = getSharedPreferences(SavedProfileFile, MODE_PRIVATE);
        regisrationLink = (TextView) findViewById(R.id.registration_link);

        CheckForSavedProfile();
        ViewQr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isQRAvailable) {
                    TathvaID = form_tathvaID.getText().toString().trim();
                    Ph_No = form_ph_no.getText().toString().trim();
                    // Both fields were trimmed, so input of only spaces counts as empty.
                    if (TathvaID.isEmpty() || Ph_No.isEmpty()) {
                        Toast.makeText(ProfilePage.this, "Enter All Details.", Toast.LENGTH_SHORT).show();
                    } else if (!(Ph_No.length() == 10)) {
                        Toast.makeText(ProfilePage.this, "Enter Valid Phone Number.", Toast.LENGTH_SHORT).show();
                    } else {
                        // For ID "T12" and phone "9876543210" this gives "['T12' , '9876543210']",
                        // and that exact string is both encoded and stored.
                        encode = "['" + TathvaID + "' , '" + Ph_No + "']";
                        Log.d("encodeData", encode);
                        GenerateQRCode(encode);
                        SharedPreferences.Editor editor = SavedProfile.edit();
                        // Profiledata holds the string redrawn on the next start, and the other
                        // two keys restore the fields for editing.
                        editor.putString("Profiledata", encode);
                        editor.putString("ProfiledataTathvaID", TathvaID);
                        editor.putString("ProfiledataPhNo", Ph_No);
                        editor.apply();
                        isQRAvailable = true;
                    }
                } else {
                    // Edit mode hides the image and refills the fields from TathvaID and Ph_No,
                    // which hold the last saved input or the values read from preferences at
                    // start.
                    ViewQr.setText("    View QR Code    ");
                    Form_qr_code.setVisibility(View.GONE);
                    form_ph_no.setVisibility(View.VISIBLE);
                    form_ph_no.setText(Ph_No);
                    form_tathvaID.setVisibility(View.VISIBLE);
                    form_tathvaID.setText(TathvaID);
                    isQRAvailable = false;
                }
            }
        });

        form_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
            }
        });
        regisrationLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration page in whatever app handles ACTION_VIEW for an http
                // address.
                String url = "http://www.festival.example/events/General/modal.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    private void GenerateQRCode(String encode) {
        try {
            final Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<>();
            // Level L is the lowest error correction level, so the code carries the least
            // redundancy and has the fewest modules.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            final QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // QRCodeWriter returns a matrix at least size by size, scaling the modules and adding
            // a quiet-zone margin to fill it.
            final BitMatrix byteMatrix = qrCodeWriter.encode(encode,
                    BarcodeFormat.QR_CODE, this.size, this.size, hintMap);

            final int matrixWidth = byteMatrix.getWidth();
            final int matrixHeight = byteMatrix.getHeight();
            final Bitmap bmp = Bitmap.createBitmap(matrixWidth, matrixHeight,
                    Bitmap.Config.RGB_565);

            // Each matrix cell becomes one pixel, black when set and white otherwise; in RGB_565 a
            // 500 by 500 bitmap takes about 500 KB.
            for (int x = 0; x < matrixWidth; x++) {
                for (int y = 0; y < matrixHeight; y++) {
                    bmp.setPixel(x, y, byteMatrix.get(x, y) ? Color.BLACK
                            : Color.WHITE);
                }
            }
            // The fields are hidden and the button relabelled only after a successful encode; on
            // WriterException the screen stays as it was.
            form_ph_no.setVisibility(View.GONE);
            form_tathvaID.setVisibility(View.GONE);
            ViewQr.setText("    Edit    ");
            Form_qr_code.setImageBitmap(bmp);
            Form_qr_code.setVisibility(View.VISIBLE);

        } catch (final WriterException e) {
            e.printStackTrace();
        }
    }

    private void CheckForSavedProfile() {
        // An empty default means no saved profile, and the two value keys read as null when
        // absent.
        String SavedData = SavedProfile.getString("Profiledata", "");
        TathvaID = SavedProfile.getString("ProfiledataTathvaID", null);
        Ph_No = SavedProfile.getString("ProfiledataPhNo", null);
        if (!SavedData.isEmpty()) {
            isQRAvailable = true;
            Log.d("QRCodeAvailable", "true");
            GenerateQRCode(SavedData);
        } else {
            Log.d("QRCodeAvailable", "false");
            isQRAvailable = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means the profile screen is recreated on each visit, and its
        // state comes back from preferences.
        finish(); 
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }
}
