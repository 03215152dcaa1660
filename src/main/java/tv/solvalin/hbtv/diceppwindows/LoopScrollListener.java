/*
 * Callback through which a wheel reports the index of its newly selected item.
 */
package tv.solvalin.hbtv.diceppwindows;

public interface LoopScrollListener {
    public void onItemSelect(int item);
}
