/*
 * Pairs two MainVideoInfo entries, one held as top and one as button.
 */
package tv.solvalin.hbtv.model;

public class FootPrintMainInfo {
    public MainVideoInfo mTopInfo;
    public MainVideoInfo mButtonInfo;
}
