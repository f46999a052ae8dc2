/*
 * Robolectric tests for the profile form. A valid id and phone become a QR image that encodes
 * both, stays saved for later instances of the page, and can be reopened for editing. Bad input is
 * refused with a toast and nothing is saved. The QR image is checked by decoding its pixels with
 * zxing.
 */
package com.garderen.v.tathva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {

    @Test
    public void detailsBecomeASavedQrCode() throws Exception {
        ProfilePage page = fill("TAT1234", "9876543210");
        ImageView qr = page.findViewById(R.id.form_qr_code);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The encoded text is both values quoted, joined by " , " and wrapped in square brackets.
        assertEquals("['TAT1234' , '9876543210']", decode(qr));

        // A fresh instance shows the same code. The details were kept in shared preferences, which
        // Robolectric keeps for the rest of one test.
        ProfilePage reopened = Robolectric.buildActivity(ProfilePage.class).setup().get();
        assertEquals("['TAT1234' , '9876543210']", decode(reopened.findViewById(R.id.form_qr_code)));

        reopened.findViewById(R.id.registration_link).performClick();
        Intent started = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.festival.example/events/General/modal.html", started.getDataString());
    }

    @Test
    public void badDetailsAreRefusedAndNothingIsSaved() {
        // An empty id is refused as missing. A five-digit phone is refused as invalid, while the
        // ten-digit one above is accepted.
        fill("", "9876543210");
        assertEquals("Enter All Details.", ShadowToast.getTextOfLatestToast());
        fill("TAT1234", "98765");
        assertEquals("Enter Valid Phone Number.", ShadowToast.getTextOfLatestToast());
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
        // The "SavedProfileFile" preferences are still empty and no code is shown, so neither
        // refused attempt stored anything.
        assertTrue(page.getSharedPreferences("SavedProfileFile", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.form_qr_code).getVisibility());
    }

    @Test
    public void editShowsTheSavedDetailsAgain() {
        fill("TAT1234", "9876543210");
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
        Button button = page.findViewById(R.id.form_view_qr);
        // The button label is padded with four spaces on each side. Clicking it toggles between
        // "Edit" and "View QR Code".
        assertEquals("    Edit    ", button.getText().toString());
        button.performClick();
        EditText id = page.findViewById(R.id.form_tathva_id);
        EditText phone = page.findViewById(R.id.form_ph_no);
        assertEquals(View.VISIBLE, id.getVisibility());
        assertEquals("TAT1234", id.getText().toString());
        assertEquals("9876543210", phone.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.form_qr_code).getVisibility());
        assertEquals("    View QR Code    ", button.getText().toString());
    }

    /**
     * Each call builds a new page, types both fields and presses the button. It returns that page.
     */
    private static ProfilePage fill(String id, String phone) {
        ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
        ((EditText) page.findViewById(R.id.form_tathva_id)).setText(id);
        ((EditText) page.findViewById(R.id.form_ph_no)).setText(phone);
        page.findViewById(R.id.form_view_qr).performClick();
        return page;
    }

    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array row by row in ARGB, using the bitmap's width as the stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer reduces the luminance to black and white. A picture with no readable
        // code makes decode throw, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
