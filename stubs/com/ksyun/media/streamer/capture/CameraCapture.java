// Stand-in for the KSY streamer SDK (not served by any registry here): the camera. Plain
// camera-and-push stand-in: no camera is opened, so there are no parameters until some are set.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

public class CameraCapture {
    private Camera.Parameters mParameters;

    public Camera.Parameters getCameraParameters() {
        return mParameters;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        mParameters = parameters;
    }
}
