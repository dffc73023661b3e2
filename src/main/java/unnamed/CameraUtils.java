package unnamed;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class CameraUtils {
    private static int cameraId = -1;

    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> list, int i, int i2) {
        double d;
        double d2 = ((double) i) / ((double) i2);
        if (list == null) {
            return null;
        }
        Camera.Size size = null;
        double d3 = Double.MAX_VALUE;
        Iterator<Camera.Size> it = list.iterator();
        while (true) {
            d = d3;
            if (!it.hasNext()) {
                break;
            }
            Camera.Size next = it.next();
            Log.i("Resolution: ", "Available resolution: " + next.width + " " + next.height);
            double d4 = ((double) next.width) / ((double) next.height);
            if (Math.abs(d4 - d2) <= 0.1d && Math.abs(((double) next.height) - ((double) i2)) < d) {
                d = (double) Math.abs(next.height - i2);
                size = next;
            }
            d3 = d;
        }
        if (size == null) {
            double d5 = Double.MAX_VALUE;
            for (Camera.Size next2 : list) {
                if (Math.abs(((double) next2.height) - ((double) i2)) < d5) {
                    double d6 = (double) Math.abs(next2.height - i2);
                    size = next2;
                    d5 = d6;
                }
            }
        }
        if (size == null) {
            double d7 = 0.0d;
            for (Camera.Size next3 : list) {
                if (((double) next3.height) * ((double) next3.width) > d7) {
                    d7 = ((double) next3.height) * ((double) next3.width);
                    size = next3;
                }
            }
        }
        return size;
    }

    @TargetApi(9)
    public static Camera openCameraByFacing(int i) {
        try {
            int i2 = i >= 0 ? i : 0;
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i3 = 0; i3 < numberOfCameras; i3++) {
                Camera.getCameraInfo(i3, cameraInfo);
                if (cameraInfo.facing == i2) {
                    return Camera.open(i3);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasFlash(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.camera.flash");
    }

    public static Camera openBackCamera() {
        Camera openCameraByFacing = openCameraByFacing(0);
        if (openCameraByFacing != null) {
            cameraId = 0;
        }
        return openCameraByFacing;
    }

    public static Camera openDefaultCamera() {
        return Camera.open();
    }

    public static Camera openFrontCamera() {
        Camera openCameraByFacing = openCameraByFacing(1);
        if (openCameraByFacing != null) {
            cameraId = 1;
        }
        return openCameraByFacing;
    }

    public static void selectDefaultCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == 0 || cameraInfo.facing == 1) {
                cameraId = i;
                return;
            }
        }
    }

    public static int getCameraId() {
        return cameraId;
    }
}
