/*
 * Defines a broadcast action string and a receiver whose empty onReceive ignores every Intent it
 * gets.
 */
package tv.solvalin.hbtv.netbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetBroadcastSealtheroom  extends BroadcastReceiver {

    /**
     * Static but not final, so any code can reassign it.
     */
    public static String NET_CHANGE_ACTION = "hbtv.com.sealtheroom";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
