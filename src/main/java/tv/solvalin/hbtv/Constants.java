/*
 * Gathers app-wide values: server endpoints formed by appending paths to a base URL read from a
 * string resource, third-party endpoints read the same way, handler message codes, cache sizes,
 * and key names for stored user data. Many endpoints share one prefix, such as base +
 * "/v1/comperes/" or base + "/v1/live_games/", and differ only in the id and sub-path the caller
 * appends. Loading the class calls SolvaLinApplication.getInstance(), so it depends on that
 * returning a usable instance at first use. Fields without final, such as PAY_SUCCESS or
 * isClickQQShare, are global state that any code can change.
 */
package tv.solvalin.hbtv;

public class Constants {

    /**
     * Static fields are set in textual order, and every URL below captures this value once, at
     * class load. It must stay above the fields that use it, since Java rejects a forward
     * reference by simple name.
     */
    public static final String V1_BASE_URL = SolvaLinApplication.getInstance().getString(R.string.base_url);
    /**
     * A compile-time constant, so any if (LOGGABLE) block in the code is compiled out while this
     * is false.
     */
    public static final boolean LOGGABLE = false;
    /**
     * Unlike the other endpoints, these two already carry a query string, so any extra parameters
     * must be added with & rather than ?.
     */
    public static final String GtURL1 = V1_BASE_URL + "/v1/mob/index.php?first=1";
    public static final String GtURL2 = V1_BASE_URL + "/v1/mob/index.php?second=2";

    /** 登录 */
    public static final String LOGIN_URL = V1_BASE_URL + "/v1/passport/login";
    /** 设备注册 */
    public static final String REGDEVICE_URL = V1_BASE_URL + "/v1/passport/reg_device";
    /** 用户注册 */
    public static String REGISTER_URL = V1_BASE_URL + "/v1/passport/reg_user";
    /** 用户反馈 */
    public static String FEED_BACK = V1_BASE_URL + "/v1/feedback";
    /** 主播收益总览 */
    public static String THEHOST_INFO = V1_BASE_URL + "/v1/comperes/";
    /** 更改主播信息 */
    public static String UPDATEHOST_INFO = V1_BASE_URL + "/v1/comperes/";
    /** 更改直播间信息 */
    public static String UPDATELIVE_INFO = V1_BASE_URL + "/v1/rooms/";
    /** 主播最近24小时收益 */
    public static final String NEARFUTURE = V1_BASE_URL + "/v1/comperes/income/summary";
    /** 获取用户属性 */
    public static String USER_PROPERTY = V1_BASE_URL + "/v1/my/accounts";
    /** 上传图片地址 */
    public static String UPLOAD_IMG = V1_BASE_URL + "/v1/common/upload/image";

    /** 会员密码忘记里面的重置 */
    public static final String PASSWORD_RESET_URL = V1_BASE_URL + "/v1/passport/reset_password";
    /**
     * 获取在售的道具。
     */
    public static final String get_onsale_properties = V1_BASE_URL + "/v1/properties";
    /**
     * 设置用户基本信息
     */
    public static final String SET_USERINFO = V1_BASE_URL + "/v1/users/info";
    /**
     * 礼物赠送
     */
    public static final String send_gift = V1_BASE_URL + "/v1/my/properties/presents/";
    /**
     * 道具购买。
     */
    public static final String buy_props = V1_BASE_URL + "/v1/my/properties/";
    /**
     * 关注直播间
     */
    public static final String TRACK_URL = V1_BASE_URL + "/v1/my/follows";
    /**
     * 直播间举报 room/id/subips
     */
    public static final String JUBAO_URL = V1_BASE_URL + "/v1/rooms/";

    /** 主播停止直播 */
    public static String STOP_LIVESEED_URL = V1_BASE_URL + "/v1/comperes/live";

