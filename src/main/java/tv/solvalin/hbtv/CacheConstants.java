/*
 * Holds the key names under which local data is stored: search history and its size, game settings
 * and state, credentials for the logged-out user, watch time and the last room watched. Only
 * RECORD_TIME_CHECKCODE is not final, so any code can reassign it.
 */
package tv.solvalin.hbtv;

/**
 * 本地数据储存的key常量类 */
public class CacheConstants {
	/** 搜索历史数据 */
	public static final String SEARCH_HISTORY_DATA = "search_history_data";
	/** 搜索记录的个数 */
	public static final String SEARCH_MAX_ITEM = "search_max_item";
	/** 游戏限制的定义 */
	public static final String game_cost = "game_cost";
	/** 记录游戏开始或者暂停 */
	public static final String game_info_status = "status";
	/** 上次拉取商品的栏目数据标记 */
	public static final String MARKE_DATE = "marke_date";
	/**
	 * A key fixes only the text, so renaming one makes any data saved under the old text
	 * unreachable.
	 */
	public static final String INTERVAL = "interval";
	public static final String PLAYERS = "players";
	public static final String MIN_PLAYERS = "min_players";
	/** 来记录点击了领取你的首次登陆有没有领取传递*/
	public static final String ISFRISTLAUNCHE = "frist_launche";
	/** 存储当前直播间的播放时间 */
	public static String RECORD_TIME_CHECKCODE = "record_time_checkcode";
	//负责登录的保存常量
	/** 非登录状态用户的ID */
	public static final String NOLOGUSERNAME = "NoLogUserName";
	/** 非登录状态用户的密码 */
	public static final String NOLOGPASSWORD = "NoLogUserPassWord";

	/** 保存最后一次"看直播时长达到目标"发送统计的时间 */
	public static final String START_WATCHTV_TIME = "StartWatchTvTime";

	/**保存上次看的直播间ID*/
	public static final String liveMode = "liveMode";

    /**
     * 保存用户的订单id
     */
    public static final String User_Order = "user_order";
}
