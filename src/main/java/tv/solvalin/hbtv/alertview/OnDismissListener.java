/*
 * Single-method callback notified with an untyped object on dismissal.
 */
package tv.solvalin.hbtv.alertview;

public interface OnDismissListener {
    void onDismiss(Object object);
}
