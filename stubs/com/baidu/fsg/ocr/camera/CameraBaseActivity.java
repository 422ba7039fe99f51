// Stand-in for the Baidu OCR camera base activity: the camera device on Android's own
// android.hardware.Camera API (frames arrive through its preview callback, as Robolectric shadows it).
package com.baidu.fsg.ocr.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.baidu.fsg.base.activity.BeanActivity;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CameraBaseActivity extends BeanActivity implements Camera.PreviewCallback {
    private static final String TAG = "CameraBaseActivity";

    protected SurfaceView mPreviewView;
    /** The focus frame in preview-view coordinates, set by the subclass's relayoutUi. */
    protected Rect mFocusViewRect = new Rect();
    protected float mScaleCoefficient = 1f;
    protected Activity mAct;
    public String spParams;

    private Camera mCamera;
    private boolean mPreviewing;
    private boolean mFlashOn;
    private boolean mProcessorStarted;
    /** One worker runs initProcessor, every processImage and destroyProcessor, in that order. */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final AtomicBoolean mFrameInFlight = new AtomicBoolean(false);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCameraChangeListener mCameraChangeListener;

    private final Runnable mFocusTask = new Runnable() {
        @Override
        public void run() {
            autoFoucus();
            mHandler.postDelayed(this, getAutoFocusDelay());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        FrameLayout root = new FrameLayout(this);
        mPreviewView = new SurfaceView(this);
        root.addView(mPreviewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(getCustomizedView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        mPreviewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPreviewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                relayoutUi();
                setFocusRectValue(mFocusViewRect);
            }
        });
        if (!hasCameraPermission()) {
            onPermissionDenied();
        }
    }

    /** The camera opens here, after the subclass's onCreate has set up its views and listener. */
    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCamera();
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                getImageProcessor().destroyProcessor();
            }
        });
        mWorker.shutdown();
    }

    private boolean hasCameraPermission() {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        if (mCamera != null || isFinishing() || !hasCameraPermission()) {
            return;
        }
        mCamera = Camera.open();
        try {
            mCamera.setPreviewDisplay(mPreviewView.getHolder());
        } catch (IOException e) {
            Log.w(TAG, "setPreviewDisplay", e);
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
        mPreviewing = true;
        mFlashOn = false;
        if (!mProcessorStarted) {
            mProcessorStarted = true;
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    getImageProcessor().initProcessor();
                }
            });
        }
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraOpen();
        }
        mHandler.postDelayed(mFocusTask, getFirstFocusDelay());
    }

    /** Hands a copy of the frame to processImage on the worker, unless one is still being processed. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mPreviewing || camera != mCamera || !mFrameInFlight.compareAndSet(false, true)) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int w = size.width;
        final int h = size.height;
        final byte[] frame = data.clone();
        final Rect crop = frameRect(w, h);
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Object[] result = getImageProcessor().processImage(frame, w, h, crop, null);
                    if (result != null) {
                        onProcessImageOk(result);
                    }
                } finally {
                    mFrameInFlight.set(false);
                }
            }
        });
    }

    /**
     * Maps mFocusViewRect onto the landscape w x h frame, which is the portrait preview turned a
     * quarter: rotating the crop by 270 degrees gives the view's orientation back. The whole frame
     * before relayoutUi has set the rect.
     */
    private Rect frameRect(int w, int h) {
        Rect frame = new Rect(0, 0, w, h);
        int pw = mPreviewView.getWidth();
        int ph = mPreviewView.getHeight();
        Rect f = mFocusViewRect;
        if (pw > 0 && ph > 0 && !f.isEmpty()) {
            Rect crop = new Rect(w - f.bottom * w / ph, f.left * h / pw, w - f.top * w / ph, f.right * h / pw);
            if (crop.intersect(frame)) {
                return crop;
            }
        }
        return frame;
    }

    public void restartScan() {
        if (mCamera == null) {
            openCamera();
        } else if (!mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void pauseCamera() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
        }
        mPreviewing = false;
    }

    public void stopCamera() {
        mHandler.removeCallbacks(mFocusTask);
        if (mCamera == null) {
            return;
        }
        mPreviewing = false;
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraClose();
        }
    }

    public void triggerFlash() {
        if (mCamera != null) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);
                mFlashOn = !mFlashOn;
            } catch (RuntimeException e) {
                Log.w(TAG, "triggerFlash", e);
            }
        }
        updateFlashLightUi(mFlashOn);
    }

    public void autoFoucus() {
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.autoFocus(null);
            } catch (RuntimeException e) {
                Log.w(TAG, "autoFocus", e);
            }
        }
    }

    public Activity getActivity() {
        return this;
    }

    /** No IDL licence token can be had here. */
    protected String getToken() {
        return "";
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    protected long getAutoFocusDelay() {
        return 3000;
    }

    protected long getFirstFocusDelay() {
        return 1000;
    }

    public abstract void onPermissionDenied();

    public abstract void setFocusRectValue(Rect focusViewRect);

    public abstract void relayoutUi();

    public abstract View getCustomizedView();

    public abstract void updateFlashLightUi(boolean isFlashlightOpen);

    public abstract IImageProcess getImageProcessor();

    public abstract float getFocusDataYXRatioal();

    public abstract void onProcessImageOk(Object[] result);
}
