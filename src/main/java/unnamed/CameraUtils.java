/*
 * Picks preview sizes and opens android.hardware.Camera instances by facing direction. The shared
 * static cameraId records which camera was last chosen; it stays -1 until openBackCamera,
 * openFrontCamera or selectDefaultCameraId sets it. The open helpers return null instead of
 * throwing when nothing matches or opening fails.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class CameraUtils {
    private static int cameraId = -1;

    /**
     * Null or empty sizes give null. Otherwise the first pass keeps sizes within 0.1 of the target
     * aspect ratio and picks the closest height. For 1280x720 (ratio 1.78) it prefers 1280x720
     * over 1920x1080 (height off by 360) and skips 800x600 (ratio 1.33). If no size is close in
     * ratio, the second pass takes the closest height regardless of shape.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        double targetRatio = (double) width / height;
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            Log.i("Resolution: ", "Available resolution: " + size.width + " " + size.height);
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= 0.1d && Math.abs(size.height - height) < minDiff) {
                minDiff = Math.abs(size.height - height);
                optimalSize = size;
            }
        }
        if (optimalSize == null) {
            double minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minHeightDiff) {
                    minHeightDiff = Math.abs(size.height - height);
                    optimalSize = size;
                }
            }
        }
        if (optimalSize == null) {
            double maxArea = 0.0d;
            for (Camera.Size size : sizes) {
                if ((double) size.height * size.width > maxArea) {
                    maxArea = (double) size.height * size.width;
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static Camera openCameraByFacing(int facing) {
        try {
            // Negative values fall back to 0, the value of CAMERA_FACING_BACK. The first camera
            // with that facing is opened, and any exception from the camera service gives null.
            int wantedFacing = facing >= 0 ? facing : 0;
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int id = 0; id < numberOfCameras; id++) {
                Camera.getCameraInfo(id, cameraInfo);
                if (cameraInfo.facing == wantedFacing) {
                    return Camera.open(id);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasFlash(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static Camera openBackCamera() {
        Camera camera = openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        if (camera != null) {
            // Records 0 on success; a null result leaves the previous id in place.
            cameraId = 0;
        }
        return camera;
    }

    public static Camera openDefaultCamera() {
        // Camera.open() without an id opens the first back-facing camera, or returns null if there
        // is none. cameraId is not updated.
        return Camera.open();
    }

    public static Camera openFrontCamera() {
        Camera camera = openCameraByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (camera != null) {
            cameraId = 1;
        }
        return camera;
    }

    public static void selectDefaultCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Stores the index of the first camera reporting back or front facing. With no cameras,
        // cameraId keeps its previous value.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK || cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                return;
            }
        }
    }

    public static int getCameraId() {
        return cameraId;
    }
}
