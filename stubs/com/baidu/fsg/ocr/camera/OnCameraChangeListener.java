// Stand-in for the Baidu OCR camera layer's camera open/close listener.
package com.baidu.fsg.ocr.camera;

public interface OnCameraChangeListener {
    void onCameraOpen();

    void onCameraClose();
}