    /** 主播开始直播 */
    public static String START_LIVESEED_URL = V1_BASE_URL + "/v1/comperes/live";
    /**
     * HOT_TABS ends with a slash so that a tag path can follow, giving LIVE_TABS = base +
     * "/v1/tags/programme". These fields are not final, and LIVE_TABS is computed once from
     * HOT_TABS, so reassigning HOT_TABS later does not change it.
     */
    public static String HOT_TABS = V1_BASE_URL + "/v1/tags/";
    public static String LIVE_TABS = HOT_TABS + "programme";
    /**
     * Ends in "?tags=", so the caller appends the tag value directly. GAME_CHANNELTEST below is
     * the same path without the parameter.
     */
    public static String GAME_CHANNEL = V1_BASE_URL + "/v1/programme/channels?tags=";
    public static String GAME_CHANNELTEST = V1_BASE_URL + "/v1/programme/channels";
    /**
     * GAME_TABLE and LIVE_TABLES further down hold the same URL, base + "/v1/programme/list".
     */
    public static String GAME_TABLE = V1_BASE_URL + "/v1/programme/list";
    public static String GAME_BANNER = V1_BASE_URL + "/v1/roll_banners";


    // 热门页面主播。
    public static String COMPERE_CHANNEL = V1_BASE_URL + "/v1/compere/categories";
    /**
     * COMPERE_TABLES differs from LIVE_TABLES only in the "/v1/compere/" versus "/v1/programme/"
     * segment.
     */
    public static String COMPERE_TABLES = V1_BASE_URL + "/v1/compere/list";
    public static String LIVE_TABLES = V1_BASE_URL + "/v1/programme/list";
    /**
     * 50 * 1000 = 50000, which is 50 seconds when used as a millisecond timeout. It is not final,
     * so a reassignment affects every later reader.
     */
    public static int VOLLER_OUTTIME = 50 * 1000;
    public static String REGISTER_COMPERE = V1_BASE_URL + "/v1/comperes/applications";


    /**
     * base + "/v1/commerce/order" has no trailing slash, unlike PAY_TICKETS further down, which
     * ends in a slash for an appended segment.
     */
    public static String PAY_GOOD_ID = V1_BASE_URL + "/v1/commerce/order";
    /**请求客户端属性密钥接口*/
    public static final String DOWNLOAD_CHECKS = V1_BASE_URL + "/v1/common/download/pub_key";

    /***
     * 第三方登录
     */
    public static final String OTHER_LOGIN = V1_BASE_URL + "/v1/passport/login/openid";

    /** 主播贡献最高排行 */
    public static final String CONTRIBUTION_TOP = V1_BASE_URL + "/v1/comperes";
    /** 主播收益最近24小时 */
    public static final String RARNING_RECENTLY = V1_BASE_URL + "/v1/comperes/income/summary";
    /** 主播收益明细 */
    public static final String RARNING_RECORD = V1_BASE_URL + "/v1/comperes/";
    /**获取用户关注和取消关注*/
    public static String USER_GUANZHU = V1_BASE_URL + "/v1/my/follows/";
    /***
     * 选择昵称
     */
    public static String SELECT_NICKNAME = V1_BASE_URL + "/v1/users/nickname/";
    /**** 删除主播视频列表*/
    public static String DELETESHIPING = V1_BASE_URL + "/v1/comperes/replay/";
    /**** 主播直播记录*/
    public static String LIVEJILU = V1_BASE_URL + "/v1/comperes/";
    /** 判断游戏主播身份--true:为主播 */
    public static boolean IS_COMPERE_CHECK = false;

	/***
	 * 搜索
	 */
    public static final String SEARCH = V1_BASE_URL + "/v1/search/";

    /***
     * 点赞
     */
    public static final String DIANZAN = V1_BASE_URL + "/v1/rooms/";

    /***
     * 取现更换银行卡
     */
    public static final String CP_HISTORY = V1_BASE_URL + "/v1/comperes/";

    /***
     * 主播取现历史部分
     */
    public static final String DRAW_MONEY_HISTORY = V1_BASE_URL + "/v1/comperes/";

    /** 提现*/
    public static final String DRAW_MONEY = V1_BASE_URL + "/v1/comperes/";

    /** 领取新手任务*/
    public static final String LINGQUXC = V1_BASE_URL + "/v1/my/tasks/9";

