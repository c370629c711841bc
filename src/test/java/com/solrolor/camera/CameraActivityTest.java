/*
 * Runs CameraActivity against Robolectric's camera and permission shadows. The private camera
 * field is read by reflection, and surface creation is fired by hand through the fake surface
 * holder's callbacks. The camera is expected to preview only once both the permission and a
 * surface exist. The tests cover granting before start and asking first, then granting.
 */
package com.solrolor.camera;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hello.wxspmy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Reads the private field named "camera"; null means no camera is open. Renaming that field
     * breaks both tests.
     */
    private static Camera camera(CameraActivity a) throws Exception {
        Field f = CameraActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(a);
    }

    private static void surfaceCreated(CameraActivity a) {
        SurfaceView view = a.findViewById(R.id.camera_preview);
        // No real surface is ever made, so surfaceCreated is called on every registered callback
        // with the view's holder.
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(view.getHolder());
        }
    }

    @Test
    public void grantedShowsPreviewAndPauseReleases() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
        surfaceCreated(c.get());
        Camera camera = camera(c.get());
        assertTrue(shadowOf(camera).isPreviewing());
        c.pause();
        // Pausing must release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void notGrantedAsksThenOpensOnGrant() throws Exception {
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Without the permission, setup ends with a request for CAMERA alone.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        surfaceCreated(a);
        // A surface exists but the permission does not, so no camera is opened.
        assertNull(camera(a));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The grant is delivered by hand with request code 1 and result 0, the value of
        // PackageManager.PERMISSION_GRANTED; the surface already exists, so preview should start.
        a.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{0});
        assertTrue(shadowOf(camera(a)).isPreviewing());
    }
}
