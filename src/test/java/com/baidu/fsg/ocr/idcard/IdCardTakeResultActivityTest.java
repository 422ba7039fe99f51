/*
 * Tests the review screen that holds both manual photos. Commit uploads both photos along with the
 * caller's check flag, and tapping one photo starts a retake of that side only.
 */
package com.baidu.fsg.ocr.idcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.fsg.ocr.camera.util.ImageUtils;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.*;

public class IdCardTakeResultActivityTest extends OcrTestSupport {
    private String pic1;
    private String pic2;

    private IdCardTakeResultActivity open() {
        // One small solid bitmap, saved twice to the cache, gives two real files for pic1 and
        // pic2.
        Bitmap card = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.BLUE);
        pic1 = ImageUtils.saveBitmapToCache(app, card, "pic1.jpg", 90);
        pic2 = ImageUtils.saveBitmapToCache(app, card, "pic2.jpg", 90);
        // check 1 is given to the caller's params so the test can see it reach the upload form.
        Intent review = new Intent(detect("side", 0, "check", 1)).setClass(app, IdCardTakeResultActivity.class)
                .putExtra("pic1", pic1).putExtra("pic2", pic2);
        return start(IdCardTakeResultActivity.class, review);
    }

    @Test
    public void commitUploadsBothWithTheCheck() throws Exception {
        IdCardTakeResultActivity page = open();
        page.findViewById(R.id.start_commit_pic_and_date).performClick();
        waitFor(page::isFinishing);
        // lastForm gives the form fields the server last got on that path. check is sent as the
        // string "1".
        assertEquals("1", server.lastForm("/risk/ocr/idcard/upload/detection").get("check"));
        JSONObject result = new JSONObject(nextStarted().getStringExtra(IDDetectEditActivity.SCAN_RESULT));
        assertEquals(pic1, result.getJSONObject("frontInfo").getString("image"));
        assertEquals(pic2, result.getJSONObject("backInfo").getString("image"));
    }

    @Test
    public void tappingAPhotoRetakesThatSide() {
        IdCardTakeResultActivity page = open();
        // Tapping the second photo starts a retake.
        page.findViewById(R.id.rn_cert_back).performClick();
        Intent retake = nextStarted();
        assertEquals(IDCardTakePhotosDetectionActivity.class.getName(), retake.getComponent().getClassName());
        // The retake intent asks for side 2, drops pic2 and keeps pic1, so only that photo is shot
        // again.
        assertEquals(2, retake.getIntExtra("side", 0));
        assertNull(retake.getStringExtra("pic2"));
        assertEquals(pic1, retake.getStringExtra("pic1"));
    }
}
