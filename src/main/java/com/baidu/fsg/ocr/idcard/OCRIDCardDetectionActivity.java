/*
 * Scans an identity card one side at a time. Each preview frame goes through processImage, which
 * rotates and crops it into a bitmap, scores it with the native quality detector, and keeps good
 * frames until maxCaptureNum are held or the timeout is reached. dealResult then Base64-encodes
 * the kept frames, saves the first to a cache file and hands them to a detection bean. The reply
 * arrives in handleResponse or handleFailure, and handleDetectResponse either stores the side's
 * info in resultJson, moves from front to back, or schedules a retry. sideState, capturedCount,
 * capturedBitmaps, uploading and detectorState are shared between frame processing and the handler
 * and network callbacks, initProcessor must succeed before any frame is scored, and switchSide
 * resets the per-side state each time a side starts or restarts.
 */
package com.baidu.fsg.ocr.idcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fsg.base.restnet.beans.BeanManager;
import com.baidu.fsg.base.restnet.beans.business.core.utils.BdWalletUtils;
import com.baidu.fsg.base.restnet.fp.GetFPResponse;
import com.baidu.fsg.base.statistics.RimStatisticsUtil;
import com.baidu.fsg.base.utils.ImageBase64Utils;
import com.baidu.fsg.base.utils.JsonUtils;
import com.baidu.fsg.base.utils.LogUtil;
import com.baidu.fsg.base.utils.ResUtils;
import com.baidu.fsg.base.utils.RimGlobalUtils;
import com.baidu.fsg.base.utils.support.ViewHelper;
import com.baidu.fsg.ocr.camera.CameraBaseActivity;
import com.baidu.fsg.ocr.camera.IImageProcess;
import com.baidu.fsg.ocr.camera.OnCameraChangeListener;
import com.baidu.fsg.ocr.camera.internal.CameraCtrl;
import com.baidu.fsg.ocr.camera.internal.RimYuv;
import com.baidu.fsg.ocr.camera.util.ImageUtils;
import com.baidu.fsg.ocr.idcard.dialog.IdDetectTipsDialog;
import com.baidu.fsg.ocr.idcard.dialog.LoadingDialog;
import com.baidu.fsg.ocr.idcard.dialog.ResultDialog;
import com.baidu.fsg.ocr.idcard.beans.IDCardDetectBeanFactory;
import com.baidu.fsg.ocr.idcard.beans.IdCardDetectBean2;
import com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse;
import com.baidu.fsg.ocr.widget.MistView;
import com.baidu.fsg.ocr.widget.ScanLineView;
import com.baidu.idcardquality.IDcardQualityProcess;
import com.baidu.idl.authority.AlgorithmOnMainThreadException;
import com.baidu.idl.authority.IDLAuthorityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class OCRIDCardDetectionActivity extends CameraBaseActivity implements View.OnClickListener, IImageProcess, OnCameraChangeListener {
    private static final String TAG = OCRIDCardDetectionActivity.class.getSimpleName();
    /**
     * JPEG quality used both for the Base64 upload images and for the cached side image files
     * written in dealResult.
     */
    public static final int IMAGE_QUALITY = 90;
    // success
    public static final int IDCARD_NORMAL = 0;
    /**
     * Result codes of idcard_quality_detection_img as this class reads them. showQualityTip maps
     * each to a toast text, and only IDCARD_NORMAL lets processImage keep a frame; a result of 7
     * is also turned into IDCARD_NORMAL when needCompleteImg is not 1.
     */
    public static final int IDCARD_WRONG_LOCATION = 1;
    public static final int IDCARD_BLURRED = 2;
    public static final int IDCARD_OVER_EXPOSURE = 3;
    public static final int IDCARD_REVERSED_SIDE = 4;
    public static final int IDCARD_MOVING = 5;
    public static final int IDCARD_TOO_SMALL = 6;

    private ScanLineView scanLineView;
    private ImageView backLogo;

    private ImageView sideTipsImage;
    private TextView sideTipsText;
    private ImageView frontLogo;
    private View toastView;
    private ImageView toastWarningImage;
    private TextView toastText;
    private View promptArea;
    private TextView promoText;
    /**
     * Native quality detector: set in initProcessor, released and nulled in destroyProcessor, and
     * only called while detectorState is DETECTING.
     */
    private IDcardQualityProcess qualityProcess;
    /**
     * Time of the last kept frame. Frames scored within captureInterval of it are dropped, and
     * switchSide sets it to 0 so the first good frame of a side is never held back.
     */
    private long lastCaptureTime;

    /**
     * Accumulates frontInfo and backInfo across both sides and is sent as a string by
     * finishWithResult.
     */
    private JSONObject resultJson;
    /**
     * Cache file paths of the first kept frame per side, written in dealResult and copied into the
     * detected info's image field; switchSide empties the path of the side it starts.
     */
    private String frontImagePath;
    private String backImagePath;
    /**
     * handleResponse attaches the front side's result handling to frontDialog and the back side's
     * to backDialog as dismiss listeners; retryDialog offers rescan or upload through its two
     * listeners.
     */
    ResultDialog frontDialog;
    LoadingDialog backDialog;
    IdDetectTipsDialog retryDialog;

    // 扫描界面
    private MistView mistView;

    private int captureInterval = 200;// 两次成功采集间的间隔，默认200ms
    /**
     * In loadRimConfig, positive config values override these defaults; maxCaptureNum only accepts
     * values from 1 to 3, and it sizes capturedBitmaps.
     */
    private int maxCaptureNum = 1;//一面采集最多张片数
    private int cropPercent = 50;//图像截取百分比
    private String logoText = "";//带权文案
    private int timeoutMillis = 20 * 1000;//超时时间，默认20s

    /**
     * Side being scanned now, 0 for front and 1 for back, as opposed to side, which holds the mode
     * the caller asked for.
     */
    AtomicInteger sideState = new AtomicInteger(0);
    /**
     * Count of kept frames for the current side, which is also the index of the next free slot in
     * capturedBitmaps, whose length is maxCaptureNum.
     */
    private AtomicInteger capturedCount = new AtomicInteger(0);
    private Object[] capturedBitmaps = null;
    /**
     * Last score from the quality detector, set to 0 while an upload is in flight; volatile, so a
     * read on another thread sees the latest write.
     */
    volatile int qualityResult = 0;
    /**
     * 扫描面类型：
     * 0：（默认）先正面后反面；
     * 1：仅正面；
     * 2：仅反面；
     */
    int side = 0;

    /**
     * 是否输出完整图片，调用方需透传此参数
     * 0：不输出（默认）；
     * 1：输出完整图片；
     */
    private int needCompleteImg = 0;
    /**
     * 是否对身份证照片进行质量检查，调用方需透传此参数
     * 0:不检测
     * 1:检测
     */
    private int check = 0;

    /**
     * States of detectorState, which stays at 0 until initProcessor succeeds: INITED means idle
     * and usable, DETECTING means a frame is being scored, RELEASED means the native instance is
     * gone.
     */
    private static final int IDCARD_CLASSIFY_INITED = 1; // Classifer init
    private static final int IDCARD_CLASSIFY_DETECTING = 2; // Classifer Detecting.
    private static final int IDCARD_CLASSIFY_RELEASED = 3; // Classifer Released.

    private AtomicInteger detectorState = new AtomicInteger(0);//连扫定位分类器的状态
    long startTime;
    View focusView = null;
    private ImageView flashLightView = null;
    /**
     * Main-thread handler for the retry, dialog and progress runnables; switchSide and onDestroy
     * clear everything queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment dealResult starts an upload until handleDetectResponse or handleFailure
     * runs; while it is set, processImage scores no frames.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);


    @Override
    protected long getAutoFocusDelay() {
        return 2000;
    }

    /**
     * Config is loaded before the views so the promo text from logoText is ready in initViews.
     * Only mode 2 starts on the back side, message 1 reaches scanHandler after 1.5 s, and
     * startTime is set last so the timeout counts from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate(" + savedInstanceState + ")");
        readIntentParams();
        loadRimConfig();
        initViews();
        if (side == 0 || side == 1) {
            switchSide(0);
        } else {
            //除了传入正面，都按反面来
            switchSide(1);
        }
        scanHandler.sendEmptyMessageDelayed(1, 1500);
        reportInitParams();
        startTime = System.currentTimeMillis();
    }

    /**
     * 汇报初始化参数
     */
    private void reportInitParams() {
        // Reports the five effective scan settings in this fixed order, after intent and config
        // values have been applied.
        List<String> values = new ArrayList<String>();
        values.add("" + this.maxCaptureNum);
        values.add("" + this.captureInterval);
        values.add("" + this.timeoutMillis);
        values.add("" + this.cropPercent);
        values.add("" + this.logoText);
        RimStatisticsUtil.onEventWithValues("ocrIdcardScanInitParam", values);
    }

    /**
     * A side value other than 0, 1 or 2 is ignored and the default 0 stays. check and
     * needCompleteImg are taken as given, and spParams is passed unchanged to the upload bean.
     */
    private void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("side")) {
            int readedSide = intent.getIntExtra("side", 0);
            if (readedSide == 0 || readedSide == 1 || readedSide == 2) {
                this.side = readedSide;
            }
        }
        if (intent != null && intent.hasExtra("check")) {
            this.check = intent.getIntExtra("check", 0);
        }
        if (intent != null && intent.hasExtra("needCompleteImg")) {
            this.needCompleteImg = intent.getIntExtra("needCompleteImg", 0);
        }
        if (intent != null && intent.hasExtra("spParams")) {
            this.spParams = intent.getStringExtra("spParams");
        }
    }

    /**
     * The focus view doubles as the scan line view, so both references point to the same widget.
     * resultJson is created here, once per activity, so info stored for the front survives the
     * switch to the back.
     */
    private void initViews() {
        focusView = findViewById(R.id.focus_view);
        scanLineView = (ScanLineView) focusView;
        resultJson = new JSONObject();
        // show change photo tips
        sideTipsImage = findViewById(R.id.idcard_detect_side_tips_img);
        sideTipsText = findViewById(R.id.idcard_detect_side_tips_text);
        frontLogo = findViewById(R.id.idcard_detect_side_logo_front);
        backLogo = findViewById(R.id.idcard_detect_side_logo_back);

        // show tips
        toastView = findViewById(R.id.rim_ocr_idcard_toast);
        toastWarningImage = findViewById(R.id.rim_ocr_idcard_toast_warning);
        toastText = findViewById(R.id.rim_ocr_idcard_toast_text);

        // show promo text
        promptArea = findViewById(R.id.rim_id_detect_prompt_area);
        ViewHelper.setAlpha(promptArea, 0.6f);
        promoText = findViewById(R.id.bd_rim_promo_text);
        if (TextUtils.isEmpty(logoText)) {
            promptArea.setVisibility(View.GONE);
        } else {
            promptArea.setVisibility(View.VISIBLE);
            promoText.setText(logoText);
        }

        flashLightView = findViewById(R.id.flash_light_switch);
        if (CameraCtrl.isSupprtFlashLight(getPackageManager())) {
            flashLightView.setOnClickListener(this);
            flashLightView.setVisibility(View.VISIBLE);
        } else {
            flashLightView.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.title_back).setOnClickListener(this);

        setOnCameraChangeListener(this);

        frontDialog = new ResultDialog(this);
        backDialog = new LoadingDialog(this);
        retryDialog = new IdDetectTipsDialog(this);
        retryDialog.setRescanListener(new RescanClickListener(this));
        retryDialog.setUploadListener(new TakePhotosClickListener(this));

    }

    /**
     * Overrides defaults only with positive config values; an id_capture_max_num above 3 is
     * ignored and the previous maxCaptureNum is kept. A JSONException leaves every field as it
     * was. This runs on creation and again in each switchSide, so new config takes effect per
     * side.
     */
    private void loadRimConfig() {
        String rimConfig = BdWalletUtils.getRimAllConfig(this);
        if (!TextUtils.isEmpty(rimConfig)) {
            try {
                GetFPResponse.RimConfig config = JsonUtils.fromJson(rimConfig, GetFPResponse.RimConfig.class);
                if (config != null && config.ocr != null) {
                    GetFPResponse.OcrConfig ocrConfig = config.ocr;
                    if (ocrConfig.id_capture_interval > 0) {
                        this.captureInterval = ocrConfig.id_capture_interval;
                    }
                    if (ocrConfig.id_capture_max_num > 0) {
                        if (ocrConfig.id_capture_max_num > 3) {
                            //极端保护
                        } else {
                            this.maxCaptureNum = ocrConfig.id_capture_max_num;
                        }
                    }
                    if (ocrConfig.id_crop_size > 0) {
                    }
                    if (!TextUtils.isEmpty(ocrConfig.id_logo_text)) {
                        this.logoText = ocrConfig.id_logo_text;
                    }
                    if (ocrConfig.id_capture_timeout > 0) {
                        this.timeoutMillis = ocrConfig.id_capture_timeout;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits at most two 500 ms sleeps, about one second, for a running detection to set the state
     * back to INITED. If the state is still not INITED after that, the instance is left unreleased
     * and only a warning is logged.
     */
    @Override
    public void destroyProcessor() {
        if (null != qualityProcess) {
            int loop = 2;
            int loopCount = 0;
            while (loopCount++ < loop && IDCARD_CLASSIFY_INITED != detectorState.intValue()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // INITED becomes RELEASED in one step, before the native release, so processImage
            // can no longer start a detection on this instance.
            if (detectorState.compareAndSet(IDCARD_CLASSIFY_INITED, IDCARD_CLASSIFY_RELEASED)) {
                qualityProcess.idcard_quality_release();
                qualityProcess = null;
            } else {
                LogUtil.w(TAG, "destroyProcessor() Classifyer state=" + detectorState.intValue());
            }
        }
    }

    //不同错误码下的显示文案
    void showQualityTip(int errorCode) {
        // An empty text, as for IDCARD_NORMAL, hides the toast and stops the warning icon's
        // animation. Codes 6, 7 and any unlisted code share the too-small text, and a
        // reversed-side result gets a text that depends on the side being scanned.
        String text = "";
        switch (errorCode) {
            case IDCARD_MOVING:
                text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_moving);
                break;
            case IDCARD_BLURRED:
                text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_blurred);
                break;
            case IDCARD_WRONG_LOCATION:
                text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_wrong_location);
                break;
            case IDCARD_TOO_SMALL:
                text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_too_small);
                break;
            case 7:
                text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_too_small);
                break;
            case IDCARD_OVER_EXPOSURE:
                text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_exposure);
                break;
            case IDCARD_REVERSED_SIDE:
                if (sideState.get() == 0) {
                    text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_reverse_side_front);
                } else if (1 == sideState.get()) {
                    text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_reverse_side_back);
                }
                break;
            case IDCARD_NORMAL:
                break;
            default:
                text = getResources().getString(R.string.rim_ocr_iddetect_toast_tips_too_small);
                break;
        }
        if (!TextUtils.isEmpty(text)) {
            toastView.setVisibility(View.VISIBLE);
            toastText.setText(text);
        } else {
            toastView.setVisibility(View.GONE);
            toastText.setText("");
            toastWarningImage.clearAnimation();
        }
    }

    /**
     * Resets the per-side capture state and UI for toSide; it also restarts the same side after a
     * failure. Pending mainHandler work, such as a scheduled retry dialog, is cancelled first.
     * startTime is reset only when the side actually changes, so a restart of the same side keeps
     * counting toward the earlier timeout. capturedBitmaps is reallocated after loadRimConfig so
     * its length matches the freshly read maxCaptureNum.
     */
    final void switchSide(int toSide) {
        loadRimConfig();//每次切换正反面重新读取参数
        mainHandler.removeCallbacksAndMessages(null);
        if (toSide != sideState.get()) {
            startTime = System.currentTimeMillis();
        }
        lastCaptureTime = 0;
        capturedCount.set(0);
        capturedBitmaps = new Object[maxCaptureNum];
        //复位UI
        focusView.setBackgroundResource(R.drawable.rim_idcard_detect_retangle);

        switch (toSide) {
            case 0:
                frontImagePath = "";
                sideState.set(0);
                sideTipsImage.setImageResource(R.drawable.rim_idcard_detect_front_tips_img);
                sideTipsText.setText(R.string.rim_idcard_detect_front_tips);
                frontLogo.setVisibility(View.VISIBLE);
                backLogo.setVisibility(View.GONE);
                break;
            case 1:
                backImagePath = "";
                sideState.set(1);
                sideTipsImage.setImageResource(R.drawable.rim_idcard_detect_back_tips_img);
                sideTipsText.setText(R.string.rim_idcard_detect_back_tips);
                frontLogo.setVisibility(View.GONE);
                backLogo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The back button reports result code 1 to the controller before finishing, with no exit
     * animation.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.flash_light_switch == viewId) {
            RimStatisticsUtil.onEvent("ocrIdcardScanClickFlash");
            triggerFlash();
        } else if (R.id.title_back == viewId) {
            RimStatisticsUtil.onEvent("ocrIdcardScanClickBack");
            callbackWithMessage(1, "用户取消");
            finish();
            this.overridePendingTransition(0, 0);
        }
    }

    /**
     * Sends only a retMsg entry. Code 1 is used when the user cancels and code 2 when camera
     * permission is denied, while finishWithResult sends 0.
     */
    private void callbackWithMessage(int resultCode, String message) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("retMsg", message);
        IDCardDetectController.getInstance().callBackResult(this, resultCode, param);
    }

    @Override
    public void restartScan() {
        super.restartScan();
    }

    /**
     * dealResult fetches beans with this.toString() as their tag, so the same string removes them
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        scanLineView.stop();
        mainHandler.removeCallbacksAndMessages(null);
        scanHandler.removeCallbacksAndMessages(null);
        BeanManager.getInstance().removeAllBeans(toString());
    }

    @Override
    public void onBackPressed() {
        callbackWithMessage(1, "用户取消");
        super.onBackPressed();
    }

    @Override
    public void setFocusRectValue(Rect focusViewRect) {
    }

    /**
     * 调整布局，以使得预览窗口与扫描框重合
     */
    @Override
    public void relayoutUi() {
        // Keeps the focus view's width and sets its height from the card ratio: a width of 1000
        // with mScaleCoefficient 1 gives round(1000 x 0.631) = 631. mFocusViewRect is then
        // expressed in the preview view's coordinates by subtracting the preview's screen
        // position, and the mist view cuts its frame from that rect.
        ViewGroup.LayoutParams layoutParams = focusView.getLayoutParams();

        layoutParams.width = focusView.getWidth();
        layoutParams.height = Math.round(layoutParams.width * getFocusDataYXRatioal() * mScaleCoefficient);

        focusView.setLayoutParams(layoutParams);
        focusView.requestLayout();

        int[] lcs = new int[2];
        int[] pcs = new int[2];

        mPreviewView.getLocationOnScreen(pcs);
        focusView.getLocationOnScreen(lcs);

        mFocusViewRect.left = lcs[0] - pcs[0];
        mFocusViewRect.right = mFocusViewRect.left + layoutParams.width;
        mFocusViewRect.top = lcs[1] - pcs[1];
        mFocusViewRect.bottom = mFocusViewRect.top + layoutParams.height;

        mistView.getFocusFrame().set(mFocusViewRect);
        mistView.setMistColor(Color.argb(0xb2, 0, 0, 0));
    }

    /**
     * Returns the inflated layout, whose root is the MistView that relayoutUi later updates.
     */
    @Override
    public View getCustomizedView() {
        //组装自定义view
        mistView = (MistView) View.inflate(this, R.layout.rim_idcard_detection_activity, null);
        return mistView;
    }

    @Override
    public void updateFlashLightUi(boolean isFlashlightOpen) {
        int resid = isFlashlightOpen ? R.drawable.rim_idcard_detect_flashlight_on_btn : R.drawable.rim_idcard_detect_flashlight_off_btn;
        flashLightView.setImageResource(resid);
    }

    @Override
    public IImageProcess getImageProcessor() {
        return this;
    }

    /**
     * Height-to-width ratio of the scan frame, used by relayoutUi to size the focus view.
     */
    @Override
    public float getFocusDataYXRatioal() {
        return 0.631f;
    }

    @Override
    public void onProcessImageOk(Object[] result) {
    }

    /**
     * Moves the kept frames out of capturedBitmaps, clearing each slot, and returns without
     * uploading if none were kept. Each bitmap is Base64-encoded before it is recycled, because a
     * recycled bitmap can no longer be read; only the first is also saved as the side's cache
     * file. uploading is set before execBean so processImage stops scoring frames while the
     * request runs.
     */
    public void dealResult() {
        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
        for (int i = 0; i < capturedBitmaps.length; i++) {
            if (capturedBitmaps[i] != null) {
                bitmapList.add((Bitmap) capturedBitmaps[i]);
                capturedBitmaps[i] = null;
            }
        }
        if (bitmapList.size() < 1) {
            LogUtil.d(TAG, "***empty onProcessOk:\t");
            return;
        }
        String[] totalImages = new String[bitmapList.size()];
        for (int i = 0; i < bitmapList.size(); i++) {
            totalImages[i] = ImageBase64Utils.getImageBase64(bitmapList.get(i), IMAGE_QUALITY);
            if (0 == i) {
                Bitmap bmp = bitmapList.get(i);
                if (sideState.get() == 0) {
                    frontImagePath = ImageUtils.saveBitmapToCache(this, bmp, "ocr_idcard_front.jpg", IMAGE_QUALITY);
                } else if (sideState.get() == 1) {
                    backImagePath = ImageUtils.saveBitmapToCache(this, bmp, "ocr_idcard_back.jpg", IMAGE_QUALITY);
                }
            }
            bitmapList.get(i).recycle();
        }
        System.gc();
        LogUtil.d(TAG, "***valid bitmap count:\t" + bitmapList.size());
        LogUtil.d(TAG, "***uploading:\t" + bitmapList.size());

        // This local side string shadows the mode field side; it only tells the bean which face is
        // uploaded.
        String side = "";
        int type = 0;
        if (sideState.get() == 0) {
            side = "front";
            // Both sides request the front bean id; the side string passed below tells them apart.
            type = IDCardDetectBeanFactory.BEAN_ID_DETECT_FRONT;
        } else if (sideState.get() == 1) {
            side = "back";
            type = IDCardDetectBeanFactory.BEAN_ID_DETECT_FRONT;
        }
        // The bean is tagged with this.toString(), which onDestroy uses to remove it, and it
        // reports back to this activity as its response callback.
        final IdCardDetectBean2 bean = (IdCardDetectBean2) IDCardDetectBeanFactory.getInstance().getBean(this, type, this.toString());
        bean.setResponseCallback(this);
        bean.setSide(side);
        bean.setCheck(check);
        bean.setImgSource("3");
        bean.setImages(totalImages);
        bean.setSpParameter(this.spParams);
        uploading.set(true);
        bean.execBean();
        RimStatisticsUtil.onEventStart("@ocrIdcardScanDetect");
    }

    /**
     * 建议重试
     */
    private void scheduleRetry() {
        // Shows the retry dialog 500 ms later on the main thread; switchSide cancels it if it is
        // still pending.
        mainHandler.postDelayed(new ShowDialogRunnable(this), 500);
    }

    /**
     * Posts the scan-frame update at once and the type dialog 500 ms later.
     */
    private void postCameraTasks() {
        mainHandler.post(new SetScanFrameRunnable(this));
        mainHandler.postDelayed(new ShowTypeDialogRunnable(this), 500);
    }

    /**
     * Posts a progress update carrying the remaining time to the main thread.
     */
    void postTimeoutTask(long leftTime) {
        mainHandler.post(new ProgressRunnable(this, leftTime));
    }

    /**
     * Authorizes the detector with the token, then loads the model from assets. An authorization
     * exception or a negative init result returns false and leaves detectorState unchanged, so
     * processImage skips every frame. Only success moves the state to INITED.
     */
    @Override
    public boolean initProcessor() {
        boolean ret = false;
        try {
            IDcardQualityProcess.init(getToken());
        } catch (AlgorithmOnMainThreadException e) {
            e.printStackTrace();
            return ret;
        } catch (IDLAuthorityException e) {
            e.printStackTrace();
            return ret;
        }
        // 获取实例
        qualityProcess = IDcardQualityProcess.getInstance();
        // 初始化
        int initRet = qualityProcess.idcard_quality_init(getAssets(), "idl_idcard_model");
        LogUtil.d(TAG, "init result:" + initRet);
        if (initRet < 0) {
            LogUtil.e(TAG, "Model initialization failure.", null);
            qualityProcess = null;
        } else {
            detectorState.set(IDCARD_CLASSIFY_INITED);
            ret = true;
        }

        return ret;
    }

    /**
     * Scores one preview frame and decides whether to keep it. Frames are skipped while the
     * detector is not idle or an upload is running. After the timeout, an empty array is returned
     * and the retry dialog is scheduled if nothing was kept; otherwise the kept frames are
     * uploaded. In all other cases the result is null, and outcomes reach the rest of the class
     * through fields.
     */
    @Override
    public Object[] processImage(byte[] imageBytes, int w, int h, Rect cropedRect, byte[] mParamBytes) {
        if (IDCARD_CLASSIFY_INITED != detectorState.intValue()) {
            return null;
        }
        if (uploading.get()) {
            qualityResult = 0;
            return null;
        }
        // The timeout is measured from startTime; with the default 20000 ms, a frame arriving 21 s
        // after start takes this branch.
        boolean timedOut = System.currentTimeMillis() - startTime > timeoutMillis;
        if (timedOut) {
            List<String> values = new ArrayList<String>();
            values.add("" + sideState.get());
            values.add("" + capturedCount.get());
            RimStatisticsUtil.onEventWithValues("ocrIdcardScanTimeOut", values);
            //超时情况，如果有一张好的则直接提交，没有好的不提交
            if (capturedCount.get() < 1) {
                LogUtil.d(TAG, "** timeout with :\t" + capturedCount.get() + "\tpic");
                scheduleRetry();
                return new Object[]{};
            } else {
                // dealResult sets uploading, so later frames stop at the check above instead of
                // reaching this branch again.
                dealResult();
            }
            return null;
        }
        // DETECTING marks the classifier busy so destroyProcessor will not release it
        // mid-detection; the frame is dropped if the classifier was released meanwhile. The state
        // must be set back to INITED before any return below.
        if (!detectorState.compareAndSet(IDCARD_CLASSIFY_INITED, IDCARD_CLASSIFY_DETECTING)) {
            return null;
        }

        // 使用classifyer对图片进行识别
        // 注意：焦点矩形需要调整，以适应优化后的初始化矩形
        if (needCompleteImg == 1) {
            // When complete images are requested, cropRectByScale widens the crop around the card
            // before the frame is cut.
            cropedRect = cropRectByScale(w, h, cropedRect);
        }
        // Width and height are swapped because the frame is rotated by 270 degrees while cropping:
        // a crop 600 wide and 380 high becomes a bitmap 380 wide and 600 high.
        Bitmap bitmap = Bitmap.createBitmap(cropedRect.height(), cropedRect.width(), Bitmap.Config.ARGB_8888);
        long m0 = System.currentTimeMillis();
        RimYuv.rotateCropBmp(imageBytes, w, h, cropedRect.left, cropedRect.top, 270, bitmap);
        LogUtil.d(TAG, "1.yuv_rotate:\t" + (System.currentTimeMillis() - m0));
        long m = System.currentTimeMillis();
        int size = bitmap.getByteCount();
        LogUtil.d(TAG, "00.bitmap_size:\t" + size);
        LogUtil.d(TAG, "00.bitmap_width:\t" + bitmap.getWidth());
        LogUtil.d(TAG, "00.bitmap_height:\t" + bitmap.getHeight());
        boolean isFront = (sideState.get() == 0);
        // The detector is told, from sideState, whether the front is expected.
        qualityResult = qualityProcess.idcard_quality_detection_img(bitmap, isFront);
        LogUtil.d(TAG, "2.idcard_detect:\t" + (System.currentTimeMillis() - m));
        LogUtil.d(TAG, "3.recongnize_result:\t" + qualityResult);
        // The state returns to INITED right after scoring, before the interval check, so
        // destroyProcessor can release the detector even when this frame is then dropped.
        detectorState.set(IDCARD_CLASSIFY_INITED);
        // The interval is checked after scoring, so qualityResult still reflects this frame even
        // when it is not kept; with the default 200 ms, a frame 150 ms after the last kept one is
        // dropped.
        long delta = System.currentTimeMillis() - lastCaptureTime;
        if (delta < captureInterval) {
            LogUtil.d(TAG, "$$$$in interval \t" + delta + ":" + captureInterval);
            LogUtil.d(TAG, "$$$$current count \t" + capturedCount.get() + ":" + maxCaptureNum);
            return null;
        }
        //不输出完整图片时，结果7按正常处理
        if (needCompleteImg != 1 && qualityResult == 7) {
            qualityResult = IDCARD_NORMAL;
        }
        // Only a normal score keeps the frame. The bitmap is stored by reference, and the count
        // guard keeps the index inside capturedBitmaps.
        if (qualityResult == IDCARD_NORMAL) {
            RimStatisticsUtil.onEvent("@ocrIdcardScanIDLQuality");
            //成功了,更新采集时间
            lastCaptureTime = System.currentTimeMillis();
            //保存这一次
            int current = capturedCount.get();
            if (current < maxCaptureNum) {
                capturedBitmaps[current] = bitmap;
                capturedCount.incrementAndGet();
            }
            LogUtil.d(TAG, "&&&& picture good \t:" + qualityResult + "\t with" + capturedCount.get() + ":" + maxCaptureNum);
        }
        logScanState();
        // Once the count reaches maxCaptureNum the kept frames are uploaded; an exception there
        // restarts the current side through switchSide, which clears the counters and slots.
        if (capturedCount.get() >= maxCaptureNum) {
            try {
                dealResult();
            } catch (Exception e) {
                e.printStackTrace();
                switchSide(sideState.get());//正常提交出问题，直接要求再来一次
            }
        }
        return null;
    }

    /**
     * Grows the crop above and below by cropPercent of the space above it, keeping the aspect
     * ratio and the centre. With the default 50, left 100, top 100, width 400 and height 250:
     * height 250 + 2*100*50/100 = 350, width 350/250*400 = 560, top 100 - 50 = 50, left 100 - (560
     * - 400)/2 = 20, giving right 580 and bottom 400. If the grown rect would leave the w by h
     * frame or shrink, the unchanged copy is returned.
     */
    private Rect cropRectByScale(int w, int h, Rect cropedRect) {
        Rect nowRect = new Rect(cropedRect);
        //原始参数
        int left = nowRect.left;
        int top = nowRect.top;


        int originW = nowRect.width();
        int originH = nowRect.height();

        float currentWidth;
        float currentHeight;
        float currentTop;
        float currentLeft;

        if (cropPercent > 0 && cropPercent <= 100) {
            // 2*top*cropPercent/100 is computed in int arithmetic before it is added, so that part
            // is rounded down.
            currentHeight = originH + (2 * top * cropPercent / 100);
            currentWidth = currentHeight / originH * originW;
            //针对顶部高度
            currentTop = top - (top * cropPercent / 100);
            currentLeft = left - ((currentWidth - originW) / 2);
            LogUtil.d(TAG, "@@@ captureScale left,top\t:" + cropPercent + "newLeft,newTop:(" + currentLeft + "," + currentTop + "): w h:" + currentWidth + "," + currentHeight + "\t origin w h" +
                    w + "," + h);
            // All conditions must hold together; with left 50 and the example values, the new left
            // is -30, so nothing changes.
            if (currentLeft >= 0 && currentTop >= 0 && currentWidth <= w && currentHeight <= h && currentLeft <= left && currentTop <= top && currentWidth >= originW && currentHeight >= originH) {
                float originRatio = (float) originH / originW;
                float changedRatio = currentHeight / currentWidth;
                // The ratio check only logs; the rect is set either way.
                if (Math.abs(changedRatio - originRatio) < 0.005) {
                    LogUtil.d(TAG, " good keep ration :origin " + originRatio + ": newRatio" + changedRatio + " \t with diff:" + (changedRatio - originRatio));
                }
                // Casting to int truncates the float edges.
                nowRect.left = (int) currentLeft;
                nowRect.top = (int) currentTop;
                nowRect.right = (int) (currentLeft + currentWidth);
                nowRect.bottom = (int) (currentTop + currentHeight);
                LogUtil.d(TAG, "@@@ real valid scale with new\t" + cropPercent + ":pos (" + nowRect.left + "," + nowRect.top + ") w h(" + nowRect.width() + "," + nowRect.height() + ")");
            }
        }
        LogUtil.d(TAG, "@@@ crop location\t" + cropPercent + ":crop" + nowRect);
        return nowRect;
    }

    /**
     * The printed timeout figure is elapsed minus timeout in whole seconds, so it is negative
     * while time remains: 5000 ms elapsed against 20000 ms prints -15.
     */
    private void logScanState() {
        LogUtil.d(TAG, "---current pic:" + capturedCount.get() + ":" + maxCaptureNum);
        LogUtil.d(TAG, "---current side:" + sideState.get());
        long delta = System.currentTimeMillis() - startTime;
        LogUtil.d(TAG, "---timeout left:\t" + (delta - timeoutMillis) / 1000 + ":" + timeoutMillis);
    }

    /**
     * Three bytes per preview pixel; a 1280 by 720 preview asks for 2,764,800 bytes.
     */
    @Override
    public int getRecycledBufSize(int previewWidth, int previewHeight) {
        return previewWidth * previewHeight * 3;
    }

    /**
     * Reports result code 2 through the controller; this method does not call finish.
     */
    @Override
    public void onPermissionDenied() {
        callbackWithMessage(2, "无相机权限");
    }

    /**
     * Repeats the flash-support check from initViews and starts the scan line animation once the
     * camera is open.
     */
    @Override
    public void onCameraOpen() {
        if (CameraCtrl.isSupprtFlashLight(getPackageManager())) {
            flashLightView.setOnClickListener(this);
            flashLightView.setVisibility(View.VISIBLE);
        } else {
            flashLightView.setVisibility(View.INVISIBLE);
        }
        scanLineView.start();
    }

    @Override
    public void onCameraClose() {

    }

    /**
     * Stops the camera and scan line, closes the timing event begun in dealResult, and posts the
     * UI tasks. The response is not read here; it is given to a dismiss listener on the current
     * side's dialog, built with the same id, response and errMsg.
     */
    @Override
    public void handleResponse(int id, Object response, String errMsg) {
        stopCamera();
        scanLineView.stop();
        RimStatisticsUtil.onEventEndWithValue("@ocrIdcardScanDetect", 0, "" + sideState.get());
        postCameraTasks();
        mainHandler.postDelayed(new DelayedTickRunnable(this), 1000);
        switch (sideState.get()) {
            case 0:
                frontDialog.setOnDismissListener(new FrontDismissListener(this, id, response, errMsg));
                break;
            case 1:
                backDialog.setOnDismissListener(new BackDismissListener(this, id, response, errMsg));
                break;
        }
    }

    /**
     * Clears uploading first so later frames are scored again. A response counts only when it is
     * an IDCardDetectResponse with info for the bean id; the saved cache path then replaces that
     * info's image field before the info is converted to JSON and stored. Any other case,
     * including a conversion exception, ends in the retry dialog.
     */
    void handleDetectResponse(int id, Object response, String errMsg) {
        uploading.set(false);
        if (response != null && response instanceof IDCardDetectResponse) {
            IDCardDetectResponse detectResponse = (IDCardDetectResponse) response;
            if (IDCardDetectBeanFactory.BEAN_ID_DETECT_FRONT == id) {
                try {
                    //确保成功与数据返回
                    if (null != detectResponse) {
                        if (null != detectResponse.frontInfo) {
                            if (!TextUtils.isEmpty(frontImagePath)) {
                                detectResponse.frontInfo.image = frontImagePath;
                            }
                            String frontInfoStr = JsonUtils.toJson(detectResponse.frontInfo);
                            JSONObject frontInfoJson = new JSONObject(frontInfoStr);
                            // After storing, front-only mode finishes at once; other modes move to
                            // the back side, and because the side changes, the timeout clock
                            // restarts.
                            resultJson.put("frontInfo", frontInfoJson);
                            // 到这里正面就成功了
                            if (side == 1) {
                                finishWithResult();
                            } else {
                                switchSide(1);
                                scanLineView.start();
                                restartScan();
                            }
                            // Returning here skips the retry at the end, which only unsuccessful
                            // cases reach.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (IDCardDetectBeanFactory.BEAN_ID_DETECT_BACK == id) {
                try {
                    //确保成功与数据返回
                    if (null != detectResponse) {
                        // Same handling as the front, for backInfo; success here ends the scan
                        // with whatever resultJson holds.
                        if (null != detectResponse.backInfo) {
                            if (!TextUtils.isEmpty(backImagePath)) {
                                detectResponse.backInfo.image = backImagePath;
                            }
                            String backInfoStr = JsonUtils.toJson(detectResponse.backInfo);
                            JSONObject backInfoJson = new JSONObject(backInfoStr);
                            resultJson.put("backInfo", backInfoJson);
                            //到这里反面也成功了，退出
                            finishWithResult();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //否则只能重来
        scheduleRetry();
    }

    /**
     * Result code 0 carries resultJson as a string under result, holding frontInfo, backInfo or
     * both, depending on the mode.
     */
    private void finishWithResult() {
        finish();
        this.overridePendingTransition(0, 0);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("result", resultJson.toString());
        IDCardDetectController.getInstance().callBackResult(this, 0, param);
    }

    /**
     * Clears uploading, closes the timing event with errType, and shows a data-failure toast only
     * for -2, -3 and -4. Every failure restarts the current side through switchSide, which keeps
     * startTime, so repeated failures still count toward the same timeout.
     */
    @Override
    public void handleFailure(int id, int errType, String errMsg) {
        uploading.set(false);
        RimStatisticsUtil.onEventEndWithValue("@ocrIdcardScanDetect", errType, "" + sideState.get());
        if (errType == -2) {
            RimGlobalUtils.toastWithTextId(getActivity(), ResUtils.string(mAct, "rim_base_get_data_fail"));
        } else if (errType == -3) {
            RimGlobalUtils.toastWithTextId(getActivity(), ResUtils.string(mAct, "rim_base_get_data_fail"));
        } else if (errType == -4) {
            RimGlobalUtils.toastWithTextId(getActivity(), ResUtils.string(mAct, "rim_base_get_data_fail"));
        }
        switchSide(sideState.get());
    }

    /**
     * Created with the main looper when the instance is built; onCreate sends it message 1 after
     * 1.5 s, and onDestroy clears it.
     */
    Handler scanHandler = new ScanHandler(this, Looper.getMainLooper());

}
