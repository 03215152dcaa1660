// Stand-in for the KSY streamer SDK (not served by any registry here): plain camera-and-push
// stand-in, no capture, encoding or network. It keeps its settings; isRecording() is true between
// startStream and stopStream/release; each startStream reports onInfo(0, 0, 0) ("stream opened")
// on the main looper. The camera faces front (1) unless set to 0; switchCamera toggles it.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    public static final int INFO_STREAM_OPENED = 0;
    private static final int FACING_FRONT = 1;

    private final CameraCapture mCameraCapture = new CameraCapture();
    private final ImgTexFilterMgt mImgTexFilterMgt = new ImgTexFilterMgt();
    private final GLRender mGLRender = new GLRender();
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private StatsLogReport.OnLogEventListener mOnLogEventListener;

    private String mUrl;
    private int mCameraFacing = FACING_FRONT;
    private boolean mFrontCameraMirror;
    private float mPreviewFps;
    private float mTargetFps;
    private int mAudioSampleRate;
    private int mVideoInitKBitrate;
    private int mVideoMaxKBitrate;
    private int mVideoMinKBitrate;
    private int mAudioKBitrate;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mTargetWidth;
    private int mTargetHeight;
    private int mEncodeMethod;
    private int mRotateDegrees;
    private GLSurfaceView mDisplayPreview;
    private boolean mEnableStreamStatModule;
    private boolean mDebugLog;
    private boolean mMuteAudio;
    private boolean mEnableAudioPreview;
    private boolean mEnableImgBufBeauty;
    private boolean mEnableEarMirror;
    private int mBeautyFilter;
    private boolean mAudioOnly;
    private boolean mTorchOn;
    private boolean mPreviewing;
    private boolean mRecording;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    public KSYStreamer(Context context) {
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** For tests: the push address. */
    public String getUrl() {
        return mUrl;
    }

    public void setCameraFacing(int facing) {
        mCameraFacing = facing;
    }

    public void setFrontCameraMirror(boolean mirror) {
        mFrontCameraMirror = mirror;
    }

    public void setPreviewFps(float fps) {
        mPreviewFps = fps;
    }

    public void setTargetFps(float fps) {
        mTargetFps = fps;
    }

    public void setAudioSampleRate(int sampleRate) {
        mAudioSampleRate = sampleRate;
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
        mVideoInitKBitrate = initKBitrate;
        mVideoMaxKBitrate = maxKBitrate;
        mVideoMinKBitrate = minKBitrate;
    }

    public void setAudioKBitrate(int kBitrate) {
        mAudioKBitrate = kBitrate;
    }

    public void setPreviewResolution(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setTargetResolution(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
    }

    public void setEncodeMethod(int encodeMethod) {
        mEncodeMethod = encodeMethod;
    }

    public void setRotateDegrees(int degrees) {
        mRotateDegrees = degrees;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        mDisplayPreview = view;
    }

    public void setEnableStreamStatModule(boolean enable) {
        mEnableStreamStatModule = enable;
    }

    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }

    public void setMuteAudio(boolean mute) {
        mMuteAudio = mute;
    }

    public void setEnableAudioPreview(boolean enable) {
        mEnableAudioPreview = enable;
    }

    public void setEnableImgBufBeauty(boolean enable) {
        mEnableImgBufBeauty = enable;
    }

    public void setEnableEarMirror(boolean enable) {
        mEnableEarMirror = enable;
    }

    public void setBeautyFilter(int filter) {
        mBeautyFilter = filter;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        mOnLogEventListener = listener;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return mImgTexFilterMgt;
    }

    public GLRender getGLRender() {
        return mGLRender;
    }

    public CameraCapture getCameraCapture() {
        return mCameraCapture;
    }

    public void startCameraPreview() {
        mPreviewing = true;
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    public void startStream() {
        mRecording = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mRecording && mOnInfoListener != null) {
                    mOnInfoListener.onInfo(INFO_STREAM_OPENED, 0, 0);
                }
            }
        });
    }

    public void stopStream() {
        mRecording = false;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setAudioOnly(boolean audioOnly) {
        mAudioOnly = audioOnly;
    }

    public boolean isFrontCamera() {
        return mCameraFacing == FACING_FRONT;
    }

    public void switchCamera() {
        mCameraFacing = isFrontCamera() ? 0 : FACING_FRONT;
    }

    public boolean toggleTorch(boolean open) {
        mTorchOn = open;
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        mRecording = false;
        mPreviewing = false;
    }
}
