/*
 * Opens camera 0 in onResume and releases it in onPause, while the SurfaceHolder callbacks track
 * whether the preview surface exists. startPreview runs from both sides but goes ahead only when
 * the camera is open and the surface is ready. Whichever of the two arrives last starts the
 * preview.
 */
package com.solrolor.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hello.wxspmy.R;

import java.io.IOException;

/** Live preview of the device camera. Asks for CAMERA first when it is not granted. */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview checks it.
     */
    private boolean surfaceReady;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        SurfaceView surfaceView = findViewById(R.id.camera_preview);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Android 6.0 the permission is granted at install, so the camera opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The answer arrives in onRequestPermissionsResult; a denial leaves the camera closed.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked: the first result alone decides.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void openCamera() {
        // Reuses a camera that is already open, so calls from both onResume and the permission
        // result open it only once.
        if (camera == null) {
            camera = Camera.open(0);
        }
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while paused; onResume opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Later startPreview calls return early until a new surface is created.
        surfaceReady = false;
    }
}
