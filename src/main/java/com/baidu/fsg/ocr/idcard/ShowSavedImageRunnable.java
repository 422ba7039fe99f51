package com.baidu.fsg.ocr.idcard;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.fsg.base.utils.LogUtil;
import com.baidu.fsg.ocr.camera.util.ImageUtils;

/**
 * Switches the capture screen to the result view, saves the captured bitmap to the cache as a
 * timestamp-named JPEG at quality 90, then pauses the camera.
 */
class ShowSavedImageRunnable implements Runnable
{
	final IDCardTakePhotosDetectionActivity activity;
	final Object[] results;

	ShowSavedImageRunnable(IDCardTakePhotosDetectionActivity activity, Object[] results)
	{
		this.activity = activity;
		this.results = results;
	}

	@Override
	public void run() {
		activity.captureView.setVisibility(View.INVISIBLE);
		activity.captureHintView.setVisibility(View.INVISIBLE);
		activity.captureFrameView.setVisibility(View.INVISIBLE);
		activity.captureLayout.setVisibility(View.GONE);
		activity.resultLayout.setVisibility(View.VISIBLE);
		// results[0] must hold the captured Bitmap.
		activity.capturedBitmap = (Bitmap) results[0];
		long curTime = System.currentTimeMillis();

		activity.capturedImagePath = ImageUtils.saveBitmapToCache(activity.getActivity(),
				activity.capturedBitmap,
				System.currentTimeMillis() + ".jpg", 90);
		ImageUtils.getBPfromsdcard(activity.capturedImagePath);
		LogUtil.i("IdentityCardDetectionActivity", "re save and show time:" + (System.currentTimeMillis() - curTime));
		// The camera is paused only after the image has been saved.
		activity.pauseCamera();
	}
}
