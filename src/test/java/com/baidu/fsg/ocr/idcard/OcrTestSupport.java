package com.baidu.fsg.ocr.idcard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fsg.ocr.camera.CameraBaseActivity;
import com.baidu.fsg.rimserver.RimServer;
import com.baidu.idcardquality.IDcardQualityProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the OCR screens' tests share: the RIM server stand-in on a free port, a caller of the
 * detection, and camera frames.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OcrTestSupport {
    /** A frame with the contrast of a card; other values are a flat luma. */
    static final int CARD = -1;

    Application app;
    RimServer server;
    /** What the caller got: the code, then the map. */
    final List<Object[]> answers = new ArrayList<Object[]>();

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port; rim.host carries its address to the code under test.
        server = RimServer.start(0);
        System.setProperty("rim.host", server.getHost());
        // The scan screen answers code 2 without the camera permission, so every test starts with
        // it granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts detection as a caller does, with options as key, value pairs; gives the scan screen's intent. */
    Intent detect(Object... options) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < options.length; i += 2) {
            // options must alternate a String key and its value. An odd count throws
            // ArrayIndexOutOfBoundsException.
            params.put((String) options[i], options[i + 1]);
        }
        // Each answer is appended, so tests read answers by index in the order they arrived.
        IDCardDetectController.getInstance().startIDCardDetect(app, params, (code, result) -> answers.add(new Object[]{code, result}));
        // Under Robolectric the start is only recorded; tests build the activity from this intent
        // themselves.
        return shadowOf(app).getNextStartedActivity();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted to the main thread during setup, so the screen is settled on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The live scan starts behind the licence check, and IDcardQualityProcess.init refuses every
     * token here: this puts the classifier where a passed init would.
     */
    static OCRIDCardDetectionActivity startScan(Intent intent) throws Exception {
        OCRIDCardDetectionActivity scan = start(OCRIDCardDetectionActivity.class, intent);
        flush(scan);
        // Private fields are looked up by name, so renaming them in the activity fails these tests
        // at run time.
        ReflectionHelpers.setField(scan, "qualityProcess", IDcardQualityProcess.getInstance());
        ((AtomicInteger) ReflectionHelpers.getField(scan, "detectorState")).set(1);
        return scan;
    }

    /** Hands one 640x480 NV21 frame to the camera's preview callback and waits until it is processed. */
    static void frame(CameraBaseActivity activity, int luma) throws Exception {
        // NV21 is a full-size Y plane followed by interleaved VU at half size: 640 * 480 * 3 / 2 =
        // 460800 bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // Chroma bytes are 128, which is neutral. CARD alternates luma 30 and 220 every 16
            // bytes, giving stripes of high contrast.
            nv21[i] = (byte) (i >= 640 * 480 ? 128 : luma != CARD ? luma : i / 16 % 2 == 0 ? 30 : 220);
        }
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        shadowOf(camera).invokePreviewCallback(nv21);
        flush(activity);
    }

    /** Waits for the camera's worker, then runs what it posted. */
    static void flush(CameraBaseActivity activity) throws Exception {
        ExecutorService worker = ReflectionHelpers.getField(activity, "mWorker");
        // The empty task finishing proves the frame has finished only if the worker runs tasks in
        // order, as a single-thread executor does.
        worker.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the date for the field as a user does, which checks the input again. */
    static void pickDate(IDDetectEditActivity page, TextView field, String date) throws Exception {
        field.performClick();
        // The date string must match YYYY_MM_DD_SHOW, for example 2015.03.01. onClick(null)
        // confirms the choice as the picker's button does.
        page.datePicker.setDate(new SimpleDateFormat(IDDetectEditActivity.YYYY_MM_DD_SHOW).parse(date));
        page.datePicker.onClick(null);
    }

    /** Lets the main looper's clock run until done holds; requests answer on real threads. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives up after 20 s of real time. Each pass sleeps 20 ms for real threads and advances
        // the main looper by 100 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
