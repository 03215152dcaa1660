/*
 * A row is NORMAL_TYPE unless type is set to TITLE_TYPE; normal rows carry a left and right
 * RoomsList.
 */
package tv.solvalin.hbtv.model;

/**
 * 娱乐页面item
 *
 */
public class HomeItemInfo {
    public static final int NORMAL_TYPE=0;//普通类型
    public static final int TITLE_TYPE=1;//title类型
    public int type=NORMAL_TYPE;

    public String title_tag;
    public RoomsList mRoomsListLeft;
    public RoomsList mRoomsListRight;
    public int getType() {
        return type;
    }
}
