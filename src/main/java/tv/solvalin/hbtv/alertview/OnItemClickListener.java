/*
 * Single-method callback reporting a clicked position together with an untyped source object.
 */
package tv.solvalin.hbtv.alertview;

public interface OnItemClickListener {
    void onItemClick(Object object,int position);
}
