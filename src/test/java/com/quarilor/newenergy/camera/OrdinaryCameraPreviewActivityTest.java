/*
 * Tests for the camera screen in mode 0. setUp grants camera and storage permissions, and location
 * is granted only where a test needs it. The shutter writes a .jpg into the app's cache directory.
 * It then finishes with RESULT_OK and string extras "path", "latitude" and "longitude", taken from
 * the last known GPS fix. Without location permission the screen asks for it and returns empty
 * coordinates. The back icon finishes with RESULT_CANCELED and no result intent.
 */
package com.quarilor.newenergy.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The form screens start the camera for request 320 with "CameraModel" 0 and read "path", "latitude", "longitude". */
@RunWith(RobolectricTestRunner.class)
public class OrdinaryCameraPreviewActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Granted for every test, so the preview never stops on a camera or storage request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private OrdinaryCameraPreviewActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdinaryCameraPreviewActivity.class)
                .putExtra("CameraModel", 0);
        return Robolectric.buildActivity(OrdinaryCameraPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void shutterReturnsThePhotoPathAndTheLastKnownLocation() {
        // Location access must be granted before start so the screen can read the last fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.996);
        fix.setLongitude(116.47);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager returns this fix as the last known GPS location.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        OrdinaryCameraPreviewActivity activity = start();
        TestSupport.click(activity.findViewById(R.id.activity_ordinary_camera_preview_layout_shutter));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        File photo = new File(data.getStringExtra("path"));
        assertTrue(photo.isFile());
        assertTrue(photo.getName().endsWith(".jpg"));
        // The photo is stored in the activity's own cache directory, not on external storage.
        assertTrue(photo.getAbsolutePath().startsWith(activity.getCacheDir().getAbsolutePath()));
        // Each coordinate comes back as text in the form it was set: 39.996 gives "39.996" and
        // 116.47 gives "116.47".
        assertEquals("39.996", data.getStringExtra("latitude"));
        assertEquals("116.47", data.getStringExtra("longitude"));
    }

    @Test
    public void withoutLocationTheCoordinatesAreEmptyAndBackCancels() {
        OrdinaryCameraPreviewActivity activity = start();
        // the screen asks for the location permission itself
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The shutter still takes a photo while the location request is unanswered.
        TestSupport.click(activity.findViewById(R.id.activity_ordinary_camera_preview_layout_shutter));
        Intent data = shadowOf(activity).getResultIntent();
        assertTrue(new File(data.getStringExtra("path")).isFile());
        // Missing coordinates are empty strings, not absent extras.
        assertEquals("", data.getStringExtra("latitude"));
        assertEquals("", data.getStringExtra("longitude"));

        // A fresh instance, so back is tested on a screen that has taken no photo.
        OrdinaryCameraPreviewActivity second = start();
        TestSupport.click(second.findViewById(R.id.layout_app_title_page_back_iv));
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        // Cancelling sets no result intent at all.
        assertNull(shadowOf(second).getResultIntent());
    }
}
