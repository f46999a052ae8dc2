/*
 * Robolectric tests for the QR place hunt. Frames drawn here are fed to the scanner's camera
 * preview callback. A place number opens LocationAreaQR, which counts distinct places found out of
 * 65 and puts the place on the map. The map class used here logs each marker and camera move under
 * the tag "GoogleMap", so map output is checked by reading that log. A blank frame, non-numeric
 * text and a device with no camera are checked as well.
 */
package com.garderen.v.tathva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrHuntTest {

    @Test
    public void scanningAPlaceNumberOpensThatPlace() throws Exception {
        QR_Scan_Activity scan = Robolectric.buildActivity(QR_Scan_Activity.class).setup().get();
        // The preview must be running before a frame can be shown, and startCamera leaves it
        // running.
        Camera camera = startCamera(scan);
        showFrame(camera, "2");

        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals("com.garderen.v.tathva.LOCATIONAREAQR", started.getAction());
        assertEquals("2", started.getStringExtra("location_count"));
        assertEquals(LocationAreaQR.class.getName(), resolve(scan, started));
        // After a successful scan the scanner has released the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void placeFoundIsCountedOnceAndMarked() {
        LocationAreaQR place = openPlace("2");
        assertEquals("Aryabhatta Hall", ((TextView) place.findViewById(R.id.location_title)).getText().toString());
        // The first place opened in a test shows a count of 1.
        assertEquals("1 Out of 65 Places Found!", ((TextView) place.findViewById(R.id.tvcount)).getText().toString());
        assertEquals("[marker Aryabhatta Hall at 11.320857,75.934695, camera at 11.320857,75.934695 zoom 18.0]",
                mapLog().toString());

        // A new place raises the count to 2. Reopening place "2" leaves it at 2, so found places
        // are remembered across instances and a repeat is not counted again.
        assertEquals("2 Out of 65 Places Found!", ((TextView) openPlace("4").findViewById(R.id.tvcount)).getText().toString());
        assertEquals("2 Out of 65 Places Found!", ((TextView) openPlace("2").findViewById(R.id.tvcount)).getText().toString());
    }

    @Test
    public void showAllLocationsMarksEveryPlace() {
        QR_Scan_Activity scan = Robolectric.buildActivity(QR_Scan_Activity.class).setup().get();
        scan.findViewById(R.id.showAllLocations).performClick();
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShowAllLocations.class.getName(), resolve(scan, started));

        Robolectric.buildActivity(ShowAllLocations.class, started).setup();
        List<String> log = mapLog();
        // Six markers are logged in order, then one camera move to the first marker, Main
        // Building. Index 5 is the last marker.
        assertEquals(7, log.size());
        assertEquals("marker Main Building at 11.321489,75.934123", log.get(0));
        assertEquals("marker Mega Hostel at 11.31962,75.935934", log.get(5));
        assertEquals("camera at 11.321489,75.934123 zoom 18.0", log.get(6));
    }

    @Test
    public void scanOfTextOrOfNoCodeOpensNothingAndNoCameraIsToldOf() throws Exception {
        QR_Scan_Activity scan = Robolectric.buildActivity(QR_Scan_Activity.class).setup().get();
        Camera camera = startCamera(scan);
        ImageView focus = scan.findViewById(R.id.scan_focus);
        // The focus image stays hidden until a frame fails to decode.
        assertEquals(View.GONE, focus.getVisibility());
        // A blank frame holds no code. The scanner then shows the focus image with the scan_fail
        // drawable.
        showFrame(camera, null);
        assertEquals(View.VISIBLE, focus.getVisibility());
        assertEquals(R.drawable.scan_fail, shadowOf(focus.getDrawable()).getCreatedFromResId());

        // Text that is not a place number starts no screen, and the camera keeps previewing.
        showFrame(camera, "Main Building");
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(shadowOf(camera).isPreviewing());

        // Removing all camera info leaves zero cameras. Opening the surface then reports no
        // camera, and the scanner shows a toast.
        ShadowCamera.clearCameraInfo();
        QR_Scan_Activity noCamera = Robolectric.buildActivity(QR_Scan_Activity.class).setup().get();
        createSurface(noCamera);
        assertEquals("No RearView Camera Found!!", ShadowToast.getTextOfLatestToast());
    }

    private static QRCodeReaderView createSurface(QR_Scan_Activity scan) {
        QRCodeReaderView reader = scan.findViewById(R.id.qrscan_frame);
        // Robolectric's SurfaceView never creates a surface by itself. Its fake holder only
        // records callbacks, so the test calls surfaceCreated on each one.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(reader).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return reader;
    }

    /** Gives the device a back camera, creates the scanner's surface as the system would, and returns the camera it opened. */
    private static Camera startCamera(QR_Scan_Activity scan) throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering camera 0 as back-facing lets Camera.open(), which opens the first back
        // camera, succeed.
        ShadowCamera.addCameraInfo(0, info);
        QRCodeReaderView reader = createSurface(scan);
        // The opened camera sits in CameraManager's private "camera" field, so reflection reads
        // it.
        Field opened = QRCodeReaderView.CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(reader.getCameraManager());
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** Hands the camera's preview callback an NV21 frame showing a QR code of text, or a blank frame when text is null. */
    private static void showFrame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full luminance plane followed by half as many chroma bytes. A 320x240 preview,
        // for example, needs 76800 + 38400 = 115200 bytes. The chroma stays zero because only
        // luminance is decoded.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A new BitMatrix has no bits set, so the frame is all white and holds no code.
        BitMatrix code = text == null ? new BitMatrix(size.width, size.height)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luminance 0 and the rest 255. Casting 255 to byte stores -1,
                // and zxing reads it back as 255 through an unsigned mask.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Robolectric calls the callback registered on the camera at once, on this thread.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static LocationAreaQR openPlace(String number) {
        // Clearing the log first leaves only the entries written by the page being opened.
        ShadowLog.clear();
        Intent intent = new Intent("com.garderen.v.tathva.LOCATIONAREAQR").putExtra("location_count", number);
        return Robolectric.buildActivity(LocationAreaQR.class, intent).setup().get();
    }

    private static List<String> mapLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String resolve(android.app.Activity from, Intent intent) {
        // Gives the class name the manifest maps the intent to.
        return from.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
    }
}
