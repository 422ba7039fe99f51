// Stand-in for the Baidu OCR camera layer's frame processor interface.
package com.baidu.fsg.ocr.camera;

import android.graphics.Rect;

public interface IImageProcess {
    boolean initProcessor();

    int getRecycledBufSize(int previewWidth, int previewHeight);

    Object[] processImage(byte[] imageBytes, int w, int h, Rect cropedRect, byte[] paramBytes);

    void destroyProcessor();
}
