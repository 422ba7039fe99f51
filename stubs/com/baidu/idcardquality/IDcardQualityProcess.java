// Stand-in for the IDL ID-card quality processor (native in the SDK): a licence check that refuses
// every token, and a quality code read from the bitmap's luminance.
package com.baidu.idcardquality;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.baidu.idl.authority.AlgorithmOnMainThreadException;
import com.baidu.idl.authority.IDLAuthorityException;

public class IDcardQualityProcess {
    private static final int NORMAL = 0;
    private static final int BLURRED = 2;
    private static final int OVER_EXPOSURE = 3;
    private static IDcardQualityProcess instance;

    /** The licence check: no token is valid here, so it always refuses. */
    public static void init(String token) throws AlgorithmOnMainThreadException, IDLAuthorityException {
        throw new IDLAuthorityException("IDL licence check failed");
    }

    public static synchronized IDcardQualityProcess getInstance() {
        if (instance == null) {
            instance = new IDcardQualityProcess();
        }
        return instance;
    }

    public int idcard_quality_init(AssetManager assets, String model) {
        return 0;
    }

    /** 3 when the mean luminance is above 230, 2 when its standard deviation is below 10, else 0. */
    public int idcard_quality_detection_img(Bitmap bitmap, boolean isFront) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        double sum = 0;
        double squares = 0;
        for (int c : pixels) {
            int y = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
            sum += y;
            squares += y * y;
        }
        double mean = sum / pixels.length;
        double variance = squares / pixels.length - mean * mean;
        if (mean > 230) {
            return OVER_EXPOSURE;
        }
        if (variance < 100) {
            return BLURRED;
        }
        return NORMAL;
    }

    public void idcard_quality_release() {
    }
}
