/*
 * Runs a capture screen whose camera handling is split between the activity lifecycle and the
 * preview surface callbacks. onResume opens and configures the camera and onPause releases it,
 * while surfaceCreated, surfaceChanged and surfaceDestroyed manage the preview. The preview starts
 * only once the camera is open and the surface exists, and whichever of the two comes second calls
 * startPreview. The flags surfaceReady, previewing and isTaking are shared by these paths. A
 * shutter press starts an asynchronous capture; jpegCallback then saves the bytes, picks the
 * newest last-known location and finishes with the result, or restarts the preview if saving
 * failed.
 */
package com.quarilor.newenergy.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilor.newenergy.R;
import com.quarilor.newenergy.base.BaseActivity;
import com.quarilor.newenergy.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's own camera screen: an android.hardware.Camera preview on a SurfaceView and a shutter.
 * Started for a result (the callers use request code 320) with the int extra "CameraModel"; 0,
 * the only value passed, is the ordinary photo mode. The JPEG is saved in the app's cache
 * directory, and the screen returns RESULT_OK with "path" (absolute path of the JPEG) and
 * "latitude"/"longitude" (Strings from the newest known location, "" when there is none). Back
 * returns RESULT_CANCELED with no data.
 */
public class OrdinaryCameraPreviewActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = "OrdinaryCamera";
    /**
     * Request code of the location permission asked for on this screen.
     */
    private static final int REQUEST_LOCATION = 330;

    TextView tvTitle, tvShutter;
    ImageView ivBack;
    SurfaceView surfaceView;

    /**
     * 0 = ordinary photo
     */
    private int cameraModel;
    private Camera camera;
    /**
     * Index passed to Camera.getCameraInfo. It is set to 0 because Camera.open() with no argument
     * opens the first back-facing camera.
     */
    private int cameraId = 0;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. openCamera starts the preview only
     * when this is true; otherwise surfaceCreated starts it later.
     */
    private boolean surfaceReady = false;
    /**
     * Lets stopPreview call Camera.stopPreview only while a preview is running. It is also cleared
     * after a capture, because the preview halts then.
     */
    private boolean previewing = false;
    /**
     * True from the shutter press until the picture is saved, so a second press is ignored.
     */
    private boolean isTaking = false;

    /**
     * Obtained in initData and read only by getBestLocation at capture time.
     */
    private LocationManager locationManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ordinary_camera_preview_layout;
    }

    @Override
    protected void initData() {
        tvTitle = findViewById(R.id.layout_app_title_page_tv);
        ivBack = findViewById(R.id.layout_app_title_page_back_iv);
        surfaceView = findViewById(R.id.activity_ordinary_camera_preview_layout_surface);
        tvShutter = findViewById(R.id.activity_ordinary_camera_preview_layout_shutter);

        if (getIntent() != null) {
            // A missing extra leaves the mode at 0, the ordinary photo mode.
            cameraModel = getIntent().getIntExtra("CameraModel", 0);
        }
        tvTitle.setText("拍照");

        surfaceHolder = surfaceView.getHolder();
        // With this callback registered, the surface lifecycle can start and stop the preview
        // whether the surface appears before or after onResume opens the camera.
        surfaceHolder.addCallback(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The photo's coordinates need the location permission; without it they are returned
        // empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The permission is requested only when neither fine nor coarse location is granted.
            // The capture does not wait for the answer; getBestLocation catches the
            // SecurityException raised without the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Intent is attached, so the caller receives RESULT_CANCELED with null data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        tvShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened in onResume and released in onPause, so it is held only while this
        // screen is in front.
        openCamera();
    }

    @Override
    public void onPause() {
        // releaseCamera also resets isTaking, so a capture cut short by pausing does not block the
        // shutter after resume.
        releaseCamera();
        super.onPause();
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The early return stops a repeated onResume or a shutter press from opening the camera a
        // second time, which Camera.open would reject with an exception.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is busy or the permission is
            // missing, and it returns null on a device without a back camera. Both cases end in
            // the toast below.
            camera = Camera.open();
            cameraId = 0;
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtils.show("相机打开失败，请检查相机权限");
            return;
        }

        // The same angle is used to rotate the on-screen preview and, through setRotation, the
        // saved JPEG.
        int rotation = getCameraRotation();
        try {
            camera.setDisplayOrientation(rotation);
        } catch (RuntimeException e) {
            Log.i(TAG, "setDisplayOrientation: " + e);
        }
        // Each configuration step has its own try block, so a device that rejects a setting still
        // gets a preview.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setRotation(rotation);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only when the device lists it, because setParameters
            // throws on an unsupported value.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.i(TAG, "setParameters: " + e);
        }

        // If the surface does not exist yet, surfaceCreated starts the preview instead.
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Degrees the back camera image must turn to stand upright on the current display.
     */
    private int getCameraRotation() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = 0;
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
            // A front camera is mirrored, so the angle is negated. Example: sensor orientation 270
            // on a portrait display (0) gives (360 - 270 % 360) % 360 = 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return (360 - (info.orientation + degrees) % 360) % 360;
            }
            // Example: a back sensor with orientation 90 gives (90 - 0 + 360) % 360 = 90 in
            // portrait and (90 - 90 + 360) % 360 = 0 at ROTATION_90.
            return (info.orientation - degrees + 360) % 360;
        } catch (RuntimeException e) {
            // If the camera info cannot be read, the method falls back to 90, the value that a
            // back sensor with orientation 90 needs in portrait.
            return 90;
        }
    }

    private void startPreview() {
        // Both openCamera and surfaceCreated call this method. The call that finds both the camera
        // and the holder present is the one that starts the preview.
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            // The holder must be attached before startPreview, or the preview has no surface to
            // draw on.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            previewing = false;
            Log.i(TAG, "startPreview: " + e);
        }
    }

    private void stopPreview() {
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.i(TAG, "stopPreview: " + e);
            }
        }
        // The flag is cleared even when there is no camera, so it never claims a preview on a
        // released camera.
        previewing = false;
    }

    private void releaseCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            // Nulling the field makes openCamera open the camera again on the next onResume.
            camera = null;
        }
        isTaking = false;
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // isTaking blocks repeated presses while the capture runs. It is cleared when the capture
        // fails to start, when saving fails, and in releaseCamera.
        if (isTaking) {
            return;
        }
        if (camera == null) {
            // If opening failed in onResume, one more attempt is made here; a second failure shows
            // the open-failure toast again and stops.
            openCamera();
            if (camera == null) {
                return;
            }
        }
        isTaking = true;
        try {
            // The capture is asynchronous: this call returns at once, and jpegCallback runs later
            // with the compressed bytes.
            camera.takePicture(null, null, jpegCallback);
        } catch (RuntimeException e) {
            // Resetting isTaking lets the user press the shutter again after a capture that failed
            // to start.
            isTaking = false;
            Log.i(TAG, "takePicture: " + e);
            ToastUtils.show("拍照失败，请重试");
        }
    }

    private final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera c) {
            // The preview stops by itself after a capture.
            previewing = false;
            File file = savePicture(data);
            // On a save failure the screen stays open and the preview restarts so the user can
            // shoot again.
            if (file == null) {
                isTaking = false;
                ToastUtils.show("照片保存失败，请重试");
                startPreview();
                return;
            }

            // The location is read only after the file is saved. With no known fix, both
            // coordinate extras are empty strings.
            Location location = getBestLocation();
            Intent intent = new Intent();
            intent.putExtra("path", file.getAbsolutePath());
            intent.putExtra("latitude", location != null ? String.valueOf(location.getLatitude()) : "");
            intent.putExtra("longitude", location != null ? String.valueOf(location.getLongitude()) : "");
            // The mode read from the starting Intent is passed back unchanged.
            intent.putExtra("CameraModel", cameraModel);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Writes the JPEG bytes to cache/camera/IMG_yyyyMMdd_HHmmss_SSS.jpg; null on failure.
     */
    private File savePicture(byte[] data) {
        // Photos go to the app's private cache directory, where the system may delete them when
        // storage runs low.
        File dir = new File(getCacheDir(), "camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Millisecond precision in the name keeps two captures taken within the same second from
        // overwriting each other.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A null byte array produces an empty file rather than an error.
            if (data != null) {
                out.write(data);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            Log.i(TAG, "savePicture: " + e);
            // A partly written file is deleted so that no truncated JPEG stays in the cache.
            file.delete();
            return null;
        } finally {
            // Closing in finally releases the stream on both the success path and the IOException
            // path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.i(TAG, "close: " + e);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // 定位

    /**
     * The newest last known location of any provider; null when there is none (or no permission).
     */
    private Location getBestLocation() {
        Location best = null;
        try {
            // Every provider is checked, including disabled ones, and the fix with the largest
            // timestamp wins. For example, gps at time 1000 and network at 2000 gives the network
            // fix.
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without permission, getLastKnownLocation throws; the loop stops, and whatever best
            // already holds is returned.
            Log.i(TAG, "no location permission");
        }
        return best;
    }

    // ---------------------------------------------------------------------------------------
    // SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        surfaceHolder = holder;
        // If the camera is already open, the preview starts now; otherwise openCamera starts it
        // once the camera opens.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This is skipped while a capture is running, so a surface change cannot interrupt the
        // picture. It is also skipped before the camera opens, because openCamera starts the
        // preview then.
        if (holder.getSurface() == null || camera == null || isTaking) {
            return;
        }
        surfaceHolder = holder;
        // The preview is stopped and restarted so it picks up the changed surface.
        stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag first stops a later openCamera from starting a preview on a surface
        // that no longer exists.
        surfaceReady = false;
        stopPreview();
    }
}
