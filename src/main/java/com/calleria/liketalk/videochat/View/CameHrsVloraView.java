/*
 * Wraps an android.hardware.Camera in a SurfaceView. startCamera opens the camera, sets its
 * display orientation and starts its preview. The SurfaceHolder callbacks attach the display to
 * that preview or detach it as the surface comes and goes. An optional OrientationEventListener
 * re-orients the preview on every orientation change while the camera is open. The fields camera,
 * cameraId, surfaceReady and orientationListener are shared by all these paths: cameraId is valid
 * only while camera is non-null, and surfaceReady decides whether startPreview can attach the
 * holder.
 */
package com.calleria.liketalk.videochat.View;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * Shows the preview of one android.hardware.Camera. startCamera opens the camera with the given id
 * and shows its preview once the surface exists; stopCamera releases it. With no camera (id -1 or
 * a camera that fails to open) nothing is shown.
 */
public class CameHrsVloraView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    /**
     * Stays -1 whenever no camera is open, because stopCamera resets it along with camera.
     */
    private int cameraId = -1;
    /**
     * surfaceReady is true only between surfaceCreated and surfaceDestroyed.
     * useOrientationListener is read only inside startCamera, so changing it while a camera runs
     * takes effect at the next start.
     */
    private boolean surfaceReady, useOrientationListener;
    private OrientationEventListener orientationListener;

    public CameHrsVloraView(Context context) {
        this(context, null);
    }

    public CameHrsVloraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for the surface callbacks that set surfaceReady and restart or stop
        // the preview.
        getHolder().addCallback(this);
    }

    /** Returns the id of the first camera facing the given way (Camera.CameraInfo.CAMERA_FACING_*), or -1. */
    public static int getCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids run from 0 to getNumberOfCameras() - 1, and the first match wins; with a back camera
        // at 0 and a front camera at 1, asking for the front one returns 1.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return -1;
    }

    /** When set, the preview is turned to follow the screen's rotation while the camera runs. */
    public void setUseOrientationListener(boolean use) {
        useOrientationListener = use;
    }

    public Camera getCamera() {
        return camera;
    }

    public void startCamera(int id) {
        // Runs first so that a restart, even with the same id, releases the open camera and
        // disables the old listener before Camera.open runs.
        stopCamera();
        if (id < 0) return;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or missing; the view
            // then stays empty with camera null and cameraId -1.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e("CameHrsVloraView", "camera " + id + " failed to open: " + e.getMessage());
            return;
        }
        cameraId = id;
        // The orientation is set before the preview starts, so the first frames already show the
        // right way up.
        updateOrientation();
        if (useOrientationListener) {
            orientationListener = new OrientationEventListener(getContext()) {
                public void onOrientationChanged(int orientation) {
                    updateOrientation();
                }
            };
            // If the device cannot report orientation, the listener is created but never enabled,
            // and the preview keeps the rotation set at start.
            if (orientationListener.canDetectOrientation()) orientationListener.enable();
        }
        startPreview();
    }

    public void stopCamera() {
        // The listener is disabled before the camera is released, so no callback reaches a
        // released camera.
        if (orientationListener != null) orientationListener.disable();
        orientationListener = null;
        // With no camera open the method returns here, so calling stopCamera repeatedly is
        // harmless.
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
        cameraId = -1;
    }

    // Preview may start before the surface exists; it then shows once surfaceCreated restarts it.
    private void startPreview() {
        // The catch covers the IOException from setPreviewDisplay and a RuntimeException from
        // startPreview; a failure is only logged, and the camera stays open.
        try {
            if (surfaceReady) camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Log.e("CameHrsVloraView", "preview failed: " + e.getMessage());
        }
    }

    private void updateOrientation() {
        if (camera == null) return;
        // getRotation returns 0 to 3 quarter turns, so multiplying by 90 gives 0, 90, 180 or 270
        // degrees.
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // A front camera's sum is taken the other way round to undo its mirroring. Front camera
        // with orientation 270 at rotation 90: (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
        // Back camera with orientation 90 at rotation 0: (90 - 0 + 360) % 360 = 90.
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + rotation) % 360) % 360 : (info.orientation - rotation + 360) % 360);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera == null) return;
        // The preview is stopped first so that the restart attaches the newly created holder.
        camera.stopPreview();
        startPreview();
    }

    /**
     * Size changes leave the running preview as it is.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Only the preview stops; the camera stays open, so the next surfaceCreated can show it
        // again.
        if (camera != null) camera.stopPreview();
    }
}
