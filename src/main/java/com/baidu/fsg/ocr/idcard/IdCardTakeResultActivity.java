/*
 * Shows the captured front and back card images, uploads them for detection and reports the
 * outcome through IDCardDetectController.callBackResult. onCreate reads the two image paths from
 * the saved state or the launching intent, decodes them into bitmaps and hides any side without
 * one. A commit click runs uploadImage, which hands both images Base64-encoded to an
 * IdCardDetectBean and shows the loading dialog. The bean answers through handleResponse or
 * handleFailure. Tapping a side image restarts capture for that side in
 * IDCardTakePhotosDetectionActivity and closes this screen, and back reports a cancel with result
 * code 1.
 */
package com.baidu.fsg.ocr.idcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.fsg.base.activity.BeanActivity;
import com.baidu.fsg.base.statistics.RimStatisticsUtil;
import com.baidu.fsg.base.utils.JsonUtils;
import com.baidu.fsg.base.utils.LogUtil;
import com.baidu.fsg.ocr.camera.util.ImageUtils;
import com.baidu.fsg.ocr.idcard.dialog.LoadingDialog;
import com.baidu.fsg.ocr.idcard.beans.IDCardDetectBeanFactory;
import com.baidu.fsg.ocr.idcard.beans.IdCardDetectBean;
import com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardTakeResultActivity extends BeanActivity implements View.OnClickListener {
	static public String BEAN_TAG = "RNAuthManualCertActivity";

	private ImageView frontImageView = null;
	private ImageView backImageView = null;
	private Button commitButton = null;

	/**
	 * Bitmaps and paths are static, so every instance of this activity shares them; onCreate
	 * clears the bitmaps, but a path keeps its old value unless a saved state or intent extras are
	 * present to reassign it.
	 */
	private static Bitmap pic1Bitmap = null;
	private static Bitmap pic2Bitmap = null;

	private static String pic1Path;
	private static String pic2Path;
	
	private LoadingDialog loadingDialog;
	
	private IdCardDetectBean detectBean;
	
	private String spParams;
	
	/**
	 * Defaults to true; the "dirgoback" extra can override it only on a fresh launch.
	 */
	private boolean goBackEnabled = true;
	
	/**
	 * Collects the frontInfo and backInfo objects from a detect response; a new object is created
	 * in each onCreate.
	 */
	private JSONObject resultJson;
	/**
	 * Passed to the bean's setCheck on upload; stays 0 unless readCheckExtra finds a "check"
	 * extra.
	 */
	private int checkType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rim_ocr_iddetect_take_photo_result_activity);

		frontImageView = findViewById(R.id.rn_cert_front);
		backImageView = findViewById(R.id.rn_cert_back);
		commitButton = findViewById(R.id.start_commit_pic_and_date);

		frontImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);

		findViewById(R.id.title_back).setOnClickListener(new ResultBackClickListener(this));

		commitButton.setOnClickListener(this);
		
		// Cleared first so a bitmap left in the static fields by an earlier instance is not shown
		// when this launch supplies no path for that side.
		pic1Bitmap = null;
		pic2Bitmap = null;
		// A restored instance takes paths only from the state written by onSaveInstanceState;
		// spParams and dirgoback are read only on a fresh launch.
		if( savedInstanceState != null ) {
			pic1Path = savedInstanceState.getString("pic1");
			if(!TextUtils.isEmpty(pic1Path)){
				pic1Bitmap = ImageUtils.getBPfromsdcard(pic1Path);
			}
			pic2Path = savedInstanceState.getString("pic2");
			if(!TextUtils.isEmpty(pic2Path)){
				pic2Bitmap = ImageUtils.getBPfromsdcard(pic2Path);
			}
		} else {
			Bundle bundle = getIntent().getExtras();
			if( bundle!= null) {
				pic1Path = bundle.getString("pic1");
				if(!TextUtils.isEmpty(pic1Path)){
					pic1Bitmap = ImageUtils.getBPfromsdcard(pic1Path);
				}
				pic2Path = bundle.getString("pic2");
				if(!TextUtils.isEmpty(pic2Path)){
					pic2Bitmap = ImageUtils.getBPfromsdcard(pic2Path);
				}
				spParams = bundle.getString("spParams");
				goBackEnabled = bundle.getBoolean("dirgoback", goBackEnabled);
			}
		}

		// A side with no bitmap is hidden instead of showing an empty image.
		if (pic1Bitmap == null) {
			frontImageView.setVisibility(View.GONE);
		} else {
			frontImageView.setImageBitmap(pic1Bitmap);
		}

		if (pic2Bitmap == null) {
			backImageView.setVisibility(View.GONE);
		} else {
			backImageView.setImageBitmap(pic2Bitmap);
		}
		// Created once here; uploadImage shows it and the response and failure handlers close it.
		loadingDialog = new LoadingDialog(this, R.style.TakePhotosLoadingDialog);
		resultJson = new JSONObject();
		readCheckExtra();
	}
	
	
	// The check type is only read when a side was requested as well.
	private void readCheckExtra() {
		Intent intent = getIntent();
		if(intent != null && intent.hasExtra("side")) {
			if(intent != null && intent.hasExtra("check")) {
				checkType = intent.getIntExtra("check", 0);
			}
		}
	}

	@Override
	public void handleResponse(int requestId, Object response, String msg) {
		// Ends the upload timing event started in uploadImage, reporting code 0.
		RimStatisticsUtil.onEventEnd("@ocrIdcardUploadDetect", 0);
		// Only a detect response for request BEAN_ID_TAKE_PHOTO_DETECT builds the result and
		// finishes; any other response just closes the loading dialog.
		if(IDCardDetectBeanFactory.BEAN_ID_TAKE_PHOTO_DETECT == requestId
				&& response != null && response instanceof IDCardDetectResponse){
			IDCardDetectResponse detectResponse = (IDCardDetectResponse) response;
			HashMap<String, String> resultMap = new HashMap<String, String>();
			// Each side's info is turned into JSON text and parsed again so the local image path
			// can be added under "image"; a side whose JSON text is empty is left out of the
			// result.
			String frontJson = JsonUtils.toJson(detectResponse.frontInfo);
			String backJson = JsonUtils.toJson(detectResponse.backInfo);
			try {
				if(!TextUtils.isEmpty(frontJson)) {
					JSONObject frontInfo = new JSONObject(frontJson);
					if(!TextUtils.isEmpty(pic1Path)) {
						frontInfo.put("image", pic1Path);
					}
					resultJson.put("frontInfo", frontInfo);
				}
				if(!TextUtils.isEmpty(backJson)) {
					JSONObject backInfo = new JSONObject(backJson);
					resultJson.put("backInfo", backInfo);
					if(!TextUtils.isEmpty(pic2Path)) {
						backInfo.put("image", pic2Path);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The caller receives the whole result as one JSON string under "result" with code 0,
			// and the screen closes with no transition animation.
			resultMap.put("result", resultJson.toString());
			IDCardDetectController.getInstance().callBackResult(this, 0, resultMap);
			finish();
			overridePendingTransition(0, 0);
		}
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismissDelayed(0L);
		}
	}

	@Override
	public void handleFailure(int requestId, int statusCode, String msg) {
		// Ends the timing event with the status code, closes the dialog and the screen, then
		// reports code 1 with retCode as the status code in decimal text and retMsg as the
		// message.
		super.handleFailure(requestId, statusCode, msg);
		RimStatisticsUtil.onEventEnd("@ocrIdcardUploadDetect", statusCode);
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		finishWithoutAnim();
		HashMap<String, String> errMap = new HashMap<String, String>();
		errMap.put("retCode", "" + statusCode);
		errMap.put("retMsg", msg);
		IDCardDetectController.getInstance().callBackResult(this, 1, errMap);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the paths are saved; on restore, onCreate decodes the bitmaps again from these
		// files.
		outState.putSerializable("pic1", pic1Path);
		outState.putSerializable("pic2", pic2Path);
		super.onSaveInstanceState(outState);

	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Tapping a side image removes that side's path from the original extras and opens the
		// capture screen with side 1 for the front or 2 for the back, so the other side's path and
		// the remaining extras carry over.
		if (v == commitButton) {
			uploadImage();
		} else if (frontImageView == v) {
			Intent intent = new Intent();
			Bundle bundle = this.getIntent().getExtras();
			bundle.remove("pic1");
			intent.putExtras(bundle);
			intent.putExtra("side", 1);
			intent.setClass(this, IDCardTakePhotosDetectionActivity.class);
			startActivity(intent);
			RimStatisticsUtil.onEvent("ocrIdcardScanClickUpload");
			finishWithoutAnim();
		} else if (v == backImageView) {
			Intent intent = new Intent();
			Bundle bundle = this.getIntent().getExtras();
			bundle.remove("pic2");
			intent.putExtras(bundle);
			intent.putExtra("side", 2);
			intent.setClass(this, IDCardTakePhotosDetectionActivity.class);
			startActivity(intent);
			RimStatisticsUtil.onEvent("ocrIdcardScanClickUpload");
			finishWithoutAnim();
		}
	}

	public void uploadImage() {
		// The bean is created on the first upload and reused on later ones.
		if (detectBean== null) {
			detectBean = new IdCardDetectBean(this);
		}
		RimStatisticsUtil.onEventStart("@ocrIdcardUploadDetect");
		// A side with no bitmap is sent as an empty string, so a one-sided upload still goes out.
		detectBean.setImagesAndSource(encodeBitmap(pic1Bitmap), encodeBitmap(pic2Bitmap), 1);
		detectBean.setResponseCallback(this);
		detectBean.setSpParameter(spParams);
		detectBean.setCheck(checkType);
		detectBean.execBean();
		loadingDialog.show();
	}

	private String encodeBitmap(Bitmap bitmap) {
		// Returns an empty string for a null bitmap; otherwise the Base64 text is about four
		// thirds the JPEG size, e.g. 30,000 JPEG bytes become 40,000 characters.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		if (bitmap == null) {
			return "";
		}
		// JPEG at IMAGE_QUALITY, Base64 with NO_WRAP so the text has no line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, IDCardTakePhotosDetectionActivity.IMAGE_QUALITY, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		if (byteArray == null) {
			return "";
		}
		byte[] recBytes = Base64.encode(byteArray, 0, byteArray.length, Base64.NO_WRAP);
		LogUtil.i("RealNameManualCertActivity", "upload pic size: " + recBytes.length);
		return new String(recBytes);
	}

	/**
	 * Deletes the back image file first, then the front one, skipping any file that does not
	 * exist.
	 */
	public void deleteFile() {
		// 删掉照片
		File f2 = new File(pic2Path);
		if (f2 != null && f2.exists()) {
			f2.delete();
		}
		File f1 = new File(pic1Path);
		if (f1 != null && f1.exists()) {
			f1.delete();
		}
	}

	/**
	 * A side's path and bitmap are replaced only when data carries a non-empty path for it, and
	 * the old bitmap is recycled before the new file is decoded; both image views are then reset
	 * from the current bitmaps, even when data is null.
	 */
	public void onDetectOK(Bundle data) {
		if(data != null) {
			String p1 = data.getString("pic1");
			if(!TextUtils.isEmpty(p1)){
				pic1Path = p1;
				if(pic1Bitmap != null) {
					pic1Bitmap.recycle();
				}
				pic1Bitmap = ImageUtils.getBPfromsdcard(pic1Path);
			}
			String p2 = data.getString("pic2");
			if(!TextUtils.isEmpty(p2)){
				pic2Path = p2;
				if(pic2Bitmap != null) {
					pic2Bitmap.recycle();
				}
				pic2Bitmap = ImageUtils.getBPfromsdcard(pic2Path);
			}
		}
		frontImageView.setImageBitmap(pic1Bitmap);
		backImageView.setImageBitmap(pic2Bitmap);
	}

	public void onDetectFailed(int ret, String errMsg) {

	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, reports result code 1 with the fixed cancel message as
		// retMsg.
		super.onBackPressed();
		callBackWithMessage(1, "用户取消");
	}
	
	/**
	 * Sends only retMsg, with no retCode entry, unlike handleFailure.
	 */
	private void callBackWithMessage(int resultCode, String errMsg) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("retMsg", errMsg);
		IDCardDetectController.getInstance().callBackResult(this, resultCode, resultMap);
	}
}
