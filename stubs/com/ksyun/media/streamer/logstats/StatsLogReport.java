// Stand-in for the KSY streamer SDK (not served by any registry here): the stream statistics log
// callback, which the plain camera-and-push stand-in never calls.
package com.ksyun.media.streamer.logstats;

public class StatsLogReport {

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLogContent);
    }
}
