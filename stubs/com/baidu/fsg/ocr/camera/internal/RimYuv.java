// Stand-in for the Baidu OCR camera layer's native YUV helper: crops an NV21 frame, converts it to
// ARGB and rotates it (clockwise) into a bitmap.
package com.baidu.fsg.ocr.camera.internal;

import android.graphics.Bitmap;

public class RimYuv {

    /** The crop starts at (left, top); its size is the bitmap's, with width and height swapped at 90 and 270. */
    public static void rotateCropBmp(byte[] nv21, int w, int h, int left, int top, int degrees, Bitmap out) {
        int ow = out.getWidth();
        int oh = out.getHeight();
        boolean swap = degrees == 90 || degrees == 270;
        int cw = swap ? oh : ow;
        int ch = swap ? ow : oh;
        int[] pixels = new int[ow * oh];
        for (int y = 0; y < ch; y++) {
            int fy = top + y;
            for (int x = 0; x < cw; x++) {
                int fx = left + x;
                int lum = nv21[fy * w + fx] & 0xff;
                int uv = w * h + (fy >> 1) * w + (fx & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(lum + (1436 * v >> 10));
                int g = clamp(lum - (352 * u + 731 * v >> 10));
                int b = clamp(lum + (1815 * u >> 10));
                int ox;
                int oy;
                if (degrees == 90) {
                    ox = ch - 1 - y;
                    oy = x;
                } else if (degrees == 180) {
                    ox = cw - 1 - x;
                    oy = ch - 1 - y;
                } else if (degrees == 270) {
                    ox = y;
                    oy = cw - 1 - x;
                } else {
                    ox = x;
                    oy = y;
                }
                pixels[oy * ow + ox] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        out.setPixels(pixels, 0, ow, 0, 0, ow, oh);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
