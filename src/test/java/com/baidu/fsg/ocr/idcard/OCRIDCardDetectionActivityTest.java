/*
 * Tests the live scan screen. The main test goes end to end from the JS module through two scanned
 * sides and the edit page back to the JS success callback. The other tests cover the exposure tip,
 * the capture timeout, a failed upload, the back button and a denied camera permission.
 */
package com.baidu.fsg.ocr.idcard;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.galromex.fanrencash.MainActivity;
import com.reactnative.baiduai.BaiduAiModule;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OCRIDCardDetectionActivityTest extends OcrTestSupport {

    @Test
    public void scanFromBaiduAiGoesThroughTheEditPageBackToJs() throws Exception {
        // Setting up MainActivity loads the properties and starts the React host, so the BaiduAi
        // module exists in the current React context.
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactApplicationContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        WritableMap options = Arguments.createMap();
        options.putInt("side", 0);
        List<Object> got = new ArrayList<Object>();
        ((BaiduAiModule) context.getNativeModule("BaiduAi")).idcardDetect(options,
                args -> got.add(args[0]), args -> fail("error " + Arrays.toString(args)));
        // The next started intent is the scan screen that startIDCardDetect opened.
        OCRIDCardDetectionActivity scan = startScan(nextStarted());
        frame(scan, CARD);
        // The first card frame is recognised and uploaded as the front. sideState becomes 1 when
        // the screen moves on to the back.
        waitFor(() -> scan.sideState.get() == 1);
        frame(scan, CARD);
        // The second frame does the back, and then the screen finishes and opens the edit page.
        waitFor(scan::isFinishing);

        Intent edit = nextStarted();
        JSONObject result = new JSONObject(edit.getStringExtra(IDDetectEditActivity.SCAN_RESULT));
        assertTrue(new File(result.getJSONObject("frontInfo").getString("image")).isFile());
        assertTrue(new File(result.getJSONObject("backInfo").getString("image")).isFile());
        IDDetectEditActivity page = start(IDDetectEditActivity.class, edit);
        // The fields are set by hand and the dates through the picker, so every check passes
        // before confirm.
        page.nameEdit.setText("张三");
        String[] parts = {"110101", "1990", "0101", "1234"};
        for (int i = 0; i < parts.length; i++) {
            page.idEdits[i].setText(parts[i]);
        }
        page.addressEdit.setText("北京市东城区");
        pickDate(page, page.validateFromText, "2015.03.01");
        pickDate(page, page.validateToText, "2035.03.01");
        page.confirmButton.performClick();

        // The success callback got the JSON string. Its edit object holds the joined ID number and
        // the yyyyMMdd end date, and its scan object holds what was scanned.
        JSONObject answer = new JSONObject((String) got.get(0));
        assertEquals("110101199001011234", answer.getJSONObject("edit").getString("id_card"));
        assertEquals("20350301", answer.getJSONObject("edit").getString("expdate"));
        assertTrue(answer.getJSONObject("scan").has("backInfo"));
    }

    @Test
    public void frontOnlyScanEndsAfterTheFront() throws Exception {
        // Side 1 wants only the front, so one card frame ends the scan.
        OCRIDCardDetectionActivity scan = startScan(detect("side", 1));
        frame(scan, CARD);
        waitFor(scan::isFinishing);
        Intent edit = nextStarted();
        // The wanted side is passed on to the edit page.
        assertEquals(1, edit.getIntExtra(IDDetectEditActivity.SIDE_WANTED, 0));
        JSONObject result = new JSONObject(edit.getStringExtra(IDDetectEditActivity.SCAN_RESULT));
        assertTrue(result.has("frontInfo"));
        assertFalse(result.has("backInfo"));
    }

    @Test
    public void tooBrightFrameShowsTheExposureTip() throws Exception {
        OCRIDCardDetectionActivity scan = startScan(detect("side", 0));
        frame(scan, 255);
        // After a flat frame of luma 255, 1500 ms of main-looper time passes, and the exposure tip
        // is then showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.rim_ocr_idcard_toast).getVisibility());
        assertEquals(app.getString(R.string.rim_ocr_iddetect_toast_tips_exposure),
                ((TextView) scan.findViewById(R.id.rim_ocr_idcard_toast_text)).getText().toString());
    }

    @Test
    public void timeoutWithoutCaptureOffersManualPhotos() throws Exception {
        // A capture timeout of 1 is stored in the rim_config preferences, and the short sleep lets
        // it pass before a flat frame with no card arrives, so the retry dialog shows.
        app.getSharedPreferences("rim_config", 0).edit().putString("rim_all_config", "{\"ocr\":{\"id_capture_timeout\":1}}").commit();
        OCRIDCardDetectionActivity scan = startScan(detect("side", 0, "spParams", "sp"));
        Thread.sleep(5);
        frame(scan, 128);
        waitFor(scan.retryDialog::isShowing);
        // The dialog's upload button opens the manual photo screen, carries spParams over, and
        // finishes the scan.
        scan.retryDialog.findViewById(R.id.rim_id_detect_btn_upload).performClick();
        Intent manual = nextStarted();
        assertEquals(IDCardTakePhotosDetectionActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("sp", manual.getStringExtra("spParams"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void failedUploadToastsAndRescansTheSide() throws Exception {
        OCRIDCardDetectionActivity scan = startScan(detect("side", 0));
        // With the server stopped, each card frame fails its upload and shows the fail toast.
        // sideState stays 0, so the front is scanned again.
        server.stop();
        frame(scan, CARD);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.rim_base_get_data_fail), ShadowToast.getTextOfLatestToast());
        frame(scan, CARD);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(0, scan.sideState.get());
    }

    @Test
    public void backAndMissingCameraPermissionAnswerTheirCodes() throws Exception {
        OCRIDCardDetectionActivity scan = startScan(detect("side", 0));
        // The title's back button answers code 1 with the cancel message.
        scan.findViewById(R.id.title_back).performClick();
        assertEquals(1, answers.get(0)[0]);
        assertEquals("用户取消", ((Map<?, ?>) answers.get(0)[1]).get("retMsg"));

        // A second detect without camera permission answers code 2 as soon as the screen starts.
        // That answer is the second entry in answers.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start(OCRIDCardDetectionActivity.class, detect("side", 0));
        assertEquals(2, answers.get(1)[0]);
    }
}
