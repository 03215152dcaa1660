// Stand-in for the KSY streamer SDK (not served by any registry here): touch to focus on the
// preview. Plain camera-and-push stand-in: there is no camera to focus, so touches pass through.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {
    public void setCameraCapture(CameraCapture cameraCapture) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
