// Stand-in for the KSY streamer SDK (not served by any registry here): plain camera-and-push
// stand-in, no capture, encoding or network. It keeps the push address and camera facing, and
// applies no other setting; isRecording() is true between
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

/**
 * Nothing is captured, encoded or sent: apart from the address, facing and recording flag, the
 * only state is the three helper objects the getters hand back, the same ones on every call. The
 * posted stream-opened callback checks the flag when it runs, so a stopStream or release before
 * the main looper reaches it suppresses the callback. switchCamera turns any facing other than 1,
 * such as 2, into front.
 */
public class KSYStreamer {
    public static final int INFO_STREAM_OPENED = 0;
    private static final int FACING_FRONT = 1;

    private final CameraCapture mCameraCapture = new CameraCapture();
    private final ImgTexFilterMgt mImgTexFilterMgt = new ImgTexFilterMgt();
    private final GLRender mGLRender = new GLRender();
    private OnInfoListener mOnInfoListener;

    private String mUrl;
    private int mCameraFacing = FACING_FRONT;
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
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
    }

    public void setAudioKBitrate(int kBitrate) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setTargetResolution(int width, int height) {
    }

    public void setEncodeMethod(int encodeMethod) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setEnableStreamStatModule(boolean enable) {
    }

    public void enableDebugLog(boolean enable) {
    }

    public void setMuteAudio(boolean mute) {
    }

    public void setEnableAudioPreview(boolean enable) {
    }

    public void setEnableImgBufBeauty(boolean enable) {
    }

    public void setEnableEarMirror(boolean enable) {
    }

    public void setBeautyFilter(int filter) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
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
    }

    public void stopCameraPreview() {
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
    }

    public boolean isFrontCamera() {
        return mCameraFacing == FACING_FRONT;
    }

    public void switchCamera() {
        mCameraFacing = isFrontCamera() ? 0 : FACING_FRONT;
    }

    public boolean toggleTorch(boolean open) {
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        mRecording = false;
    }
}
