/*
 * Runs once a capture produces its results; the first element of results must be a Bitmap, or the
 * cast fails. The view changes hide the focus frame and side tips and swap the take-photo bar for
 * the preview bar.
 */
package com.baidu.fsg.ocr.idcard;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.fsg.base.utils.LogUtil;
import com.baidu.fsg.ocr.camera.util.ImageUtils;

/**
 * Switches the capture screen to the result view, saves the captured bitmap to the cache as a
 * timestamp-named JPEG at IMAGE_QUALITY, then pauses the camera.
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
		activity.focusView.setVisibility(View.INVISIBLE);
		activity.sideTipsImage.setVisibility(View.INVISIBLE);
		activity.sideTipsText.setVisibility(View.INVISIBLE);
		activity.takePicBottomLayout.setVisibility(View.GONE);
		activity.previewBottomLayout.setVisibility(View.VISIBLE);
		activity.processedBitmap = (Bitmap) results[0];
		// curTime lets the log below report how long saving and reloading took, in milliseconds.
		long curTime = System.currentTimeMillis();

		// The file name comes from a second clock read, the current millisecond count plus ".jpg",
		// and the returned path is stored in tempPicPath.
		activity.tempPicPath = ImageUtils.saveBitmapToCache(activity.getActivity(),
				activity.processedBitmap,
				System.currentTimeMillis() + ".jpg", IDCardTakePhotosDetectionActivity.IMAGE_QUALITY);
		ImageUtils.getBPfromsdcard(activity.tempPicPath);
		LogUtil.i("IdentityCardDetectionActivity", "re save and show time:" + (System.currentTimeMillis() - curTime));
		activity.pauseCamera();
	}
}
