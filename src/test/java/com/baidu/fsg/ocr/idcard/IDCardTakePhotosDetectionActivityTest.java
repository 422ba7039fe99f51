/*
 * Drives the manual photo screen: shutter, one card frame, then finish, once per photo. It checks
 * which paths reach the edit page and what the caller gets when the upload fails.
 */
package com.baidu.fsg.ocr.idcard;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;

public class IDCardTakePhotosDetectionActivityTest extends OcrTestSupport {

    private IDCardTakePhotosDetectionActivity open(int side) throws Exception {
        // Reuses the scan intent from detect with its extras and only changes the target class, so
        // the side arrives as the caller gave it.
        Intent manual = new Intent(detect("side", side)).setClass(app, IDCardTakePhotosDetectionActivity.class);
        IDCardTakePhotosDetectionActivity photos = start(IDCardTakePhotosDetectionActivity.class, manual);
        // Waits on the camera worker so the camera is ready before the first shutter press.
        flush(photos);
        return photos;
    }

    /** Shutter, one frame, then finish; gives the photo that was kept. */
    private static String shoot(IDCardTakePhotosDetectionActivity photos) throws Exception {
        photos.findViewById(R.id.idcards_take_pic_start).performClick();
        frame(photos, CARD);
        assertEquals(View.VISIBLE, photos.previewBottomLayout.getVisibility());
        String path = photos.tempPicPath;
        photos.findViewById(R.id.idcard_take_pic_finish).performClick();
        return path;
    }

    @Test
    public void frontThenBackAreUploadedTogether() throws Exception {
        IDCardTakePhotosDetectionActivity photos = open(0);
        String front = shoot(photos);
        // With side 0 the first finish returns the screen to shooting, and the preview bar is
        // hidden again for the second side.
        assertEquals(View.GONE, photos.previewBottomLayout.getVisibility());
        String back = shoot(photos);
        // After the second photo, both photos are uploaded on real threads and the screen
        // finishes. The edit page then gets both kept paths.
        waitFor(photos::isFinishing);
        JSONObject result = new JSONObject(nextStarted().getStringExtra(IDDetectEditActivity.SCAN_RESULT));
        assertEquals(front, result.getJSONObject("frontInfo").getString("image"));
        assertEquals(back, result.getJSONObject("backInfo").getString("image"));
    }

    @Test
    public void failedUploadAnswersCodeOneWithRetCode() throws Exception {
        IDCardTakePhotosDetectionActivity photos = open(1);
        // With the server stopped, the upload fails. Side 1 takes only one photo, so a single shot
        // starts that upload.
        server.stop();
        shoot(photos);
        waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0)[0]);
        // retCode is carried as a string.
        assertEquals("-2", ((Map<?, ?>) answers.get(0)[1]).get("retCode"));
        assertTrue(photos.isFinishing());
    }
}
