/*
 * Nests three callback interfaces: a follow and cancel-follow pair, a bare success notice, and a
 * check for whether an activity is still running.
 */
package tv.solvalin.hbtv.interfacepkg;

public class InterfaceConstants {
    public interface concernSuccess {
        public void concern();
        public void concernCancel();
    }
    public interface exSuccessCallback {
        public void exSuccess();
    }
    public interface ActivityStatus {
        /**
         * 判断当前ACTIVITY是否存在，如果不存在就停止某些栏目的操作，比如暂停某个播放等等
         * @return true 可以继续某些操作
         */
        public boolean isActivityRunning();
    }
}
