/*
 * Runs a camera screen that captures the front and/or back of an ID card, uploads the pictures for
 * detection and reports the outcome through IDCardDetectController. The "side" intent extra picks
 * the starting step. A shutter tap sets captureRequested, and the next preview frame is rotated
 * into processedBitmap and handed to the UI thread. The finish button then advances the step
 * machine in getPicFinished, which stores picture paths in stepBundle. Once the needed sides are
 * taken, uploadImage Base64-encodes the files and runs an IdCardDetectBean with this activity as
 * its callback; handleResponse reports code 0 or handleFailure reports code 1, either closing the
 * screen.
 */
package com.baidu.fsg.ocr.idcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fsg.base.restnet.beans.business.core.utils.BdWalletUtils;
import com.baidu.fsg.base.restnet.fp.GetFPResponse;
import com.baidu.fsg.base.statistics.RimStatisticsUtil;
import com.baidu.fsg.base.utils.ImageBase64Utils;
import com.baidu.fsg.base.utils.JsonUtils;
import com.baidu.fsg.base.utils.support.ViewHelper;
import com.baidu.fsg.ocr.camera.CameraBaseActivity;
import com.baidu.fsg.ocr.camera.IImageProcess;
import com.baidu.fsg.ocr.camera.internal.CameraCtrl;
import com.baidu.fsg.ocr.camera.internal.RimYuv;
import com.baidu.fsg.ocr.camera.util.ImageUtils;
import com.baidu.fsg.ocr.idcard.dialog.LoadingDialog;
import com.baidu.fsg.ocr.idcard.beans.IDCardDetectBeanFactory;
import com.baidu.fsg.ocr.idcard.beans.IdCardDetectBean;
import com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse;
import com.baidu.fsg.ocr.widget.MistView;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardTakePhotosDetectionActivity extends CameraBaseActivity implements View.OnClickListener, IImageProcess {

    private static final String TAG = IDCardTakePhotosDetectionActivity.class.getSimpleName();
    private MistView mistView;
    View focusView = null;
    private ImageView flashSwitch = null;

    RelativeLayout takePicBottomLayout = null;
    LinearLayout previewBottomLayout = null;
    private ImageView finishButton = null;
    private ImageView promptImageF = null;
    private ImageView promptImageB = null;
    private ImageView restartButton = null;
    /**
     * Set on the UI thread by the shutter button and consumed by processImage with compareAndSet,
     * so one tap yields exactly one captured frame.
     */
    private AtomicBoolean captureRequested = new AtomicBoolean(false);
    private String currentPicPath = "";
    /**
     * Path of the latest captured picture still awaiting confirmation; a restart deletes it, and
     * getPicFinished adopts it as currentPicPath.
     */
    String tempPicPath = "";
    /**
     * Rotated output buffer, allocated on the first capture, reused for later ones and recycled in
     * onDestroy.
     */
    Bitmap processedBitmap;
    /**
     * Drives the prompts in onResume and the branches in getPicFinished: steps 1 and 3 are front
     * captures, steps 2 and 4 back captures.
     */
    private int step = 1;
    /**
     * Carries "pic1" (front path), "pic2" (back path) and "step" between capture steps until
     * uploadCapturedImages reads them.
     */
    private Bundle stepBundle = new Bundle();
    ImageView sideTipsImage;
    TextView sideTipsText;
    /**
     * 0 captures both sides, 1 only the front (upload right after step 1), 2 only the back
     * (scanning starts at step 2); any other extra value leaves 0.
     */
    private int side = 0;
    private String idLogoText = "";
    private TextView promoText;
    private LoadingDialog loadingDialog;
    private String spParams;
    private int checkType;
    private IdCardDetectBean uploadBean;
    /**
     * Filled by handleResponse with "frontInfo" and "backInfo" objects and returned as a string
     * under "result".
     */
    private JSONObject resultJson;
    /**
     * Copied from stepBundle at upload time so handleResponse can attach each local path as
     * "image" to the matching side's info.
     */
    private String picPath1 = "";
    private String picPath2 = "";

    private View promptArea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        readIntentExtras();
        // Must run before the idLogoText check below; when config is missing or fails to parse,
        // idLogoText stays empty and the prompt area is hidden.
        loadRimConfig();
        focusView = findViewById(R.id.focus_view);
        flashSwitch = findViewById(R.id.idcards_flash_light_switch);
        takePicBottomLayout = findViewById(R.id.idcard_take_pic_bottom_layout);
        previewBottomLayout = findViewById(R.id.idcard_pic_preview_bottom_layout);

        restartButton = findViewById(R.id.idcard_restart_take_pic);
        finishButton = findViewById(R.id.idcard_take_pic_finish);
        promptImageB = findViewById(R.id.idcards_prompt_image_view_b);
        promptImageF = findViewById(R.id.idcards_prompt_image_view_f);

        promptArea = findViewById(R.id.rim_id_detect_prompt_area);
        ViewHelper.setAlpha(promptArea, 0.6f);
        promoText = findViewById(R.id.bd_rim_promo_text);
        sideTipsImage = findViewById(R.id.idcard_detect_side_tips_img);
        sideTipsText = findViewById(R.id.idcard_detect_side_tips_text);
        if (TextUtils.isEmpty(idLogoText)) {
            promptArea.setVisibility(View.GONE);
        } else {
            promptArea.setVisibility(View.VISIBLE);
            promoText.setText(idLogoText);
        }
        if (CameraCtrl.isSupprtFlashLight(this.getPackageManager())) {
            flashSwitch.setOnClickListener(this);
            flashSwitch.setVisibility(View.VISIBLE);
        } else {
            flashSwitch.setVisibility(View.INVISIBLE);
        }
        restartButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        findViewById(R.id.idcards_title_back).setOnClickListener(this);
        findViewById(R.id.idcards_take_pic_start).setOnClickListener(this);
        mPreviewView.setOnTouchListener(new FocusTouchListener(this));
        // Side 2 skips the front, so it starts on the back-side step.
        if (side == 0 || side == 1) {
            step = 1;
        } else {
            step = 2;
        }
        spParams = extras.getString("spParams");
        loadingDialog = new LoadingDialog(this, R.style.TakePhotosLoadingDialog);
        resultJson = new JSONObject();
    }

    private void loadRimConfig() {
        String rimConfig = BdWalletUtils.getRimAllConfig(this);
        if (!TextUtils.isEmpty(rimConfig)) {
            try {
                GetFPResponse.RimConfig config = JsonUtils.fromJson(rimConfig, GetFPResponse.RimConfig.class);
                if (config != null && config.ocr != null) {
                    GetFPResponse.OcrConfig ocrConfig = config.ocr;
                    if (!TextUtils.isEmpty(ocrConfig.id_logo_text)) {
                        idLogoText = ocrConfig.id_logo_text;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Side is accepted only when it is 0, 1 or 2. Check is read only when a side extra is also
     * present; otherwise checkType keeps its default 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("side")) {
            int extraSide = intent.getIntExtra("side", 0);
            if (extraSide == 0 || extraSide == 1 || extraSide == 2) {
                side = extraSide;
            }
        }
        if (intent != null && intent.hasExtra("side")) {
            if (intent != null && intent.hasExtra("check")) {
                checkType = intent.getIntExtra("check", 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Steps 1 and 3 capture the front side, steps 2 and 4 the back side.
        if (step == 1 || step == 3) {
            promptImageB.setVisibility(View.GONE);
            promptImageF.setVisibility(View.VISIBLE);
            sideTipsImage.setImageResource(R.drawable.rim_idcard_detect_front_tips_img);
            sideTipsText.setText(R.string.rim_idcard_detect_front_takepic_tips);
        } else if (step == 2 || step == 4) {
            promptImageB.setVisibility(View.VISIBLE);
            promptImageF.setVisibility(View.GONE);
            sideTipsImage.setImageResource(R.drawable.rim_idcard_detect_back_tips_img);
            sideTipsText.setText(R.string.rim_idcard_detect_back_takepic_tips);
        }
    }

    @Override
    public boolean initProcessor() {
        return true;
    }

    @Override
    public int getRecycledBufSize(int previewWidth, int previewHeight) {
        return 0;
    }

    @Override
    public Object[] processImage(byte[] imageBytes, int w, int h, Rect rect, byte[] paramBytes) {
        // Frames arriving without a pending request return null; the atomic swap lets only one
        // frame take a given request.
        if (captureRequested.compareAndSet(true, false)) {
            rect.set(0, 0, w, h);
            if (processedBitmap == null) {
                // Width and height are swapped because the frame is rotated by 270 degrees, so a
                // 1280x720 frame yields a 720x1280 bitmap.
                processedBitmap = Bitmap.createBitmap(rect.height(), rect.width(), Bitmap.Config.ARGB_8888);
            }
            RimYuv.rotateCropBmp(imageBytes, w, h, rect.left, rect.top, 270, processedBitmap);
            return new Object[]{processedBitmap};
        }
        return null;
    }

    @Override
    public void destroyProcessor() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.idcards_flash_light_switch == id) {
            triggerFlash();
        } else if (R.id.idcards_take_pic_start == id) {
            // Only raises the flag; the actual capture happens in processImage on the next preview
            // frame.
            captureRequested.set(true);
        } else if (R.id.idcard_take_pic_finish == id) {
            getPicFinished();
        } else if (R.id.idcard_restart_take_pic == id) {
            // Discards the unconfirmed picture without adopting it, restores the capture controls,
            // reapplies the side prompts for the current step and resumes scanning.
            deleteReady2USeFile();
            showCaptureUi(false);
            onResume();
            restartScan();
        } else if (R.id.idcards_title_back == id) {
            onBackPressed();
        }
    }

    /**
     * Removes the file at tempPicPath if it exists and clears the path, so a later finish cannot
     * pick up the discarded picture.
     */
    public void deleteReady2USeFile() {
        File file = new File(tempPicPath);
        if (file != null && file.exists()) {
            file.delete();
        }
        tempPicPath = "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports result code 1 with the fixed cancellation message as "retMsg".
        sendResult(1, "用户取消");
    }

    private void sendResult(int resultCode, String message) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("retMsg", message);
        IDCardDetectController.getInstance().callBackResult(this, resultCode, param);
    }

    @Override
    public void setFocusRectValue(Rect rect) {

    }

    @Override
    public float getFocusDataYXRatioal() {
        // Height-to-width ratio of the focus frame; relayoutUi uses it to size the frame's height.
        return 0.631F;
    }

    @Override
    public void relayoutUi() {
        ViewGroup.LayoutParams layoutParams = focusView.getLayoutParams();
        layoutParams.width = focusView.getWidth();
        // For example, a width of 1000 with mScaleCoefficient 1 gives a height of 631.
        layoutParams.height = (int) (layoutParams.width * getFocusDataYXRatioal() * mScaleCoefficient);
        focusView.setLayoutParams(layoutParams);
        focusView.requestLayout();
        int[] lcs = new int[2];
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] pcs = new int[2];
        mPreviewView.getLocationOnScreen(pcs);
        focusView.getLocationOnScreen(lcs);
        // Focus rectangle is expressed relative to the preview view, with inclusive right and
        // bottom edges, hence the minus one.
        mFocusViewRect.left = lcs[0] - pcs[0];
        mFocusViewRect.right = mFocusViewRect.left + layoutParams.width - 1;
        mFocusViewRect.top = lcs[1] - pcs[1];
        mFocusViewRect.bottom = mFocusViewRect.top + layoutParams.height - 1;
        mistView.getFocusFrame().set(mFocusViewRect);
        // Alpha 178 of 255 makes the mist about 70% opaque black outside the focus frame.
        mistView.setMistColor(Color.argb(178, 0, 0, 0));
    }

    @Override
    public View getCustomizedView() {
        mistView = (MistView) View.inflate(this, R.layout.rim_ocr_iddetect_take_photo_activity, null);
        return mistView;
    }

    @Override
    protected long getAutoFocusDelay() {
        return 2000;
    }

    @Override
    protected long getFirstFocusDelay() {
        return 2000;
    }

    @Override
    public void onProcessImageOk(Object[] result) {
        // Views may only be updated on the UI thread, so displaying the captured bitmap is posted
        // there.
        runOnUiThread(new ShowSavedImageRunnable(this, result));
    }

    /**
     * With usePicture true, the pending picture becomes currentPicPath before the preview controls
     * are swapped back for the capture controls.
     */
    private void showCaptureUi(boolean usePicture) {
        if (usePicture) {
            currentPicPath = tempPicPath;
        }
        focusView.setVisibility(View.VISIBLE);
        sideTipsImage.setVisibility(View.VISIBLE);
        sideTipsText.setVisibility(View.VISIBLE);
        takePicBottomLayout.setVisibility(View.VISIBLE);
        previewBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the shared capture buffer; the null assignment keeps a later check from touching a
        // recycled bitmap.
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
    }

    @Override
    public void updateFlashLightUi(boolean isFlashlightOpen) {
        int resid;
        if (isFlashlightOpen) {
            resid = R.drawable.rim_idcard_detect_flashlight_on_btn;
        } else {
            resid = R.drawable.rim_idcard_detect_flashlight_off_btn;
        }
        flashSwitch.setImageResource(resid);
    }

    @Override
    public IImageProcess getImageProcessor() {
        return this;
    }

    @Override
    public void onPermissionDenied() {

    }

    /**
     * Advances the capture flow when the user confirms a picture. For side 0, step 1 stores the
     * front as pic1, moves to step 2 and restarts scanning; step 2 stores the back as pic2 and
     * uploads. Any step that uploads resets step to 1.
     */
    public void getPicFinished() {
        switch (step) {
            case 1:
                stepBundle.putInt("step", step);
                showCaptureUi(true);
                stepBundle.putString("pic1", currentPicPath);
                // Front-only mode uploads immediately, so pic2 is absent and uploadImage receives
                // a null back path, which it sends as an empty image.
                if (side == 1) {
                    uploadCapturedImages();
                } else {
                    step++;
                    restartScan();
                    onResume();
                }
                return;
            case 2:
                // For side 2 only this branch runs, so pic1 is never stored and the front image is
                // sent empty.
                currentPicPath = tempPicPath;
                stepBundle.putString("pic2", currentPicPath);
                step = 1;
                uploadCapturedImages();
                return;
            case 3:
            case 4:
                stepBundle.putInt("step", step);
                currentPicPath = tempPicPath;
                // Step 3 stores a front picture and step 4 a back picture, each followed by an
                // immediate upload.
                stepBundle.putString(step == 3?"pic1":"pic2", currentPicPath);
                step = 1;
                uploadCapturedImages();
                return;
            default:
                finishWithoutAnim();
                return;
        }
    }

    /**
     * Keeps the paths in fields for handleResponse, then stops the camera once the upload has
     * started.
     */
    private void uploadCapturedImages() {
        picPath1 = stepBundle.getString("pic1");
        picPath2 = stepBundle.getString("pic2");
        uploadImage(picPath1, picPath2);
        stopCamera();
    }

    public void uploadImage(String frontPath, String backPath) {
        String frontImage;

        if (uploadBean == null) {
            uploadBean = new IdCardDetectBean(this);
        }
        if (!TextUtils.isEmpty(frontPath)) {
            // Each file is decoded and Base64-encoded at JPEG-style quality 90; an empty or null
            // path yields an empty string for that side.
            frontImage = ImageBase64Utils.getImageBase64(ImageUtils.getBPfromsdcard(frontPath), IMAGE_QUALITY);
        } else {
            frontImage = "";
        }
        String backImage = "";
        if (!TextUtils.isEmpty(backPath)) {
            backImage = ImageBase64Utils.getImageBase64(ImageUtils.getBPfromsdcard(backPath), IMAGE_QUALITY);
        }
        uploadBean.setImagesAndSource(frontImage, backImage, 1);
        uploadBean.setResponseCallback(this);
        uploadBean.setSpParameter(spParams);
        uploadBean.setCheck(checkType);
        // Starts the timing event that handleResponse or handleFailure ends with a result code.
        RimStatisticsUtil.onEventStart("@ocrIdcardUploadDetect");
        uploadBean.execBean();
        loadingDialog.show();
    }

    public static final int IMAGE_QUALITY = 90;

    @Override
    public void handleResponse(int id, Object response, String errMsg) {
        // Ends the timing event with code 0 whenever a response arrives, even one that is not
        // delivered as a result.
        RimStatisticsUtil.onEventEnd("@ocrIdcardUploadDetect", 0);
        // Only a response for request BEAN_ID_TAKE_PHOTO_DETECT carrying an IDCardDetectResponse
        // is delivered as a result and closes the screen; any other response only dismisses the
        // loading dialog.
        if (IDCardDetectBeanFactory.BEAN_ID_TAKE_PHOTO_DETECT == id && response != null && (response instanceof IDCardDetectResponse)) {
            IDCardDetectResponse detectResponse = (IDCardDetectResponse) response;
            HashMap<String, Object> param = new HashMap<String, Object>();
            // Bean data is serialized and reparsed as JSONObject so the local image path can be
            // added to it.
            String frontJson = JsonUtils.toJson(detectResponse.frontInfo);
            String backJson = JsonUtils.toJson(detectResponse.backInfo);

            try {
                if (!TextUtils.isEmpty(frontJson)) {
                    JSONObject frontInfo = new JSONObject(frontJson);
                    if (!TextUtils.isEmpty(picPath1)) {
                        frontInfo.put("image", picPath1);
                    }
                    resultJson.put("frontInfo", frontInfo);
                }
                if (!TextUtils.isEmpty(backJson)) {
                    JSONObject backInfo = new JSONObject(backJson);
                    // Put stores the same object, so the "image" key added afterwards still
                    // appears in resultJson.
                    resultJson.put("backInfo", backInfo);
                    if (!TextUtils.isEmpty(picPath2)) {
                        backInfo.put("image", picPath2);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            param.put("result", resultJson.toString());
            IDCardDetectController.getInstance().callBackResult(this, 0, param);
            finish();
            // Passing zero animations closes the screen without a transition.
            overridePendingTransition(0, 0);
        }
        // Any still-visible loading dialog is dismissed at once, for both delivered and ignored
        // responses.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDelayed(0L);
        }
    }

    @Override
    public void handleFailure(int id, int errType, String errMsg) {
        super.handleFailure(id, errType, errMsg);
        RimStatisticsUtil.onEventEnd("@ocrIdcardUploadDetect", errType);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Any failure closes the screen; the failing errType is reported as "retCode" text with
        // result code 1.
        finishWithoutAnim();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("retCode", "" + errType);
        param.put("retMsg", errMsg);
        IDCardDetectController.getInstance().callBackResult(this, 1, param);
    }
}