    /** 举报用户*/
    public static final String JUBAOUESR = V1_BASE_URL + "/v1/rooms/";

    /** 领取每一天登录的任务*/
    public static final String FINISH_TASK = V1_BASE_URL + "/v1/my/tasks/complete/";

    /**记录在其他设备登录成功后要传的值*/
    public static final int OTHER_LOGIN_SUCCESS_RESULTCODE = 2539;

    /**记录登录成功的回调值*/
    public static final Integer LOGIN_SUCCESS =166;

    /** 登录失败的返回码 */
    public static final int LOGIN_FAIL = 401;

    /** 删除搜索后，可以请求的搜索历史*/
    public static final String DEL_HISTORY = V1_BASE_URL + "/v1/my/histories/view/";

    /**充值是否成功*/
    public static boolean PAY_SUCCESS = false;

    /**再次获取支付凭证的接口*/
    public static final String PAY_TICKETS = V1_BASE_URL + "/v1/my/tickets/";

    /** 主播开始互动游戏模式*/
    public static final String Start_interactive_GameMode = V1_BASE_URL + "/v1/live_games/";

    /** 上传用户的地理位置信息*/
    public static final String UpUsreLocation = V1_BASE_URL + "/v1/users/geo";

    /**
     * Compile-time constants are inlined into the classes that read them, so after editing these,
     * every user must be recompiled as well.
     */
    public static final String QQ_APPID="YOUR_QQ_APP_ID";
    public static final String WEIXIN_APP_ID="YOUR_WEIXIN_APP_ID";

    /**
     * Same URL as SEARCH above; callers append the search path after the trailing slash.
     */
    public static final String SEARCH_VIDEOS = V1_BASE_URL + "/v1/search/";

    public static final String SEARCH_HOTTAG = V1_BASE_URL + "/v1/programme/tags";

    /**进入房间请求*/
    public static final String EnterLiveRoom = V1_BASE_URL + "/v1/rooms/";

    /**进入游戏房间统计*/
    public static final String EnterLiveRoomAddPlayDahua = V1_BASE_URL + "/v1/live_games/rooms/";

    /**开始游戏请求*/
    public static final String StartGmae= V1_BASE_URL + "/v1/live_games/";
    // 开始游戏后，投票结果的展示请求
    public static final String StartGmaeRESULT= V1_BASE_URL + "/v1/live_games/";
    /**骰子返回的结果。服务器下发的赔率*/
    public static final String REFDICERESULT= V1_BASE_URL + "/v1/live_games/rooms/";
    /** 刷新再次请求*/
    public static final String DICEREPLYRESULT=V1_BASE_URL + "/v1/live_games/";
    /**更新所有服务器开始摇色子识*/
    public static final String DICEREPLYALLRESULT=V1_BASE_URL + "/v1/live_games/rooms/";

    /**进入互动引导列表*/
    public static final String MAIN_INTERACTION= V1_BASE_URL + "/v1/live_games/list";
    /**互动游戏列表接口*/
    public static final String IQ_TYPE=V1_BASE_URL + "/v1/live_games/category";
    /**退出游戏*/
    public static final String IQ_EXIT_GAME= V1_BASE_URL + "/v1/live_games/";

