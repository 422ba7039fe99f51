// Stand-in for the Baidu OCR camera layer's CameraCtrl: the flash-light feature check.
package com.baidu.fsg.ocr.camera.internal;

import android.content.pm.PackageManager;

public class CameraCtrl {

    public static boolean isSupprtFlashLight(PackageManager pm) {
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
