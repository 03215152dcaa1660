// Stand-in for the KSY streamer SDK (not served by any registry here): the beauty filter setting.
// Plain camera-and-push stand-in: applies nothing.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {
    public void setFilter(GLRender render, int filter) {
    }
}
