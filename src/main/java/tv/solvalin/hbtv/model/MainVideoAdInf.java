/*
 * Row holding up to two videos, left and right, plus a title.
 */
package tv.solvalin.hbtv.model;

public class MainVideoAdInf {
    public static final int TWOITEM_TYPE = 1;
    public static final int NORMAL_TYPE = 0;

    /**
     * Starts as the two-item type; setOneItemType switches it to NORMAL_TYPE and no method
     * switches it back.
     */
    public int mType = TWOITEM_TYPE;

    public MainVideoInfo mLeftMainVideo;
    public MainVideoInfo mRightMainVideo;
    public String mTitle;

    public int getType() {
        return mType;
    }

    public void setOneItemType() {
        mType = NORMAL_TYPE;
    }

}