    /** 选择绑定银行卡信息*/
    public static final String GET_SET_TICKETS = V1_BASE_URL + "/v1/comperes/tickets";
    /**更新主播信息*/
    public static final Integer UPDATE_COMPERE_INF= 1056;
// 绑定微信收益
    public static final String BIND_WEIXIN_EARNING =  V1_BASE_URL + "/v1/passport/bindings/sns";
    /**
     * Third-party endpoints, not built from V1_BASE_URL: each is read from its own setting string
     * when this class loads.
     */
    public static final String REQUEST_WEIBO_LOGIN = SolvaLinApplication.getInstance().getString(R.string.weibo_users_show_url);
    public static final String WEIXIN_LOGIN = SolvaLinApplication.getInstance().getString(R.string.weixin_access_token_url);
    public static final String WEIXIN_REQUEST_USERINFO =  SolvaLinApplication.getInstance().getString(R.string.weixin_userinfo_url);
    /**
     * Consecutive codes 0x85 to 0x8a (133 to 138). Each value must stay unique, or a switch over
     * them could not tell the cases apart.
     */
    public static final int NETWORK_OK = 0x85;
    public static final int NETWORK_NONE = 0x86;
    public static final int SealTheRoom = 0x87;
    public static final int SealTheUserNumber = 0x88;
    public static final int GetUserInfo = 0x89;
    public static final int IQGame = 0x8a;
    /*http本地缓存*/
    public static final String VOLLEY_KEY = "volleypost";
    /** 内存缓存大小 */
    public static final int MAX_MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
    /** 磁盘缓存大小 */
    public static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * 推送过来的key对应的值会是频道ID
     */
    public static final String SOLVALIN_CHANNEL_ID_KEY = "channel_id_key";
    /**
     * 上传头像路径
     */
    public static final String UPLOAD_URLPATH = "/sdcard/HBTV/upload.png";
    /** 用户信息相关 **/
    /** 上次的财富等级 */
    public static final String LEVEL= "level_add";
    /**
     * Key names for stored values, like the other string keys here. Renaming one makes whatever
     * was saved under the old text unreachable.
     */
    public static final String ISLOGIN= "ISLOGIN";
    public static final String ISLINGQU= "ISLINGQU";
    /** access_token */
    public static final String ACCESS_TOKEN = "access_token";
    /** expires_in */
    public static final String EXPIRES_IN = "expires_in";
    /** 上次的用户进度 */
    public static final String PERCENT_COMPLETE = "percent_complete_add";
    /** 上次的用户任务完成 */
    public static final String UP_REQUIRED = "up_required_add";
    /** 安卓的最大线程池数 */
    public static final int MAX_THREAD_POOL_SIZE = 3;
    public final static  int DOWN_TIME_REMOVE = 4000;
    /** 用户的角色 */
    public static final String ROLE = "role";
    /** 角色的描述 */
    public static final String THEHOST_DESC = "ththost_desc";
    /** 用户的头像 */
    public static final String USERAVATAR = "avatar";
    /** 是否是首冲 */
    public static final String VIP = "vip";
    /** 是否是VIP */
    public static final String VIP_FLAG = "vip_flag";

    /** 银行账户名 */
    public static final String BANK_ACCOUNT_NAME = "bank_AccountName";

/** 是否是绑定了微信 */
public static final String IS_BIND_WEIXIN = "is_bind_weixin";
/** 普通用户的登录的数据缓存分类 */
public static  final String LOGIN_TYPE = "login_type_huyue";
    /** 用户的生日 */
    public static final String BIRTH = "birth";

    /** 用户的性别 */
    public static final String SEX = "sex";

    /** 正在直播的房间信息 */
    public static final String LIVEINGANDROOMINFO="liveingandromminfo";

    /**
     * The keys "username" and "password" differ from USER_NAME ("user_name") below, so the two
     * address different stored entries.
     */
    public static final String YXUSERNAME = "username";
    public static final String YXPASSWORD = "password";
    public static final String YXCHAT_PROVIDER = "chat_provider";

    /** 用户名 */
    public static final String USER_NAME = "user_name";
    /** 昵称 */
    public static final String DISPLAY_NAME = "display_name";
    /** 用户ID */
    public static final String USER_ID = "user_id";
    /** 用户房间号 */
    public static final String USER_ROOM_ID = "room_id";

    /**
     * The key text is "comperep_hone" and must be matched exactly wherever the value is read or
     * written.
     */
    public static final String PHONE = "comperep_hone";

    public static final String PROPERTY_BONE = "property_bone";
    /** 眼镜道具 */
    public static final String PROPERTY_GLASS = "property_glass";

    //用户是否点击了分享
    public  static  boolean isClickQQShare = false;

    //判断微信点击分享统计回调的成功状态
    public static boolean isWChatShareSuccess = false;

}
