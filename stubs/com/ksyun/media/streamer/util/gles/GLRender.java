// Stand-in for the KSY streamer SDK (not served by any registry here): its GL renderer, which the
// plain camera-and-push stand-in never draws with.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
