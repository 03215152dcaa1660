/*
 * Runs the host side of a live broadcast. A KSYStreamer sends the camera and microphone to the
 * push URL from the launching intent. A NIM chat room feeds text, member notifications and custom
 * gift or game messages into the chat list, the gift banner list and one of two game views.
 * Startup order matters: initIntentValue sets context and intent before the views use them, and
 * initReadyLive starts the stream, then getTheHostInfoinit loads the host record whose chat room
 * id and room id later requests depend on. Incoming messages go through
 * TaskExcutor.executeOnUiThread and share scratch fields such as seedliwu, data, item and
 * beanComment, so each handler overwrites what the previous one left there.
 */
package tv.solvalin.hbtv.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import danmaku.ijk.media.example.biaoqing.BaseAction;
import danmaku.ijk.media.example.biaoqing.Container;
import danmaku.ijk.media.example.biaoqing.InputConfig;
import danmaku.ijk.media.example.biaoqing.InputPanel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.CustomDialog;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.util.StartLive;
import tv.solvalin.hbtv.adapter.ChatRoomLiWuAdapter;
import tv.solvalin.hbtv.adapter.ChatRoomMessageAdapter;
import tv.solvalin.hbtv.dialog.GameInstructionsDialog;
import tv.solvalin.hbtv.dialog.GameSwitchModelDia;
import tv.solvalin.hbtv.dialog.HBAlarmDialog;
import tv.solvalin.hbtv.diceppwindows.SystemEmailPop;
import tv.solvalin.hbtv.eventbus.LoginEvent;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imtools.ImMsgCode;
import tv.solvalin.hbtv.interfacepkg.InterfaceConstants;
import tv.solvalin.hbtv.mine.ContriButionActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.BeanComment;
import tv.solvalin.hbtv.model.ChatLiWuItem;
import tv.solvalin.hbtv.model.ChatMessageItem;
import tv.solvalin.hbtv.model.LiveRecord;
import tv.solvalin.hbtv.model.MainGameInfo;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.model.UserLineStatus;
import tv.solvalin.hbtv.model.UserSeedLiwuBean;
import tv.solvalin.hbtv.sqllite.modle.ZhuboRoomManage;
import tv.solvalin.hbtv.utiltools.AnimationUtils;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.MyAnimationDrawable;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.ShareUtils;
import tv.solvalin.hbtv.view.CircleImageView;
import tv.solvalin.hbtv.view.CustomDialogGameList;
import tv.solvalin.hbtv.view.FavorLayout;
import tv.solvalin.hbtv.view.GameDahuaLive;
import tv.solvalin.hbtv.view.GameFinishView;
import tv.solvalin.hbtv.view.IQWarView;

/**
 * The class-level HandlerLeak suppression covers the anonymous Handler subclasses myHandler and
 * timeOutHandler, which are inner classes holding a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class StartLiveActivity extends AppCompatActivity implements View.OnClickListener, IWeiboHandler.Response, IUiListener, IWXAPIEventHandler, View.OnTouchListener {

	public static final String TAG = StartLiveActivity.class.getSimpleName();

	/**
	 * Static, so it outlives this screen. It is raised by member-in notifications and custom
	 * action 9001, lowered by member-exit notifications, overwritten by the audience figure in
	 * selectZhuboline, and reset to 0 in finsPusLive.
	 */
	public static int renshuCount = 0;// 当前在线人数

	protected InputPanel inputPanel; // ---聊天输入框界面

	private List<ZhuboRoomManage> mZhuboRoomManages;// --服务器返回的房间数据

	/**
	 * Round count read from the "rounds" extra, 0 when absent, and copied into the quiz view in
	 * initIQGame.
	 */
	private int mRounds; // ---游戏局数

	private Button mBtnOpenDeng, mBtnSeedSw, mBtnDianzan, mBtnGamehelp; // ----开关灯，转换摄像头，点赞，游戏规则
	private MyAnimationDrawable mMyAnimationDrawable;// --动画类
	private RelativeLayout mRvallLayout, mShareRyt, mReLayout_daoshu;
	// ---中间遮罩层,分享布局，倒数布局
	private ImageView iv_daoshu, mIvLoding;// 倒数
	/**
	 * Helper for sending chat, shield lookups and host info refreshes; onDestroy closes its
	 * database and sets the field to null, so nothing may use it after that.
	 */
	private StartLive mStartLive = new StartLive();
	/**
	 * Request code passed with the camera, audio and storage permission request in
	 * startCameraPreviewWithPermCheck.
	 */
	private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
	private LinearLayout mLinearLayout, mLlzonglayout;// --输入消息布局，直播结束布局
	private TextView mTvStartroomNamne;// --房间名字
	public TextView mTvToushi;// --游戏投币数
	private CustomDialog mCustomDialog;

	private DisplayImageOptions options;

	private Button mBtnSavelive, mBtnpengyouquan, mBtnqq, mBtnweixin,
			mBtnkongjian, mBtnweibo, mBtnmeiyan, mBtncolse, mBtnfengxiang,
			mBtngoinxian;// ---结束页面、分享、美颜、关闭直播等按钮
	private Button mBtnfxClose, mBtnfxWX, mBtnfxPYQ, mBtnfxWB, mBtnfxQQ,
			mBtnfxqzone, mBtnEmail;
	private Button mBtnSwitchModel;// 切换游戏按钮
	/**
	 * Message code that timeOutHandler turns into a StopStream call.
	 */
	private static final int TIME_OUT = 10008;
	/**
	 * mute_audio and earMirror are applied to the streamer at the end of initReadyLive;
	 * printDebugInfo gates beginInfoUploadTimer.
	 */
	private boolean recording = false, startAuto = false, mute_audio = false,
			earMirror = false, printDebugInfo = false;
	/**
	 * Single-thread executor that onDestroy shuts down with shutdownNow.
	 */
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	/**
	 * Torch state toggled in onFlashClick; a camera switch resets it to false together with the
	 * off icon.
	 */
	private boolean isFlashOpened = false;
	Timer timer;
	private KSYStreamer mStreamer;
	private RecyclerView mChatRoomLv, mChatRoomLiwuRv;// 评论区域，礼物区域
	private ChatRoomMessageAdapter chatRoomMessageAdapter;
	private ChatRoomLiWuAdapter chatRoomLiwuAdapter;// 礼物适配器
	private EditText mEdInputCount;// --发送消息输入框
	private Intent intent;
	private Button mTvDeletelive, btn_test_start;// --删除直播回放按钮
	/**
	 * Time in ms of the last accepted camera switch, read by onSwitchCamClick for its one-second
	 * guard.
	 */
	private long lastClickTime;// 上次切换摄像头的时间
	private CircleImageView headtouxiang;//// --主播头像
	private ImageView img_start_fufei;// --是否付费
	private TextView mTvFollows, mTvThiscount, MtvZongzan, mTvZongWacth;// ---主播贡献值，在线人数，总赞数，总观看人数
	private Context context;
	/**
	 * Set true in initIntentValue and false in finish. showLoding and stopDialog do nothing while
	 * it is false, and the game views get it through ActivityStatus callbacks so they can query it
	 * later.
	 */
	private boolean mIsActivityRunning;// 当前界面是否在前台运行
	public GameDahuaLive mGameDahuaLayout;// 大话游戏
	public String liveMode;
	private boolean isOpenmeiyan = true;// 点开美颜
	/**
	 * Set true when initStartLive starts the stream and false when the close button is pressed or
	 * a stop request returns; hidenShareRyt brings the overlay back only while it is true.
	 */
	private boolean isPushRunning = false;// 是否正在推流
	public boolean isGameDahua;
	public IQWarView mIQWarView;// 默契对战游戏
	private CustomDialogGameList mCustomDialogGameList;
	/**
	 * Scratch bean shared by the message handlers: the observer makes a new one per message, and
	 * liwu and gameEvent fill it further for custom messages.
	 */
	private UserSeedLiwuBean seedliwu;// --转换的礼物bean
	private RelativeLayout relativeLayout1, rl_startlive_seed;// --输入框弹出时隐藏的上下布局
	private View mViewInputLayout, mPlayerView; // ---输入布局，主布局
	public DanmakuFactory mDanmakuFactory = new DanmakuFactory();
	private BaseDanmakuParser mParser;
	private FavorLayout mFavorLayout; // ---点赞布局
	/**
	 * Created in initReadyLive and used for the online-status poll and the delayed streamer
	 * restarts; onDestroy clears its callbacks and sets it to null.
	 */
	private Handler mMainHandler; // --主线程handler
	private RelativeLayout mRlzhubotouxiang;// --主播头像点击
	private Button mBtnSend;// --键盘布局发送消息按钮
	public UserLineStatus mUserLineStatus;// --主播在线状态
	private GameFinishView mGameFinishView;
	private LiveRecord mLiveRecord;
	private String chatroom_id;
	// 是否付费直播
	private boolean istickets = false;
	/**
	 * Copied from the "control_flag" extra; the ban handling reads the flag from chat messages and
	 * server responses instead.
	 */
	private String control_flag;// 0没有禁播，1关闭禁播，2永久禁播，3关闭禁言，4永久禁言
	public String nickname = "";
	private Button mBtninput;// 输入框弹出按钮
	private GLSurfaceView mCameraPreview;
	/**
	 * lastPostion is the last visible chat row, kept current by the scroll listener; when it
	 * equals the last list index, new rows scroll the list to the bottom. logEnterChatRoomCount
	 * counts failed chat room entries and limits retries in enterChatRoom.
	 */
	private int lastPostion,// --最后可见消息的位置
	logEnterChatRoomCount = 0; // --连接聊天室失败的次数计数
	/**
	 * level and Account hold what the latest member lookup in the notification branch found; a
	 * level of -1 means none was found and the notification is dropped.
	 */
	int level = -1;
	String Account = "";
	private List<ChatMessageItem> listChatmessge = new ArrayList<>();// ---聊天室信息集合
	private List<ChatLiWuItem> listChatLiwu = new ArrayList<>();// ---礼物数据集合
	private String live_room_id;// --直播房间号
	/**
	 * Self-reposting task that queries the host's online status every 60 seconds; initRunnable
	 * creates it once.
	 */
	private Runnable mDownTimeRunnable;// --定时查询主播在线状态
	/**
	 * data and liwu hold the extension of the custom message liwu is handling; gameEvent reads
	 * data from the same message afterwards.
	 */
	private Map<String, Object> data, liwu;// ---解析的服务器返回的聊天信息
	private final int DOWN_TIME = 60000;

	private ChatRoomMessage chatRoomMessage;
	private String user_id;// 用户唯一标识
	private ChatMessageItem item;// --解析用户自己的消息
	private BeanComment beanComment;// --转换聊天室发送和接收的bean
	private ChatLiWuItem chatLiwuitem;// --礼物
	private String msgContent;
	private String nextuser_id;// 当前不是自己的那一个玩家id

	/**
	 * Delay step in ms within one incoming batch: message k runs after 100 * k ms, so a batch of
	 * three runs at 0, 100 and 200 ms, spreading additions to the chat list.
	 */
	private int downTime = 100;// --消息缓冲的时间间隔
	/**
	 * Set when a custom message reports control_flag 2. The next online-status response clears it
	 * and seals the room only if the server also reports "2"; an error response clears it without
	 * sealing.
	 */
	private boolean mSealCheckPending = false;// --收到永久禁播消息后待服务器确认
	/**
	 * Chat room message observer, registered in initReadyLive and unregistered in finsPusLive and
	 * onDestroy. Each message of a batch is handed to the UI thread with its own delay and then
	 * dispatched by type: text to the chat list, notification to member handling, custom to liwu.
	 */
	Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
		@Override
		public void onEvent(final List<ChatRoomMessage> chatRoomMessages) {
			for (int k = 0; k < chatRoomMessages.size(); k++) {
				final int P = k;
				// The runnable reads its message by index from the batch list, so the index is
				// copied into a final local; the message is then stored in the shared
				// chatRoomMessage field, which liwu also reads.
				TaskExcutor.executeOnUiThread(new Runnable() {
					@Override
					public void run() {
						chatRoomMessage = chatRoomMessages.get(P);// 当前发送过来的消息内容
						MsgTypeEnum msgType = chatRoomMessage.getMsgType();
						SolvaLinLog.e(TAG, "进入当前通知类型msgType:" + msgType.toString());

						final String userid = chatRoomMessage.getFromAccount();// 消息发送对象用户id
						// A new bean per message keeps level and ident from an earlier message
						// from carrying over.
						seedliwu = new UserSeedLiwuBean();
						if (msgType.equals(MsgTypeEnum.text)) {// 发送聊天文本数据
							// The remote extension holds a "data" map whose level and ident may
							// arrive as String or as Integer; both forms are accepted, ident
							// becomes -1 when its key is missing, and a parse failure is only
							// logged so the text is still shown.
							try {
								Map<String, Object> liwu = chatRoomMessage.getRemoteExtension();
								if (liwu != null) {
									Map<String, Object> data = (Map<String, Object>) liwu.get("data");
									Object objInt = data.get("level");
									if (objInt != null) {
										if (objInt instanceof String) {
											seedliwu.level = Integer.parseInt((String) objInt);
										} else if (objInt instanceof Integer) {
											seedliwu.level = (Integer) objInt;
										}
									}
									boolean isExts = data.containsKey("ident");
									if (isExts) {
										Object objIdent = data.get("ident");
										if (objIdent instanceof Integer) {
											seedliwu.ident = (Integer) objIdent;
										} else if (objIdent instanceof String) {
											seedliwu.ident = Integer.parseInt((String) objIdent);
										}
									} else {
										seedliwu.ident = -1;
									}
								}
							} catch (Exception e) {
								SolvaLinLog.e(TAG, "liwuResultText Exception text: " + e.toString());
							}
							String senderNick = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
							// 系统帐号发送的消息
							if (userid.equals("7b037bbb3727e45749f0801c5b3170b8")) {
								// Messages from the one fixed account id compared above are shown
								// as referee lines of type TYPE_GAMEDAHUA_CAIPAN_THREE and can
								// also change game state.
								msgContent = chatRoomMessage.getContent();
								if (!TextUtils.isEmpty(msgContent)) {
									beanComment = new BeanComment(senderNick, msgContent, userid, seedliwu.level, seedliwu.ident);
									item = new ChatMessageItem(ChatMessageItem.TYPE_GAMEDAHUA_CAIPAN_THREE, beanComment);
									addItemMsg(item);
								}

								// Text containing the game keyword resource sets the global
								// ImMsgCode.isShowtongji flag for the game code to read.
								boolean contai = msgContent.contains(context.getString(R.string.game_contains_str));// 包含某字符的关键字
								if (contai) {
									ImMsgCode.isShowtongji = true;
								}
								// An exact match on the game-over resource ends the game, but only
								// while the quiz view is on screen.
								if (chatRoomMessage.getContent().equals(context.getString(R.string.game_over))) {
									if (mIQWarView.getVisibility() == View.VISIBLE) {
										gameEndExectue();
									}
								}
							} else {
								// Text from other senders is shown only when the nickname is
								// non-empty, the host record has loaded and the nickname is not on
								// this room's shield list for type "1".
								msgContent = chatRoomMessage.getContent();
								beanComment = new BeanComment(senderNick, msgContent, userid, seedliwu.level, seedliwu.ident);
								item = new ChatMessageItem(ChatMessageItem.TYPE_MESSAGE, beanComment);
								if (!TextUtils.isEmpty(senderNick)) {
									if (mTheHostInf != null) {
										if (mStartLive.findShieldingNickName(senderNick, mTheHostInf.room_id + "", "1")) {
											SolvaLinLog.e(TAG, "chatRoomMessageAdapter 接收消息执行if");
										} else {
											SolvaLinLog.e(TAG, "chatRoomMessageAdapter 接收消息执行else");
											addItemMsg(item);
										}
									}

								}
								// The item click listener is replaced on every incoming text
								// message. Tapping a row whose sender differs from the current
								// display name opens that user's chat room profile through
								// mStartLive, passing the row's account and content.
								final String thisnickname = CacheUtils.getString("display_name");
								SolvaLinLog.e(TAG, "chatRoomMessageAdapter  thisnickname: " + thisnickname);
								// 点击某个人头像获取对方id
								chatRoomMessageAdapter.setOnItemClickListener(new ChatRoomMessageAdapter.OnItemClickListener() {
									@Override
									public void onItemClick(View view, ChatMessageItem date, int Postion) {
										if (!date.getBeanComment().sender.equals(thisnickname)) {
											mStartLive.getChatroomUserinfo(mTheHostInf.chatroom_id + "", date.getBeanComment().sender, context,
													mTheHostInf.room_id + "", date.getBeanComment().Account,
													"1", date.getBeanComment().content);
										}
									}
								});
							}

						} else if (msgType.equals(MsgTypeEnum.notification)) {
							// 发过来的是一个通知消息
							final ChatRoomNotificationAttachment msgAttachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
							// The first target nickname names the member an admin action applied
							// to; the mute and manager lines below use it.
							final String senderNick = msgAttachment.getTargetNicks().get(0);// 操作玩家nickname()
							List<String> accounts = new ArrayList<>();
							accounts.add(userid);
							// The member is fetched by the sending account so level and nickname
							// can be read from its extension; the rest of this branch runs in that
							// async callback.
							NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(chatroom_id, accounts).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
								@Override
								public void onResult(int i, List<ChatRoomMember> chatRoomMembers, Throwable throwable) {
									// Values are reset before the loop. If several members come
									// back, the last one with an extension wins, and the extension
									// nickname is used only when the member nick is empty.
									level = -1;
									Account = "";
									welcomeNick = "";
									if (chatRoomMembers != null) {
										for (int k = 0; k < chatRoomMembers.size(); k++) {
											Map<String, Object> notification = chatRoomMembers.get(k).getExtension();
											if (notification != null) {
												SolvaLinLog.e(TAG, "进入当前通知类型:notification =" + notification.toString());

												Object objInt = notification.get("level");
												if (objInt != null) {
													if (objInt instanceof String) {
														level = Integer.parseInt((String) objInt);
													} else if (objInt instanceof Integer) {
														level = (Integer) objInt;
													}
												}
												boolean isExts = notification.containsKey("nickname");

												Account = chatRoomMembers.get(k).getAccount();
												welcomeNick = chatRoomMembers.get(k).getNick();// 当前进入房间的人的昵称,当前退出房间的人的昵称(存在空的情况)
												if (TextUtils.isEmpty(welcomeNick) && isExts) {// 第三方集成的nickname
													welcomeNick = (String) notification.get("nickname");
												}
											}
										}

										// A member without a level in its extension leaves level
										// at -1; then no line is added and the online count does
										// not change, not even for an exit.
										if (level != -1) {
											switch (msgAttachment.getType()) {
											case ChatRoomMemberIn:// 当前进入房间通知
												// Empty nicknames and the literal guest nickname are
												// skipped. For a paid live the host info is
												// refreshed so the contribution text can update, the
												// count rises, and a welcome line is added unless
												// the newcomer is the host.
												if (!TextUtils.isEmpty(welcomeNick) && !welcomeNick.equals("游客")) {
													if (intent.getBooleanExtra("istickets", false)) {
														mStartLive.getHostInfo(CacheUtils.getString("user_id"), context, mTvFollows);
													}
													renshuCount++;
													SolvaLinLog.e(TAG, " logIm 当前进入通知 senderNick:" + welcomeNick);
													if (!welcomeNick.equals(CacheUtils.getString("display_name"))) {
														beanComment = new BeanComment(welcomeNick, Account, level);
														item = new ChatMessageItem(ChatMessageItem.TYPE_WELCOME, beanComment);
														addItemMsg(item);
													}
												}
												break;
											case ChatRoomMemberExit:// 当前退出房间通知
												// An exit only lowers the count; no chat line is
												// added.
												renshuCount--;
												SolvaLinLog.e(TAG, "退出当前房间: welcomeNick =" + welcomeNick);
												break;
											// Mute, unmute, manager add and manager remove each
											// add one chat line built from the target nickname
											// plus a resource suffix.
											case ChatRoomMemberMuteAdd: // 禁言
												SolvaLinLog.e(TAG, "msgAttachment.getOperator() :" + msgAttachment.getOperator());
												beanComment = new BeanComment(senderNick + context.getString(R.string.land_admin_jinyan), Account, level);
												item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
												addItemMsg(item);
												break;
											case ChatRoomMemberMuteRemove: // 解除禁言
												SolvaLinLog.e(TAG, "------系统广播   " + senderNick + " 已被管理员解除禁言");
												beanComment = new BeanComment(senderNick + context.getString(R.string.land_admin_nojinyan), Account, level);
												item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
												addItemMsg(item);
												break;
											case ChatRoomManagerAdd: // 设置管理员
												SolvaLinLog.e(TAG, "------系统广播   " + senderNick + " 已被主播设为房间管理员");
												beanComment = new BeanComment(senderNick + context.getString(R.string.land_zhubo_setadmin), Account, level);
												item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
												addItemMsg(item);
												break;
											case ChatRoomManagerRemove: // 撤销管理员
												SolvaLinLog.e(TAG, "------系统广播   " + senderNick + " 已被主播取消房管权限");
												beanComment = new BeanComment(senderNick + context.getString(R.string.land_zhubo_nosetadmin), Account, level);
												item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
												addItemMsg(item);
												break;
											default:
												break;

											}
											// Runs after every handled notification type, the
											// default case included, to redraw the online count.
											PubUiUtils.getInstance().setItemFocusOn(renshuCount, mTvThiscount);
										}
									}

								}
							});
						} else if (msgType.equals(MsgTypeEnum.custom)) {
							// 用户发送的是礼物消息
							liwu(chatRoomMessage);
						}

					}

				}, downTime * k);
			}

		}
	};

	private TheHostInf mTheHostInf;

	String welcomeNick = "";

	/**
	 * UI-thread handler for the input area: 11003 opens the text input, 11004 restores the top and
	 * bottom bars, 11005 collapses the panel and then restores the bars.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11003:// ---input输入框显示，
				relativeLayout1.setVisibility(View.GONE);
				rl_startlive_seed.setVisibility(View.GONE);
				mViewInputLayout.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.VISIBLE);
				mEdInputCount.setFocusable(true);
				mEdInputCount.setFocusableInTouchMode(true);// 设置获取焦点
				mEdInputCount.requestFocus();
				// The keyboard is requested 100 ms later, after the EditText has become visible
				// and taken focus.
				TaskExcutor.executeOnUiThread(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) mEdInputCount.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);// 调用系统键盘
						inputManager.showSoftInput(mEdInputCount, 0);
					}
				}, 100L);
				break;
			case 11004:// ---input布局隐藏
				relativeLayout1.setVisibility(View.VISIBLE);
				rl_startlive_seed.setVisibility(View.VISIBLE);
				break;
			case 11005:// 关闭软键盘
				if (mViewInputLayout.getVisibility() == View.VISIBLE) {
					inputPanel.collapse(false);
					// The bars come back 500 ms after the collapse, once the keyboard has had time
					// to close.
					TaskExcutor.executeOnUiThread(new Runnable() {
						@Override
						public void run() {
							myHandler.sendEmptyMessage(11004);
						}
					}, 500L);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns an empty list, so the input panel is built without action buttons.
	 */
	public List<BaseAction> getActionList() {

		List<BaseAction> actions = new ArrayList<>();

		return actions;
	}

	/**
	 * Setup order: intent values and context first, then views, listeners, the helper and the chat
	 * adapter, then the share SDKs and EventBus, and last the streamer and live start, which use
	 * all of these. A local entry line is added to the chat list at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startliveseed);
		initIntentValue();
		initView();
		initListener();
		mStartLive.init(this);
		chatRoomMessageAdapter = new ChatRoomMessageAdapter(listChatmessge, context);
		initShare(savedInstanceState);
		EventBus.getDefault().register(this);
		nickname = CacheUtils.getString("display_name");
		initReadyLive();
		beanComment = new BeanComment(getString(R.string.live_room_enter_msg));
		item = new ChatMessageItem(ChatMessageItem.TYPE_Enter, beanComment);
		addItemMsg(item);
	}

	// 初始化runnable
	private void initRunnable() {
		// The null check keeps a single poll chain. The first poll runs 60 s after this call
		// because getTheHostInfoinit already queries once right away, and each run reposts itself
		// until onDestroy removes it.
		if (mDownTimeRunnable == null) {
			mDownTimeRunnable = new Runnable() {
				@Override
				public void run() {
					SolvaLinLog.e(TAG, "mDownTimeRunnable====>>> 查询主播在线状态");
					selectZhuboline(live_room_id);// 查询主播在线状态数据
					mMainHandler.postDelayed(mDownTimeRunnable, 60000L);
				}
			};
			mMainHandler.postDelayed(mDownTimeRunnable, 60000L);
		}
	}

	/**
	 * Configures the streamer and registers the chat observer; every capture setting is applied
	 * before initStartLive calls startStream.
	 */
	private void initReadyLive() {
		mMainHandler = new Handler();
		mStreamer = new KSYStreamer(this);
		mStreamer.setUrl(intent.getStringExtra("pushUrl"));
		SolvaLinLog.e(TAG, "frontOrhind " + intent.getIntExtra("frontOrhind", 0));
		// The "frontOrhind" extra picks the camera: a value of 1 sets facing 0, any other value
		// keeps the streamer default.
		if (intent.getIntExtra("frontOrhind", 0) == 1) {
			mStreamer.setCameraFacing(0);
		}
		mStreamer.setFrontCameraMirror(true);
		// Capture and output both run at 15 fps, with 44100 Hz audio at 48 kbps and video bitrates
		// of 600, 800 and 400 kbps.
		mStreamer.setPreviewFps(15.0F);
		mStreamer.setTargetFps(15.0F);
		mStreamer.setAudioSampleRate(44100);
		mStreamer.setVideoKBitrate(600, 800, 400);
		mStreamer.setAudioKBitrate(48);
		mStreamer.setPreviewResolution(480, 0);
		mStreamer.setTargetResolution(480, 0);
		mStreamer.setEncodeMethod(2);
		// The screen is locked to portrait, matching the 0-degree rotation given to the streamer.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mStreamer.setRotateDegrees(0);
		mStreamer.setDisplayPreview(mCameraPreview);
		mStreamer.setEnableStreamStatModule(true);
		mStreamer.enableDebugLog(true);

		// Audio is muted here and then set again from mute_audio further down; with mute_audio
		// false the final state is unmuted.
		mStreamer.setMuteAudio(true);
		mStreamer.setEnableAudioPreview(true);

		mStreamer.setOnInfoListener(mOnInfoListener);
		mStreamer.setOnErrorListener(mOnErrorListener);
		mStreamer.setOnLogEventListener(mOnLogEventListener);
		// 设置美颜滤镜
		mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 19);
		// Filter 19 set above is the same value the beauty toggle in onClick switches back on, and
		// 0 turns it off.
		mStreamer.setEnableImgBufBeauty(true);
		// 点击对焦
		CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
		// Tap-to-focus: the helper forwards touches on the preview to the camera capture.
		cameraTouchHelper.setCameraCapture(mStreamer.getCameraCapture());
		mCameraPreview.setOnTouchListener(cameraTouchHelper);
		mStreamer.enableDebugLog(true);
		mStreamer.setMuteAudio(mute_audio);
		mStreamer.setEnableEarMirror(earMirror);
		//设置默认美颜
		mStreamer.setBeautyFilter(19);
		// 观察聊天室通知消息
		NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
		// The observer is already in place when initStartLive leads to getTheHostInfoinit entering
		// the chat room.
		initStartLive();
		fengxiangInit();
	}

	/**
	 * Looks up the share layer's buttons and routes their clicks to onClick.
	 */
	private void fengxiangInit() {
		mShareRyt = (RelativeLayout) this.findViewById(R.id.share_ryt);
		// 分享对话框
		mBtnfxClose = (Button) this.findViewById(R.id.btn_readylive_fx_close);
		mBtnfxWX = (Button) this.findViewById(R.id.btn_readylive_fx_weixin);
		mBtnfxPYQ = (Button) this.findViewById(R.id.btn_readylive_fx_pengyouquan);
		mBtnfxWB = (Button) this.findViewById(R.id.btn_readylive_fx_weibo);
		mBtnfxQQ = (Button) this.findViewById(R.id.btn_readylive_fx_qq);
		mBtnfxqzone = (Button) this.findViewById(R.id.btn_readylive_fx_qzone);

		mBtnfxClose.setOnClickListener(this);
		mBtnfxWX.setOnClickListener(this);
		mBtnfxPYQ.setOnClickListener(this);
		mBtnfxWB.setOnClickListener(this);
		mBtnfxQQ.setOnClickListener(this);
		mBtnfxqzone.setOnClickListener(this);
	}

	/**
	 * Plays the countdown animation; when it ends, the countdown views are hidden and the main
	 * overlay is shown. Nothing happens while the activity is not running.
	 */
	public void showLoding() {

		if (mIsActivityRunning) {
			iv_daoshu.setVisibility(View.VISIBLE);
			mMyAnimationDrawable = new MyAnimationDrawable();
			mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.daoshu_animation, iv_daoshu, new Runnable() {
				@Override
				public void run() {
				}
			}, new Runnable() {
				@Override
				public void run() {
					iv_daoshu.setVisibility(View.GONE);
					mReLayout_daoshu.setVisibility(View.GONE);
					mRvallLayout.setVisibility(View.VISIBLE);
					mMyAnimationDrawable = null;
				}
			});
		}
	}

	/*
	 * 启动直播界面的一些操作
	 */
	@SuppressLint("InlinedApi")
	public void initStartLive() {

		// The paid badge follows the istickets extra.
		if (istickets) {
			img_start_fufei.setVisibility(View.VISIBLE);
		} else {
			img_start_fufei.setVisibility(View.GONE);
		}

		initDisplyOptions();

		// The stream is started here, and startStream is called again when the streamer reports
		// camera init done in mOnInfoListener.
		isPushRunning = true;
		mStreamer.startStream();
		recording = true;

		showLoding(); // ---播放动画
		initGameViewLayout();
		// Host info arrives asynchronously, so nothing below can rely on mTheHostInf, chatroom_id
		// or live_room_id being set yet.
		getTheHostInfoinit();

		mChatRoomLv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		mChatRoomLv.setLayoutManager(layoutManager);
		mChatRoomLv.setAdapter(chatRoomMessageAdapter);
		// The scroll listener keeps lastPostion current; addItemMsg and liwu use it to decide
		// whether to follow new rows.
		mChatRoomLv.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastPostion = layoutManager.findLastVisibleItemPosition();// 获取当前最下方的view的下标位置
			}
		});

		initRunnable();
	}

	/**
	 * liveMode from the intent picks the game: "LiveModeDahua" sets up the dice game, "LiveModeIq"
	 * the quiz. With no mode and a paid live the switch-game button is hidden; with no mode and a
	 * free live no game view is set up here.
	 */
	public void initGameViewLayout() {
		SolvaLinLog.e(TAG, "istickets  " + intent.getBooleanExtra("istickets", false));
		if (!TextUtils.isEmpty(liveMode)) {
			if (liveMode.equals("LiveModeDahua")) {
				isGameDahua = true;
				initDahuaGame();
				SolvaLinLog.e("ViewGameSwitchModel start", "mGameDahuaLayout.mGamesList  " + mGameDahuaLayout.mGamesList.size());
			} else if (liveMode.equals("LiveModeIq")) {
				isGameDahua = false;
				initIQGame();
			}
		} else if (intent.getBooleanExtra("istickets", false)) {
			// 付费模式隐藏切换游戏按钮
			mBtnSwitchModel.setVisibility(View.GONE);
		}

	}

	/**
	 * 切换到智力答题模式
	 */
	public void switchIQ() {

		// initIQGame swaps the views, then the quiz view is switched into its IQ mode.
		initIQGame();
		mIQWarView.switchGameModeToIQ();
	}

	/**
	 * 初始化智力答题游戏参数
	 */
	public void initIQGame() {
		// Hides the dice game, shows the quiz view as the hosting side with the stored round
		// count, and shows the help, coin and mail buttons while hiding the like button; true in
		// setPlayMoney selects the quiz form of the cost text.
		mGameDahuaLayout.setVisibility(View.GONE);
		mIQWarView.setVisibility(View.VISIBLE);
		mIQWarView.stopDownTime();
		mIQWarView.setmIsCompere(true);
		mIQWarView.mRounds = mRounds;
		// When the host record has not loaded yet, the quiz data is set up later in
		// getTheHostInfoinit instead.
		if (mTheHostInf != null) {
			mIQWarView.initData(new MainGameInfo(), mTheHostInf.room_id + "", new InterfaceConstants.ActivityStatus() {
				@Override
				public boolean isActivityRunning() {
					return mIsActivityRunning;
				}
			});
		}
		mBtnGamehelp.setVisibility(View.VISIBLE);
		mTvToushi.setVisibility(View.VISIBLE);
		PubUiUtils.getInstance().setPlayMoney(true, CacheUtils.getString("game_cost"), mTvToushi);
		mBtnDianzan.setVisibility(View.GONE);
		mBtnEmail.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化大话游戏参数
	 */
	public void initDahuaGame() {
		// Resets the dice board: stops the quiz timer, swaps views, routes touches to onTouch so
		// they close the keyboard, clears seats and the settlement panel, and sets the second
		// button to WAIT.
		mIQWarView.stopDownTime();
		mIQWarView.setVisibility(View.GONE);
		mGameDahuaLayout.setVisibility(View.VISIBLE);

		mGameDahuaLayout.setOnTouchListener(this);
		mGameDahuaLayout.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE); // --关闭结算面板
		mGameDahuaLayout.mRclViewDahua.setOnTouchListener(this);
		mGameDahuaLayout.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE);
		mGameDahuaLayout.mRclViewDahua.removeAllViews();
		mGameDahuaLayout.mGamesList.clear();
		mGameDahuaLayout.setBtn2Status(GameDahuaLive.LiveGamePlayBtn2Status.WAIT);// 设置第二按钮为 等待开始游戏
		mGameDahuaLayout.initDate(mIsActivityRunning);
		mGameDahuaLayout.mWatchDahuaShaiAdapter.notifyDataSetChanged();
		// 主播自己放在第一位
		mGameDahuaLayout.mGamesList.add(0, new MainGameInfoReplay(CacheUtils.getString("user_id"), 0, CacheUtils.getString("display_name"), CacheUtils.getString("avatar"), MainGameInfoReplay.PlayersStatus.READY, 0, 0));
		// One entry is added at index 0 and one removed at index 5, so the seat list keeps the
		// length it had after initDate, with the host in the first seat.
		mGameDahuaLayout.mGamesList.remove(5);
		// players counts joined players including the host; gameEvent compares it with min_players
		// to enable the start button.
		CacheUtils.setInt("players", 1);
		mBtnGamehelp.setVisibility(View.VISIBLE);
		mTvToushi.setVisibility(View.VISIBLE);
		PubUiUtils.getInstance().setPlayMoney(false, CacheUtils.getString("game_cost"), mTvToushi);
		mBtnDianzan.setVisibility(View.GONE);
		mBtnEmail.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取主播在线状态
	 *
	 * @param room_id
	 */
	public void selectZhuboline(String room_id) {
		// POSTs to the room's online endpoint and parses the live, follow, award and task flags
		// plus a nested "stats" JSON string with audience, follows, likes, ticket and control
		// flag.
		String ImageCode = Constants.V1_BASE_URL + "/v1/comperes/" + room_id + "/online";
		SolvaLinLog.e("selectedLine", "查询主播在线状态 URL ==" + ImageCode);
		StringRequest request = new StringRequest(Request.Method.POST,
				ImageCode,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						SolvaLinLog.e("selectedLine", "查询主播在线状态 OK ==");
						try {
							mUserLineStatus = new UserLineStatus();
							JSONObject obj = new JSONObject(s);
							SolvaLinLog.e("selectedLine", "查询主播在线状态 obj ==" + obj.toString());
							mUserLineStatus.is_lived = obj.optBoolean("is_lived");
							mUserLineStatus.is_followed = obj.optBoolean("is_followed");
							mUserLineStatus.has_award = obj.optBoolean("has_award");
							mUserLineStatus.task_id = obj.optString("task_id");

							JSONObject jsonObject = new JSONObject(obj.optString("stats"));
							mUserLineStatus.audience = jsonObject.optString("audience");// 当前在线观众数量
							mUserLineStatus.follows = jsonObject.optString("follows");// 主播关注人数
							mUserLineStatus.likes = jsonObject.optString("likes");// 收赞数量
							mUserLineStatus.ticket_id = jsonObject.optString("ticket_id");// 门票ID，没有门票等于""
							mUserLineStatus.control_flag = jsonObject.optString("control_flag");// 0没有禁播，1关闭禁播，2永久禁播，3关闭禁言，4永久禁言
							// A pending seal check is settled by this response: only a confirmed
							// "2" stops the live through Sealtheroom and posts LoginEvent 135, and
							// any other value just clears the flag.
							if (mSealCheckPending) {
								mSealCheckPending = false;
								if ("2".equals(mUserLineStatus.control_flag)) {// 服务器确认永久禁播
									Sealtheroom();
									EventBus.getDefault().post(new LoginEvent(135));
								}
							}

							if (mUserLineStatus != null) {
								mGameDahuaLayout.initPlayerInfo(mUserLineStatus);
								// 观众数量超过4位数时简写
								if (mUserLineStatus.audience.length() > 4) {
									// Audiences over four digits are shown in units of ten
									// thousand with one truncated decimal: "123456" has length 6,
									// wLen is 2, giving "12" + "." + "3" + "w" = "12.3w".
									int wLen = mUserLineStatus.audience.length() - 4;
									mTvThiscount.setText(mUserLineStatus.audience.substring(0, wLen)
											+ "." + mUserLineStatus.audience.substring(wLen, wLen + 1) + "w");
								} else {
									mTvThiscount.setText(mUserLineStatus.audience);
								}
								// A non-numeric audience throws here after the text is already
								// set, and the catch below leaves renshuCount unchanged.
								renshuCount = Integer.parseInt(mUserLineStatus.audience);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Any error clears a pending seal check. Without a network response only a
						// toast is shown; otherwise the body's error_code is mapped to a message.
						mSealCheckPending = false;
						if (volleyError.networkResponse == null) {
							PubUiUtils.showToast(R.string.netword_error);
						} else {
							byte[] data = volleyError.networkResponse.data;
							try {
								String s = new String(data, "UTF-8");

								SolvaLinLog.e(TAG, "data==" + s);
								JSONObject jsobj = new JSONObject(s);
								SolvaLinLog.e(TAG, "查询在线状态==" + jsobj.toString());
								int err_code = 0;
								String str = "";
								if (jsobj != null) {
									err_code = jsobj.optInt("error_code");
									str = PubUiUtils.getInstance().getErrorMsg(err_code, context);
								}

								// When the code maps to a message, user data is cleared, a
								// LoginEvent is posted with 401 for code 21310 or 136 for any
								// other mapped code, and the screen closes; parse failures are
								// swallowed.
								if (!TextUtils.isEmpty(str)) {
									PubUiUtils.getInstance().clearUserData();
									int errorCode = 136;
									if (20027 == err_code) {
										errorCode = 136;
									}
									if (21310 == err_code) {
										errorCode = 401;
									}
									EventBus.getDefault().post(new LoginEvent(errorCode));
									finish();
								}
							} catch (Exception e) {
							}
						}
					}
				}) {
			// Each request in this activity sends an Authorization header from DeviceInfo, read
			// when the request is sent.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
				return headers;
			}

		};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);
	}

	/**
	 * Avatar loading falls back to the default avatar for stub, empty and failed images and caches
	 * in memory and on disk.
	 */
	private void initDisplyOptions() {
		options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.ic_defalout_touxiang)
				.showImageForEmptyUri(R.mipmap.ic_defalout_touxiang).showImageOnFail(R.mipmap.ic_defalout_touxiang)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public void onClick(View v) {
		// The user id is reread from the cache on every click; share links carry it as "from=",
		// while the share-layer WeChat buttons carry the room id instead.
		user_id = CacheUtils.getString("user_id");
		switch (v.getId()) {
		case R.id.rl_touxiangbuju:// 主播信息查询
			getTheHostInfo();
			break;
		case R.id.btn_startlive_savelive:// ---关闭播放界面
			finish();
			break;
		case R.id.tv_startlive_deletelive:// ---删除执行点击事件
			deleteShiping();
			break;

		case R.id.btn_startlive_weixin:
			// The share buttons read avatar and room id from mTheHostInf, which is only set after
			// a host info request succeeds.
			ShareUtils.getInstance(this).shareToWChat(false, "from=" + user_id, mTheHostInf.avatar, "'" + nickname, true);
			break;
		case R.id.btn_startlive_pengyouquan:
			ShareUtils.getInstance(this).shareToWChat(true, "from=" + user_id, mTheHostInf.avatar, "'" + nickname + "'", true);
			break;
		case R.id.btn_startlive_weibo:
			/**
			 * 微博分享回调结果都在activity生命周期中的ShareUtils.getInstance(this).onActivityResult()
			 * 中接收
			 */
			if (!SolvaLinApplication.getInstance().mWeiboShareAPI.isWeiboAppInstalled()) {
				// Without the Weibo app only a toast is shown; otherwise TaskActivity is opened
				// with the nickname, avatar and is_share flag.
				PubUiUtils.showToast(R.string.weobo_notinstall);
				return;
			} else {
				// This assigns the shared intent field, and later reads of the istickets extra go
				// through whatever it holds.
				intent = new Intent(context, TaskActivity.class);
				intent.putExtra("nickname", nickname);
				intent.putExtra("avatar", mTheHostInf.avatar);
				intent.putExtra("is_share", true);
				SolvaLinLog.e("shaaa", mTheHostInf.avatar);
				ShareUtils.mIsFromTaskActivity = false;
				startActivity(intent);
			}

			break;
		case R.id.btn_startlive_qq:
			String content = getResources().getString(R.string.share_to_qqspace, "'" + nickname + "'");
			ShareUtils.getInstance(this).shareToQQ(this, "from=" + user_id, content, mTheHostInf.avatar);
			break;
		case R.id.btn_startlive_kongjian:
			String qzoneContent = getResources().getString(R.string.share_to_qqspace, "'" + nickname + "'");
			ShareUtils.getInstance(this).shareToQQQzone(this, "from=" + user_id, qzoneContent, mTheHostInf.avatar, true);
			break;
		// Closes the share layer; the overlay comes back only while pushing.
		case R.id.btn_readylive_fx_close:// 分享对话框的关闭
			hidenShareRyt(true);
			break;
		case R.id.btn_readylive_fx_weixin:
			ShareUtils.getInstance(this).shareToWChat(false, "room_id=" + mTheHostInf.room_id, mTheHostInf.avatar, "'" + nickname + "'", true);
			break;
		case R.id.btn_readylive_fx_pengyouquan:
			ShareUtils.getInstance(this).shareToWChat(true, "room_id=" + mTheHostInf.room_id, mTheHostInf.avatar, "'" + nickname + "'", true);
			break;
		case R.id.btn_readylive_fx_weibo:
			/**
			 * 微博分享回调结果都在activity生命周期中的ShareUtils.getInstance(this).onActivityResult()
			 * 中接收
			 */
			if (!SolvaLinApplication.getInstance().mWeiboShareAPI.isWeiboAppInstalled()) {
				PubUiUtils.showToast(R.string.weobo_notinstall);
				return;
			} else {
				intent = new Intent(context, TaskActivity.class);
				intent.putExtra("nickname", nickname);
				intent.putExtra("avatar", mTheHostInf.avatar);
				intent.putExtra("is_share", true);
				ShareUtils.mIsFromTaskActivity = false;
				startActivity(intent);
			}

			break;
		case R.id.btn_readylive_fx_qq:
			String content2 = getResources().getString(R.string.share_to_qqspace, "'" + nickname + "'");
			ShareUtils.getInstance(this).shareToQQ(this, "from=" + user_id, content2, mTheHostInf.avatar);
			break;
		case R.id.btn_readylive_fx_qzone:
			String qzoneContent2 = getResources().getString(R.string.share_to_qqspace, "'" + nickname + "'");
			ShareUtils.getInstance(this).shareToQQQzone(this, "from=" + user_id, qzoneContent2, mTheHostInf.avatar, true);
			break;
		case R.id.btn_startlive_guanzhu:// 我的贡献
			intent = new Intent(context, ContriButionActivity.class);
			// CLEAR_TOP returns to an existing ContriButionActivity in the back stack if there is
			// one; it opens in portrait mode for the current user.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// ---Intent 返回指定的activity
			intent.putExtra("cpmpere_id_key", CacheUtils.getString("user_id"));
			intent.putExtra(ContriButionActivity.LANDSCAPE_KEY, false);
			startActivity(intent);
			break;
		case R.id.btn_stopliveseed:// ---点击关闭当前播放界面或者返回按钮
			isPushRunning = false;
			stopDialog();
			break;

		case R.id.btn_live_help: // --游戏规则
			// Quiz mode shows the help dialog in its quiz form (true); any other mode gets the
			// dice form.
			if (liveMode.equals("LiveModeIq")) {
				GameInstructionsDialog help = new GameInstructionsDialog(context, true);
				if (help != null && !help.isShowing()) {
					help.show();// 问号的点击事件
				}
			} else {
				GameInstructionsDialog help = new GameInstructionsDialog(context, false);
				if (help != null && !help.isShowing()) {
					help.show();// 问号的点击事件
				}

			}

			break;
		case R.id.btn_live_playergame:// 切換遊戲
			// The dialog preselects from the cached "liveMode", not the intent extra: dice is tab
			// 1 and quiz tab 0, and with a cached mode only the confirm button shows. With none,
			// the quiz tab is selected and the mode list is shown.
			String liveModew = CacheUtils.getString("liveMode");
			GameSwitchModelDia builder = new GameSwitchModelDia(context);
			builder.setStartLiveAvtivity(this);
			builder.setRoom_id(live_room_id);
			if (!TextUtils.isEmpty(liveModew)) {
				if (liveModew.equals("LiveModeDahua")) {
					builder.setTitleSelected(1);
				} else if (liveModew.equals("LiveModeIq")) {
					builder.setTitleSelected(0);
				}

				builder.mLinearLayout.setVisibility(View.GONE);
				builder.mButton.setVisibility(View.VISIBLE);
			} else {
				// default mode is IQ
				builder.mButton.setVisibility(View.GONE);
				builder.setTitleSelected(0);
				builder.mLinearLayout.setVisibility(View.VISIBLE);
				builder.mButton.setVisibility(View.GONE);
			}
			builder.show();
			break;
		case R.id.rv_startlive_liwu:// 礼物列表
			// Tapping the gift list restores the bars after 500 ms.
			TaskExcutor.executeOnUiThread(new Runnable() {
				@Override
				public void run() {
					myHandler.sendEmptyMessage(11004);
				}
			}, 500L);
			break;
		case R.id.btn_startlive_seed_came_email:
			// The game cost defaults to 10 when none is cached; a cached value must be numeric for
			// parseInt.
			int monery = 10;
			String moneryStr = CacheUtils.getString("game_cost");

			if (moneryStr != null)
				monery = Integer.parseInt(moneryStr);
			SystemEmailPop systemEmailPop = new SystemEmailPop.Builder(context, new SystemEmailPop.OnDatePickedListener() {
				@Override
				public void onDatePickCompleted(View date) {

				}
			}, true, isGameDahua, monery).build();
			systemEmailPop.showPopWin(this.context);
			break;
		case R.id.btn_startlive_seed_came_kaiguang:// ----开关闪光灯
			// The torch is refused on the front camera with a toast.
			if (mStreamer.isFrontCamera()) {
				PubUiUtils.showToast(R.string.current_camera_istop);
				return;
			}
			onFlashClick();
			break;
		case R.id.btn_startlive_meiyan:// 美颜
			// Beauty filter toggles between 19 and 0 with matching icons; it starts on, as set in
			// initReadyLive.
			if (isOpenmeiyan) {
				isOpenmeiyan = false;
				mStreamer.setBeautyFilter(0);
				mBtnmeiyan.setBackgroundResource(R.mipmap.ic_startlive_closemeiyan);
			} else {
				isOpenmeiyan = true;
				mStreamer.setBeautyFilter(19);
				mBtnmeiyan.setBackgroundResource(R.mipmap.ic_startlive_openmeiyan);
			}
			break;
		case R.id.btn_startlive_seed_came_sw:// 转换摄像头
			// The torch flag and icon are reset to off before the camera switch.
			isFlashOpened = false;
			mBtnOpenDeng.setBackgroundResource(R.mipmap.ic_flash_off);// 切换摄像头默认未开启角标
			onSwitchCamClick();
			break;
		case R.id.btn_startlive_seed_fenxiang:// ---分享按钮selected
			// The share layer replaces the overlay; hidenShareRyt reverses this.
			mRvallLayout.setVisibility(View.INVISIBLE);
			mShareRyt.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_startlive_input:
			// Message 11003 opens the text input and keyboard.
			myHandler.sendEmptyMessage(11003);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取当前主播信息
	 */
	public void getTheHostInfo() {
		// Fetches the host record and shows it in a profile dialog, but not while one is already
		// showing; the result also replaces mTheHostInf.
		String pushUrl = Constants.THEHOST_INFO + CacheUtils.getString("user_id");
		SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
		StringRequest request = new StringRequest(Request.Method.GET,
				pushUrl,
				new Response.Listener<String>() {
					Map<String, String> params = null;

					@Override
					public void onResponse(String message) {

						SolvaLinLog.e(TAG, "查询主播信息成功 mTheHostInf =" + message.toString());
						try {
							mTheHostInf = JsonUtils.getCompere(message);
							if (mTheHostInf != null) {
								// total_contribution must be numeric; otherwise the exception is
								// swallowed and no dialog appears.
								int gx = Integer.parseInt(mTheHostInf.total_contribution);
								if (mCustomDialog == null || !mCustomDialog.isShowing()) {
									CustomDialog.Builder builder = new CustomDialog.Builder(context);
									builder.initImageLoad();
									builder.setTitle(mTheHostInf.display_name);
									builder.setFans(mTheHostInf.follows + "");
									builder.setHuozan(mTheHostInf.likes + "");
									builder.setGerenshuoming(mTheHostInf.desc);
									builder.setRoomNumber(mTheHostInf.room_id + "");
									builder.setSex(mTheHostInf.sex);
									builder.setDiaLevel(mTheHostInf.level);
									builder.setDistance(mTheHostInf.distance);
									builder.setEarned(mTheHostInf.earned);
									builder.setConsumed(mTheHostInf.consumed);
									builder.setGongxianbang(PubUiUtils.getInstance().setItemContriBution(gx));
									builder.setIsShow(true);


									if (!TextUtils.isEmpty(mTheHostInf.avatar)) {
										SolvaLinLog.e(TAG, "mTheHostInf.avatar =" + mTheHostInf.avatar);
										builder.setTouxiangUrl(mTheHostInf.avatar);
									}
									mCustomDialog = builder.create();
									mCustomDialog.setCancelable(true);
									mCustomDialog.show();

								}
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError message) {
						try {
							SolvaLinLog.e(TAG, "请求主播信息失败==" + message.toString());
						} catch (Exception e) {
						}
					}
				}) {

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<>();
						headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
						return headers;
					}

				};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);

	}

	/**
	 * 获取当前主播信息并进入聊天室
	 */
	public void getTheHostInfoinit() {
		// Loads the host record at startup and uses it to join the chat room, give the quiz and
		// dice views the room id, make the first online query and fill the header. Steps run in
		// order, so an exception midway leaves the earlier ones done and the later ones skipped.
		String pushUrl = Constants.THEHOST_INFO + CacheUtils.getString("user_id");
		SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
		StringRequest request = new StringRequest(Request.Method.GET,
				pushUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String message) {
						try {
							mTheHostInf = JsonUtils.getCompere(message);
							SolvaLinLog.e(TAG, "ZHOU01 请求主播信息成功==" + new JSONObject(message).toString());
							if (mTheHostInf != null) {
								// chatroom_id set here is used for sending messages and for
								// leaving the room in finsPusLive and onDestroy.
								chatroom_id = mTheHostInf.chatroom_id + "";
								// 进入聊天室
								enterChatRoom(chatroom_id);
								mIQWarView.initData(new MainGameInfo(), mTheHostInf.room_id + "", new InterfaceConstants.ActivityStatus() {
									@Override
									public boolean isActivityRunning() {
										return mIsActivityRunning;
									}
								});
								live_room_id = mTheHostInf.room_id + "";
								// The immediate query fills the header counts; the poll from
								// initRunnable takes over 60 s later.
								selectZhuboline(live_room_id);
								mGameDahuaLayout.setRoom_id(live_room_id);
								SolvaLinLog.e(TAG, "Action live_room_id==" + live_room_id);
								int gx = Integer.parseInt(mTheHostInf.total_contribution);
								mTvFollows.setText(PubUiUtils.getInstance().setItemContriBution(gx));// --主播贡献值
								ImageLoader.getInstance().displayImage(mTheHostInf.avatar, headtouxiang, options);// 设置头像
								PubUiUtils.getInstance().setNickNmae(mTheHostInf.display_name, mTvStartroomNamne);
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						try {
							String str = new String(volleyError.networkResponse.data, "UTF-8");
							SolvaLinLog.e(TAG, "ZHOU01 请求主播信息失败== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
						} catch (Exception e) {
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
				return headers;
			}
		};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);

	}

	// 进入聊天室
	private void enterChatRoom(final String chatroom_id) {
			// Enters the chat room with an extension holding the display name and the level as a
			// string; receivers accept the level as String or Integer.
			SolvaLinLog.e(TAG, "ZHOU01 enterChatRoom chatroom_id =" + chatroom_id);

		EnterChatRoomData data = new EnterChatRoomData(chatroom_id);
		Map<String, Object> extension = new HashMap<>();
		String nickname = CacheUtils.getString("display_name");
		extension.put("nickname", nickname);// 仅第三方集成时需要
		extension.put("level", CacheUtils.getInt("level_add") + "");
		data.setExtension(extension);
		NIMClient.getService(ChatRoomService.class).enterChatRoom(data)
			.setCallback(new RequestCallback<EnterChatRoomResultData>() {
				@Override
				public void onSuccess(EnterChatRoomResultData result) {
						SolvaLinLog.e(TAG, "logIm 进入聊天室成功");
				}

				@Override
				public void onFailed(int i) {
						SolvaLinLog.e(TAG, "logIm 进入聊天室失败==" + i);
					// Retries after leaving the room: the counter reaches 1 and 2 and retries each
					// time, and the third failure stops, so at most three attempts are made;
					// onDestroy resets the counter.
					logEnterChatRoomCount = logEnterChatRoomCount + 1;
					if (logEnterChatRoomCount < 3) {// 失败不足3次时退出聊天室后重新进入
						NIMClient.getService(ChatRoomService.class).exitChatRoom(chatroom_id);// 调用退出聊天室的接口
							SolvaLinLog.e(TAG, "logIm 进入聊天室失败 退出聊天室 重新登录");
						enterChatRoom(chatroom_id);
					}
				}

				@Override
				public void onException(Throwable throwable) {
				}
			});
	}

	// 接收礼物信息
	public void liwu(ChatRoomMessage chatRoomMessage) {
		// Handles a custom message whose remote extension carries a string "action" and usually a
		// "data" map. The close-game action hides all game UI and skips gameEvent; any other
		// action is parsed here and then passed to gameEvent even if parsing failed.
		liwu = chatRoomMessage.getRemoteExtension();
		seedliwu.action = Integer.parseInt((String) liwu.get("action"));
		SolvaLinLog.e(TAG, "liwuResult:" + liwu.toString());
		if (seedliwu.action == ImMsgCode.Close_Game_Modle) {
			mGameDahuaLayout.setVisibility(View.GONE);
			mIQWarView.setVisibility(View.GONE);
			mBtnGamehelp.setVisibility(View.GONE);
			mTvToushi.setVisibility(View.GONE);
			mBtnEmail.setVisibility(View.GONE);
			mBtnDianzan.setVisibility(View.VISIBLE);
			// players -1 marks no game, the same value onDestroy writes.
			CacheUtils.setInt("players", -1);
		} else {
			try {
				// data is a shared field, so gameEvent reads the map from this message.
				data = (Map<String, Object>) liwu.get("data");
				if (seedliwu.action == 3002) {// 点赞
					PubUiUtils.getInstance().dianzanEvent(mFavorLayout, liwu);
				} else if (seedliwu.action == 3003) {// 禁播
					// Flag 1 only shows a dialog. Flag 2 does not stop the live here: it marks a
					// seal check and asks the server, and selectZhuboline stops only on
					// confirmation. Other flags are ignored here.
					seedliwu.control_flag = Integer.parseInt((String) data.get("control_flag"));// 0没有禁播，1关闭禁播，2永久禁播，3关闭禁言，4永久禁言
					if (seedliwu.control_flag == 1) {// 关闭禁播
						PubUiUtils.getInstance().showOneBtnDialog(context, getString(R.string.closure_zg), null);
					} else if (seedliwu.control_flag == 2) {// 永久禁播，向服务器查询状态确认后停止直播
						// Without a room id there is nothing to query, so the ban message is
						// ignored.
						if (!TextUtils.isEmpty(live_room_id)) {
							mSealCheckPending = true;
							selectZhuboline(live_room_id);
						}
					}

				} else if (seedliwu.action == 3001) {// 礼物效果,头像底部滚动布局
					// Each gift refreshes the host info so the contribution text updates.
					mStartLive.getHostInfo(CacheUtils.getString("user_id"), context, mTvFollows);// 送礼物的时候刷新主播信息
					if (data != null) {
						// 谁送礼物信息
						seedliwu.prop_id = Integer.parseInt((String) data.get("prop_id"));
						seedliwu.prop_name = (String) data.get("prop_name");
						// prop_qty is cast directly, so it must arrive as a number; a string there
						// throws and the catch below drops the gift.
						seedliwu.prop_qty = (Integer) data.get("prop_qty");
						seedliwu.nickname = (String) data.get("nickname");
						seedliwu.avatar = (String) data.get("avatar");// 头像信息
						Object objInt = data.get("level");
						if (objInt != null) {
							if (objInt instanceof String) {
								seedliwu.level = Integer.parseInt((String) objInt);
							} else if (objInt instanceof Integer) {
								seedliwu.level = (Integer) objInt;
							}
						}
						SolvaLinLog.e(TAG, "seedliwu.prop_id =" + seedliwu.prop_id + " seedliwu.nickname =" + seedliwu.nickname);
						BeanComment beanCom = new BeanComment(seedliwu.nickname, "赠送", seedliwu.yx_accid, seedliwu.level, -1);
						BeanComment beanComment = new BeanComment(seedliwu.nickname, "", seedliwu.level);
						// Prop ids 1 to 6 each map to one banner type and one chat line type;
						// other ids leave both unset and are filtered out below.
						switch (seedliwu.prop_id) {
						case 1:
							chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_XIAOCAO, beanComment, seedliwu.prop_qty, seedliwu.avatar);
							item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_XIAOCAO, beanCom);
							break;
						case 2:
							chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_HOUSAILEI, beanComment, seedliwu.prop_qty, seedliwu.avatar);
							item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_HOUSAILEI, beanCom);
							break;
						case 3:
							chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_WANAN, beanComment, seedliwu.prop_qty, seedliwu.avatar);
							item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_WANAN, beanCom);
							break;
						case 4:
							chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_BAOBAO, beanComment, seedliwu.prop_qty, seedliwu.avatar);
							item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_BAOBAO, beanCom);
							break;
						case 5:
							chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_XIAOXIANROU, beanComment, seedliwu.prop_qty, seedliwu.avatar);
							item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_XIAOXIANROU, beanCom);
							break;
						case 6:
							chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_SHIGUANGJI, beanComment, seedliwu.prop_qty, seedliwu.avatar);
							item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_SHIGUANGJI, beanCom);
							break;
						default:
							break;
						}

						// A shielded sender, or an unknown gift id, gets neither the chat line nor the gift banner.
						if (seedliwu.prop_id < 1 || seedliwu.prop_id > 6 || mStartLive.findShieldingNickName(seedliwu.nickname, mTheHostInf.room_id + "", "1")) {
							SolvaLinLog.e(TAG, "接收消息执行if");
						} else {

							// Both branches add the row; only the at-bottom branch scrolls, so
							// with 10 rows and lastPostion 9 the new row at index 10 is brought
							// into view.
							if (lastPostion != listChatmessge.size() - 1) {
								chatRoomMessageAdapter.addData(item, listChatmessge.size());
							} else {
								chatRoomMessageAdapter.addData(item, listChatmessge.size());
								mChatRoomLv.scrollToPosition(listChatmessge.size() - 1);
							}

							// The banner item is tagged with the sender nickname and handed to
							// AnimationUtils together with the banner list, its view and its
							// adapter.
							chatLiwuitem.mNickName = seedliwu.nickname;
							AnimationUtils.getInstance().addItemOrRefreshItem(listChatLiwu, chatLiwuitem, mChatRoomLiwuRv, chatRoomLiwuAdapter, this);

						}
					}
				} else if (seedliwu.action == 9001) {// 进入房间
					if (intent.getBooleanExtra("istickets", false)) {
						mStartLive.getHostInfo(CacheUtils.getString("user_id"), context, mTvFollows);// 通过接口获取主播信息
					}
					// Action 9001 adds one viewer and a welcome line with the message's own sender
					// nick and content; the count is shown as a raw number, without the
					// ten-thousand shortening of selectZhuboline.
					renshuCount++;
					Object objInt = data.get("level");
					if (objInt != null) {
						if (objInt instanceof String) {
							seedliwu.level = Integer.parseInt((String) objInt);
						} else if (objInt instanceof Integer) {
							seedliwu.level = (Integer) objInt;
						}
					}
					String machine_Nick = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
					String content = chatRoomMessage.getContent();
					BeanComment machineComment = new BeanComment(machine_Nick, content, seedliwu.level);
					item = new ChatMessageItem(ChatMessageItem.TYPE_WELCOME, machineComment);
					addItemMsg(item);
					mTvThiscount.setText(renshuCount + "");
				}
				SolvaLinLog.e(TAG, "gameEvent  exrun:");
			} catch (Exception e) {
				SolvaLinLog.e(TAG, "action e.getMessage  =" + e.getMessage());
			}
			// Also runs after an exception above, with whatever seedliwu.action and data hold at
			// that point.
			gameEvent();
		}

	}

	// ----------礼物以及游戏逻辑之间的处理-----------//
	private void gameEvent() {
		// Dispatches game actions from the shared seedliwu and data fields filled by liwu; each
		// case checks which game view is visible before acting.
		SolvaLinLog.e(TAG, "gameEvent   action:" + seedliwu.action);
		switch (seedliwu.action) {
		case ImMsgCode.GAME_ADDPLAY:// 加入游戏
			if (data != null) {
				seedliwu.user_id = (String) data.get("user_id");
				// players counts other joiners plus the host, who is set to 1 in initDahuaGame.
				// With min_players 2, the first other player raises it from 1 to 2 and the start
				// button switches to START.
				if (!seedliwu.user_id.equals(CacheUtils.getString("user_id"))) {
					CacheUtils.setInt("players", CacheUtils.getInt("players") + 1);// 玩家中不包括本人
				}
				if (mGameDahuaLayout.getVisibility() == View.VISIBLE) {
					seedliwu.avatar = (String) data.get("avatar");
					seedliwu.nickname = (String) data.get("nickname");
					seedliwu.user_id = (String) data.get("user_id");
					seedliwu.seat_order = (Integer) data.get("seat_order");
					if (!seedliwu.user_id.equals(CacheUtils.getString("user_id"))) {
						mGameDahuaLayout.AddPlay(seedliwu);
						if (CacheUtils.getInt("players") >= CacheUtils.getInt("min_players")) {// 当前已加入玩家大于等于最小开始条件
							mGameDahuaLayout.setBtn2Status(GameDahuaLive.LiveGamePlayBtn2Status.START);
						}
					}
				}
				// The quiz view only learns that someone other than the host joined.
				if (mIQWarView.getVisibility() == View.VISIBLE && !seedliwu.user_id.equals(CacheUtils.getString("user_id"))) {
					mIQWarView.gameJoinNewPlayer();
				}
			}
			break;
		case ImMsgCode.GAME_EXITPLAY:// 离开游戏
			if (data != null) {
				seedliwu.user_id = (String) data.get("user_id");
				seedliwu.seat_order = (Integer) data.get("seat_order");
				if (mGameDahuaLayout.getVisibility() == View.VISIBLE) {
					seedliwu.avatar = (String) data.get("avatar");
					seedliwu.nickname = (String) data.get("nickname");
					mGameDahuaLayout.ExitGame(seedliwu.user_id);
					// The count drops only while status is "ready"; a leave during play leaves it
					// unchanged. With min_players 2, going from 2 to 1 sets the button back to
					// WAIT.
					if (CacheUtils.getString("status").equals("ready")) {
						CacheUtils.setInt("players", CacheUtils.getInt("players") - 1);
						if (CacheUtils.getInt("players") < CacheUtils.getInt("min_players")) {
							mGameDahuaLayout.setBtn2Status(GameDahuaLive.LiveGamePlayBtn2Status.WAIT);
						}
					}
				}
				// The quiz view handles leaves also while the finish view is showing.
				if (mIQWarView.getVisibility() == View.VISIBLE || mGameFinishView.getVisibility() == View.VISIBLE) {
					mIQWarView.gameExitPlayer();
				}
			}
			break;
		case ImMsgCode.GAME_START_PLAY:// 游戏开始
			if (mGameFinishView.getVisibility() == View.VISIBLE) {
				mGameFinishView.closeGameFinishView();
			}
			// isComm is cleared at each start and set again only by a host timeout; status "play"
			// keeps later leaves from changing the player count.
			ImMsgCode.isComm = false;
			CacheUtils.setString("status", "play");
			if (mGameDahuaLayout.getVisibility() == View.VISIBLE) {
				beginGame();
			}
			if (mIQWarView.getVisibility() == View.VISIBLE) {
				mIQWarView.startGame(null);
			}
			break;
		case ImMsgCode.GAME_END:// 游戏结束
			gameEndExectue();
			break;

		case ImMsgCode.GAME_START_PLAY_GAME_OVER:// 结算
			if (mGameDahuaLayout.getVisibility() == View.VISIBLE) {
				String check_user = "";
				// An empty data map prints as "{}" and carries no check user.
				if (data != null && !data.toString().equals("{}")) {
					check_user = (String) data.get("check_user");
					SolvaLinLog.e("test_tag", "liwu check_user " + check_user + " 当前该那一个玩家id user_id " + nextuser_id);
					if (!TextUtils.isEmpty(check_user)) {
						ImMsgCode.iszhuboNum = false;
						mGameDahuaLayout.Check_User(check_user, nextuser_id);
					}

				}
				mGameDahuaLayout.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE);// 不显示结算面版

				// The settlement dialog uses check_user and the nextuser_id stored by the last
				// GAME_START_PLAY_NEXT.
				getGameResult(check_user, nextuser_id);// 获取结算结果

				// When the host timed out this round, the host leaves the game 3 s after
				// settlement; success and failure are not acted on.
				if (ImMsgCode.isComm) {
					TaskExcutor.executeOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImMsgCode imMsgCode = new ImMsgCode(); // --- 主播退出游戏
							imMsgCode.exitGame(live_room_id, new ImMsgCode.exitGameCallback() {
								@Override
								public void exitGameSuccess() {
								}

								@Override
								public void exitGameFail() {
								}
							}, context);
						}
					}, 3000L);
				} else {
					ImMsgCode.isComm = false;
				}

			}
			if (mIQWarView.getVisibility() == View.VISIBLE) {
				mIQWarView.gameFinish(-1);// 不管是否赢都调用一下游戏结束的处理
				SolvaLinLog.e(TAG,"gameFinish ");
			}
			break;
		case ImMsgCode.GAME_START_PLAY_NEXT:// 轮转出数
			if (data != null) {
				seedliwu.cur_user = (String) data.get("cur_user");
				// The next player's id is kept for settlement. When the move carries "num", a bid
				// of one point sets both one-point flags, and any other point clears only
				// isJiaoOneKai.
				nextuser_id = (String) data.get("user_id");
				boolean isExts = data.containsKey("num");

				mGameDahuaLayout.UpdateGameStatus(seedliwu, data);// 刷新玩家信息,重新画面
				if (isExts) {
					if ((Integer) data.get("points") == 1) {// 叫一时不能选择开
						ImMsgCode.isJiaoOne = true;
						ImMsgCode.isJiaoOneKai = true;
					} else {
						ImMsgCode.isJiaoOneKai = false;
					}
				}
			}
			break;
		case ImMsgCode.GAME_START_TIMEOUT:// 玩家出数超时
			List<String> timeOut = (List<String>) data.get("user_id");
			// The first id in the timed-out list is compared with the host; a match sets isComm so
			// the next settlement takes the host out of the game.
			if (timeOut.get(0).equals(CacheUtils.getString("user_id"))) {
				ImMsgCode.isComm = true;
			}
			mGameDahuaLayout.timeOut(data);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取结算面板数据
	 * @param check_user
	 * @param nextuser_id
     */
	public void getGameResult(final String check_user ,final String nextuser_id) {
		// A new settlement dialog is built only when none is showing; the 60 s auto-dismiss is
		// scheduled only if the dialog is already showing right after getAllResult returns.
		if ( mCustomDialogGameList == null || !mCustomDialogGameList.isShowing() ) {
		CustomDialogGameList.Builder builder = new CustomDialogGameList.Builder(context, true);
		builder.setGameDahuaLive(mGameDahuaLayout);
		builder.setGamesList(mGameDahuaLayout.mGamesList);
		mCustomDialogGameList = builder.create();
		builder.getAllResult(live_room_id, mGameDahuaLayout.mRclViewDahua,check_user, nextuser_id,mIsActivityRunning);
		if (mCustomDialogGameList.isShowing()) {
			TaskExcutor.executeOnUiThread(new Runnable() {
				@Override
				public void run() {
					mCustomDialogGameList.dismiss();
				}
			}, 60000L);
		}
	}

	}

	/**
	 * 開始遊戲
	 */
	private void beginGame() {
		// Dice animation first, then the round result 2 s later.
		mGameDahuaLayout.startDiceDoAnimtion();
		TaskExcutor.executeOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGameDahuaLayout.StartGameResult();
			}
		}, 2000L);
	}

	// 添加数据,判断当前是否更新数据
	synchronized void addItemMsg(ChatMessageItem item) {
		// Adds one chat row and follows it only when the user was at the bottom: with 10 rows and
		// lastPostion 9 the list scrolls to row 10, with lastPostion 4 it stays put. Exceptions
		// are swallowed, which also covers calls after onDestroy has set the list to null.
		try {
			if (lastPostion != listChatmessge.size() - 1) {
				chatRoomMessageAdapter.addData(item, listChatmessge.size());
			} else {
				chatRoomMessageAdapter.addData(item, listChatmessge.size());
				if (listChatmessge.size() > 0) {
					mChatRoomLv.scrollToPosition(listChatmessge.size() - 1);
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取最近一次直播记录并刷新结束界面
	 */
	public void getLivejilu() {
		// index=1 and size=1 request only the latest record, whose likes and total audience fill
		// the end screen; an empty array leaves the end screen unchanged.
		String liveRecordUrl = Constants.LIVEJILU + CacheUtils.getString("user_id") + "/live/histories?index=1&size=1";
		SolvaLinLog.e(TAG, "getLivejilu  liveRecordUrl =" + liveRecordUrl);
		StringRequest livejilu = new StringRequest(Request.Method.GET,
				liveRecordUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String message) {
						SolvaLinLog.e(TAG, "onEvent evenType 获取直播记录  =" + message.toString());
						try {
							JSONArray jsy = new JSONArray(message);
							if (jsy != null && jsy.length() > 0) {
								JSONObject jsobj = jsy.optJSONObject(0);
								mLiveRecord = new Gson().fromJson(jsobj.toString(), LiveRecord.class);
							}

							if (mLiveRecord != null) {
								MtvZongzan.setText(mLiveRecord.gains_likes + "");
								mTvZongWacth.setText(mLiveRecord.total_audience + "");
							}

						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError volleyError) {
						SolvaLinLog.e(TAG, "getLivejilu onErrorResponse=");
						try {
							String str = new String(volleyError.networkResponse.data, "UTF-8");
							SolvaLinLog.e(TAG, "删除最近直播回放记录失败== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
						} catch (Exception e) {
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
				return headers;
			}
		};
		livejilu.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(livejilu);

	}

	public void StopStream() {

		// mTheHostInf may still be unset when this is called.
		if (mTheHostInf != null && mTheHostInf.chatroom_id != null) {
			// The chat room id goes to mStartLive.SelectJinyan only when the host record exists.
			mStartLive.SelectJinyan(mTheHostInf.chatroom_id + "");
		}

		mCameraPreview.setVisibility(View.INVISIBLE);
		// The room's entry in the application-wide shield map is removed.
		if (SolvaLinApplication.pingbi != null && mTheHostInf != null) {
			SolvaLinApplication.pingbi.remove(mTheHostInf.room_id + "");
		}

		// The end screen is shown at once, before the server answers.
		mRvallLayout.setVisibility(View.GONE);
		if (mLlzonglayout != null) {
			mLlzonglayout.setVisibility(View.VISIBLE);
		}
		// DELETE on the stop URL ends the live on the server. On success the flags are cleared,
		// the network timeout is cancelled and the latest record is loaded; on error only
		// isPushRunning is cleared.
		StringRequest request = new StringRequest(Request.Method.DELETE,
				Constants.STOP_LIVESEED_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						SolvaLinLog.e(TAG, "onEvent evenType 停止成功" + s.toString());
						isPushRunning = false;
						recording = false;
						timeOutHandler.removeCallbacks(timeOutRun);
						getLivejilu();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						try {
							String str = new String(volleyError.networkResponse.data, "UTF-8");
							SolvaLinLog.e(TAG, "停止直播==" + str);
							isPushRunning = false;
						} catch (Exception e) {
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
				return headers;
			}
		};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);

	}

	// 被永久禁播时停止直播并关闭界面
	public void Sealtheroom() {
		// Same stop request as StopStream, but on success it stops pushing, leaves the chat room
		// and closes the screen without showing the end screen.
		StringRequest request = new StringRequest(Request.Method.DELETE,
				Constants.STOP_LIVESEED_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						SolvaLinLog.e(TAG, "停止成功" + s.toString());
						isPushRunning = false;
						recording = false;
						finsPusLive();
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						try {
							String str = new String(volleyError.networkResponse.data, "UTF-8");
							SolvaLinLog.e(TAG, "停止直播==" + str);
							isPushRunning = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
				return headers;
			}
		};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);

	}

	// 删除直播回放
	private void deleteShiping() {
		// Deletes the host's replay; only success gives feedback.
		String deleteUrl = Constants.DELETESHIPING + CacheUtils.getString("user_id");
		SolvaLinLog.e(TAG, "deleteUrl =" + deleteUrl);
		StringRequest request = new StringRequest(Request.Method.DELETE,
				deleteUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						PubUiUtils.showToast(R.string.del_ok);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
				return headers;
			}
		};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);
	}

	/**
	 * Torch toggle; onClick reaches it only with the back camera.
	 */
	private void onFlashClick() {
		if (isFlashOpened) {
			mStreamer.toggleTorch(false);
			isFlashOpened = false;
			mBtnOpenDeng.setBackgroundResource(R.mipmap.ic_flash_off);// ----闪光灯关闭角标
		} else {
			mStreamer.toggleTorch(true);
			isFlashOpened = true;
			mBtnOpenDeng.setBackgroundResource(R.mipmap.ic_flash_open);// ----闪光灯打开角标
		}
	}

	private void beginInfoUploadTimer() {
		// Creates the timer once and only with printDebugInfo; the task is scheduled after 100 ms
		// and every 3 s, and its body is empty.
		if (printDebugInfo && timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 100L, 3000L);
		}
	}

	private void onSwitchCamClick() {
		long curTime = System.currentTimeMillis();
		// Clicks at 0 ms and 600 ms switch once; a further click at 1000 ms switches again.
		if (curTime - lastClickTime >= 1000L) {// 一秒内只切换一次
			lastClickTime = curTime;
			mStreamer.switchCamera();
		}
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Tear-down resets shared game state in ImMsgCode and the cache ("players" to -1, "status"
		// to "ready") so the next screen starts from scratch, then stops message delivery, leaves
		// the chat room, cancels handlers and the timer, and closes the helper database.
		EventBus.getDefault().unregister(this);
		ImMsgCode.numinit = 0;
		ImMsgCode.pointsinit = 0;
		CacheUtils.setInt("players", -1);// 當前退出則表示為初始化
		ImMsgCode.isFristJiao = true;
		CacheUtils.setString("status", "ready");// 如果沒有正常退出需要重置為準備階段
		logEnterChatRoomCount = 0;
		NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
		if (chatroom_id != null) {
			NIMClient.getService(ChatRoomService.class).exitChatRoom(chatroom_id);
		}
		mDanmakuFactory = null;
		// Runnables the observer queued earlier can still arrive after this; addItemMsg swallows
		// the failure.
		listChatmessge = null;
		executorService.shutdownNow();
		if (mMainHandler != null) {
			// Removes the poll, then every other pending callback and message, which includes the
			// delayed restarts posted by mOnErrorListener.
			mMainHandler.removeCallbacks(mDownTimeRunnable);
			mMainHandler.removeCallbacksAndMessages(null);
			mMainHandler = null;
		}
		if (timer != null)
			timer.cancel();

		if (mStartLive != null) {
			mStartLive.CloseDB();
			mStartLive = null;
		}
		ShareUtils.getInstance(this).onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the preview after a pause; while a stream is running, video is turned back on.
		startCameraPreviewWithPermCheck();
		mStreamer.onResume();
		if (mStreamer.isRecording())
			mStreamer.setAudioOnly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		mStreamer.onPause();
		mStreamer.stopCameraPreview();
		// While streaming, a paused screen keeps sending audio only and stops the camera preview.
		if (mStreamer.isRecording())
			mStreamer.setAudioOnly(true);
	}

	private HBAlarmDialog dialog;

	// ---结束直播确认框
	private void stopDialog() {
		// Hides the share layer and shows the overlay before asking; a dialog still showing is
		// dismissed and replaced.
		mShareRyt.setVisibility(View.GONE);
		mRvallLayout.setVisibility(View.VISIBLE);
		if (mIsActivityRunning) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new HBAlarmDialog(context);
			SolvaLinLog.e(TAG, "执行if");
			dialog.setTitle(getResources().getString(R.string.tip));
			dialog.setRightBtnStr(getString(R.string.confirm_normal));
			dialog.setContent(getString(R.string.play_finish_confirm));
			dialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.setRightBtnListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// finsPusLive runs before StopStream, so its cancelAll happens before the stop
					// request is queued and cannot cancel it.
					finsPusLive();
					StopStream();
				}
			});
			dialog.show();
		}
	}

	public void finsPusLive() {
		// --停止推流
		mStreamer.stopStream();
		// Stops pushing, resets the viewer count, leaves the chat room, stops receiving messages
		// and cancels queued Volley requests tagged "volley".
		recording = false;
		if (timer != null)
			timer.cancel();
		// ---退出该房间号,注销
		renshuCount = 0;
		NIMClient.getService(ChatRoomService.class).exitChatRoom(chatroom_id);
		SolvaLinLog.e(TAG, "logIm 执行退出聊天室");
		NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);// ---不接收通知消息
		SolvaLinApplication.getQueue().cancelAll("volley");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (mGameFinishView.getVisibility() == View.VISIBLE) {
				mGameFinishView.closeGameFinishView();
			} else if (mLlzonglayout.getVisibility() == View.VISIBLE) {
				finish();
			} else {
				stopDialog();
			}
			return true;
		}
		default:
			break;
		}
		// Back closes the finish screen, the end screen, or asks for confirmation. Other keys go
		// to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void initShare(Bundle savedInstanceState) {
		ShareUtils.getInstance(this).initWeiBoShare(this, savedInstanceState);
		// The WeChat and QQ API objects are stored on the application object for the share
		// helpers.
		SolvaLinApplication.getInstance().api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		SolvaLinApplication.getInstance().mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// New intents go to the Weibo share helper, which receives share results this way.
		ShareUtils.getInstance(this).onWeiBoNewIntent(intent, this);
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ShareUtils sees the result before the default handling.
		ShareUtils.getInstance(this).onActivityResult(requestCode, resultCode, data, this);
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The QQ share callbacks only log.
	 */
	@Override
	public void onComplete(Object o) {
		SolvaLinLog.e(TAG, "qq ShareListener onCancel");
	}

	@Override
	public void onError(UiError uiError) {
		SolvaLinLog.e(TAG, "qq ShareListener onComplete");
	}

	@Override
	public void onCancel() {
		SolvaLinLog.e(TAG, "qq ShareListener onError");
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		SolvaLinLog.e("login", "onResp");
		int result;
		// WeChat share result codes: 0 success, -2 cancelled, -4 and every other code failure,
		// each shown as a toast.
		switch (resp.errCode) {
			case 0:// 成功
				result = R.string.weibosdk_demo_toast_share_success;
				break;
			case -2:// 用户取消
				result = R.string.weibosdk_demo_toast_share_canceled;
				break;
			case -4:// 认证被拒绝
				result = R.string.weibosdk_demo_toast_share_failed;
				break;
			default:
				result = R.string.weibosdk_demo_toast_share_failed;
				break;
		}
		PubUiUtils.showToast(result);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		SolvaLinLog.e(TAG, ""+baseResponse.errCode);

		// Weibo share result: 0 success, 1 cancelled, 2 failed with message and code; other codes
		// show nothing.
		switch (baseResponse.errCode) {
			case 0:// 成功
				PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_success);
				break;
			case 1:// 取消
				PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_canceled);
				break;
			case 2:// 失败
				PubUiUtils.showToast(getResources().getString(R.string.weibosdk_demo_toast_share_failed)
						+ baseResponse.errMsg+":"+baseResponse.errCode);
				break;
			default:
				break;
		}
	}

	/**
	 * Stops the live when the network timeout fires.
	 */
	Handler timeOutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case TIME_OUT:
					StopStream();
					SolvaLinLog.e(TAG, "onEvent evenType ----------------------- 连接超时111");
					break;
				default:
					break;
			}
		}

	};
	private Runnable timeOutRun;

	public void startTimeOut() {
		// Restarting replaces any pending timeout, so only the latest disconnect counts: losses at
		// 0 s and 30 s lead to a stop at 90 s unless type 133 arrives first.
		timeOutHandler.removeCallbacks(timeOutRun);
		timeOutRun = new Runnable() {

			@Override
			public void run() {
				timeOutHandler.sendEmptyMessage(TIME_OUT);
			}
		};
		timeOutHandler.postDelayed(timeOutRun, 60000L);
	}

	/**
	 * 网络状态事件：断开后计时超时停止直播，恢复后取消计时
	 */
	public void onEvent(LoginEvent evenType) {
		// EventBus delivers LoginEvent here by the onEvent method name. Type 134 starts the 60 s
		// timeout and 133 cancels it; other types, including the 135, 136 and 401 this activity
		// posts, are only logged.
		SolvaLinLog.e(TAG, "onEvent evenType:" + evenType.type);
		if (evenType.type == 134) {
			startTimeOut();
			SolvaLinLog.e(TAG, "onEvent evenType ------------ 执行网络断开连接 ");
		} else if (evenType.type == 133) {
			SolvaLinLog.e(TAG, "网络可以使用");
			timeOutHandler.removeCallbacks(timeOutRun);
		}
	}

	@Override
	@Nullable
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		return super.onWindowStartingActionMode(callback);
	}

	private void hidenShareRyt(boolean isRunningPlayer) {
		mShareRyt.setVisibility(View.GONE);
		if (isPushRunning) {
			mRvallLayout.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void finish() {
		// Stops the quiz timer and marks the screen not running, then releases the streamer after
		// super.finish.
		mIQWarView.stopDownTime();
		mIsActivityRunning = false;
		super.finish();
		mStreamer.release();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch down on the overlay, gift list or dice views collapses the input; returning true
		// consumes every event on those views.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			myHandler.sendEmptyMessage(11005);
			SolvaLinLog.e(TAG, " -----onTouch 发送 myHandler =11005");
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * true hides chat, quiz view, both bars and the coin text for the finish view; false shows
	 * them again and resets the quiz status.
	 */
	private void setGameFinishMode(boolean isGameFinishViewOpen) {
		if (isGameFinishViewOpen) {
			mChatRoomLv.setVisibility(View.GONE);
			mIQWarView.setVisibility(View.GONE);
			relativeLayout1.setVisibility(View.GONE);
			rl_startlive_seed.setVisibility(View.GONE);
			mTvToushi.setVisibility(View.GONE);

		} else {
			mChatRoomLv.setVisibility(View.VISIBLE);
			mIQWarView.setVisibility(View.VISIBLE);
			relativeLayout1.setVisibility(View.VISIBLE);
			rl_startlive_seed.setVisibility(View.VISIBLE);
			mTvToushi.setVisibility(View.VISIBLE);
			mIQWarView.resetStatus();
		}

	}

	/**
	 * Starts the dice view's countdown at 0; the View parameter fits a layout onClick handler.
	 */
	public void testOOO(View v) {
		mGameDahuaLayout.downTime(0);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		// Binds views; context must already be set because the gift list's layout manager and
		// adapter use it.
		mGameDahuaLayout = (GameDahuaLive) this.findViewById(R.id.game_dahua_layout);
		mIQWarView = (IQWarView) this.findViewById(R.id.iq_view);

		mCameraPreview = (GLSurfaceView) this.findViewById(R.id.camera_preview);
		img_start_fufei = (ImageView) this.findViewById(R.id.img_start_fufei);
		mTvThiscount = (TextView) this.findViewById(R.id.tv_startlive_seed_thiscount);
		headtouxiang = (CircleImageView) this.findViewById(R.id.iv_startlive_seed_headimage);
		iv_daoshu = (ImageView) this.findViewById(R.id.iv_daoshu);
		mReLayout_daoshu = (RelativeLayout) this.findViewById(R.id.relayout_daoshu);
		mRlzhubotouxiang = (RelativeLayout) this.findViewById(R.id.rl_touxiangbuju);
		mTvFollows = (TextView) this.findViewById(R.id.tv_startlive_seed_follows);
		mTvStartroomNamne = (TextView) this.findViewById(R.id.tv_start_hostliveName);
		mChatRoomLv = (RecyclerView) this.findViewById(R.id.lv_lv_startlive_seed_chatroom);
		mTvToushi = (TextView) this.findViewById(R.id.tv_live_toushi);// 投币数量
		mBtnGamehelp = (Button) this.findViewById(R.id.btn_live_help);// --游戏规则
		mBtnEmail = (Button) this.findViewById(R.id.btn_startlive_seed_came_email);
		mBtnDianzan = (Button) this.findViewById(R.id.btn_startlive_dianzan);// ---点赞
		mGameFinishView = (GameFinishView) this.findViewById(R.id.game_finish_liveview);
		mLlzonglayout = (LinearLayout) this.findViewById(R.id.ll_startlive_endlayout);
		mTvZongWacth = (TextView) this.findViewById(R.id.tv_startlive_thisallwacch);
		MtvZongzan = (TextView) this.findViewById(R.id.tv_startlive_thiszan);
		mTvDeletelive = (Button) this.findViewById(R.id.tv_startlive_deletelive);
		mBtnSavelive = (Button) this.findViewById(R.id.btn_startlive_savelive);
		mBtnpengyouquan = (Button) this.findViewById(R.id.btn_startlive_pengyouquan);
		mBtnqq = (Button) this.findViewById(R.id.btn_startlive_qq);
		mBtnweixin = (Button) this.findViewById(R.id.btn_startlive_weixin);
		mBtnkongjian = (Button) this.findViewById(R.id.btn_startlive_kongjian);
		mBtnweibo = (Button) this.findViewById(R.id.btn_startlive_weibo);
		mBtnfengxiang = (Button) this.findViewById(R.id.btn_startlive_seed_fenxiang);
		mFavorLayout = (FavorLayout) this.findViewById(R.id.ll_startlive_seed_dianzan_view);
		mBtnmeiyan = (Button) this.findViewById(R.id.btn_startlive_meiyan);
		mBtnSwitchModel = (Button) this.findViewById(R.id.btn_live_playergame);// 切换游戏按钮
		mBtncolse = (Button) this.findViewById(R.id.btn_stopliveseed);
		mBtnOpenDeng = (Button) this.findViewById(R.id.btn_startlive_seed_came_kaiguang);
		mBtnSeedSw = (Button) this.findViewById(R.id.btn_startlive_seed_came_sw);
		mBtngoinxian = (Button) this.findViewById(R.id.btn_startlive_guanzhu);
		// 礼物列表
		mChatRoomLiwuRv = (RecyclerView) findViewById(R.id.rv_startlive_liwu);
		mChatRoomLiwuRv.setLayoutManager(new LinearLayoutManager(context));
		chatRoomLiwuAdapter = new ChatRoomLiWuAdapter(listChatLiwu, context);
		mChatRoomLiwuRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
		mChatRoomLiwuRv.setAdapter(chatRoomLiwuAdapter);
		// Gift rows are spaced by 35, and touches on the list close the input.
		mChatRoomLiwuRv.addItemDecoration(new SpaceItemDecoration(35));
		mChatRoomLiwuRv.setOnTouchListener(this);
		mRvallLayout = (RelativeLayout) this.findViewById(R.id.rv_start_alllayout);
		mRvallLayout.setOnTouchListener(this);
		mBtnSend = (Button) this.findViewById(R.id.buttonSendMessage);
		// 放在mPlayerView下面的都是隐藏显示的布局
		mPlayerView = this.findViewById(R.id.rv_start_alllayout);
		// mPlayerView is looked up by the same id as mRvallLayout, so both fields refer to the
		// same overlay view.
		mViewInputLayout = this.findViewById(R.id.in_start_input_layout);

		mBtninput = (Button) this.findViewById(R.id.btn_startlive_input);
		mLinearLayout = (LinearLayout) this.findViewById(R.id.textMessageLayout);
		mEdInputCount = (EditText) this.findViewById(R.id.editTextMessage);// 输入内容编辑框
		relativeLayout1 = (RelativeLayout) this.findViewById(R.id.relativeLayout1);// 适配器上面部分布局
		rl_startlive_seed = (RelativeLayout) this.findViewById(R.id.rl_startlive_seed);// 适配器下面部分布局

	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		// The input panel is built once on mPlayerView with the audio switch, more-functions and
		// emoji buttons hidden; a later call reloads it instead.
		Container container = new Container(this);
		// 设置支持的行为面板 -- Config 可以自定义面板样式
		InputConfig inputConfig = new InputConfig();
		inputConfig.isTextAudioSwitchShow = false;
		inputConfig.isMoreFunctionShow = false;
		inputConfig.isEmojiButtonShow = false;
		// 设置并显示输入面板
		if (inputPanel == null) {
			inputPanel = new InputPanel(container, mPlayerView, getActionList(), inputConfig, true);
		} else {
			inputPanel.reload(container, inputConfig);
		}
		mPlayerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputPanel.collapse(false);
				TaskExcutor.executeOnUiThread(new Runnable() {
					@Override
					public void run() {
						myHandler.sendEmptyMessage(11004);
					}
				}, 500L);
			}
		});

		// Send button and editor action both send through mStartLive.sendMsg with the current
		// lastPostion, the chat list and adapter, the chat room id and the cached user id and
		// level, with type argument 1.
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("TAG", "当前输入的消息为 --- " + String.valueOf(mEdInputCount.getText().toString()));
				mStartLive.sendMsg(mEdInputCount, mChatRoomLv, nickname, lastPostion, listChatmessge, chatRoomMessageAdapter, chatroom_id, mEdInputCount, CacheUtils.getString("user_id"), CacheUtils.getInt("level_add"), 1);
			}
		});

		mEdInputCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				mStartLive.sendMsg(mEdInputCount, mChatRoomLv, nickname, lastPostion, listChatmessge, chatRoomMessageAdapter, chatroom_id, mEdInputCount, CacheUtils.getString("user_id"), CacheUtils.getInt("level_add"), 1);
				// Returning true consumes every editor action, so the keyboard's action key always
				// sends.
				return true;
			}
		});
		// The finish view runs in hosting mode and reports to the quiz view.
		mGameFinishView.setmIsCompere(true);
		mGameFinishView.setIQWarView(mIQWarView);
		mBtnDianzan.setOnClickListener(this);
		mBtnEmail.setOnClickListener(this);
		mBtncolse.setOnClickListener(this);
		mBtnOpenDeng.setOnClickListener(this);
		mRlzhubotouxiang.setOnClickListener(this);
		mBtnSeedSw.setOnClickListener(this);
		mBtnmeiyan.setOnClickListener(this);
		mBtnfengxiang.setOnClickListener(this);
		mBtngoinxian.setOnClickListener(this);
		mBtninput.setOnClickListener(this);
		mBtnGamehelp.setOnClickListener(this);
		mBtnSwitchModel.setOnClickListener(this);
		mTvDeletelive.setOnClickListener(this);
		mBtnSavelive.setOnClickListener(this);
		mBtnpengyouquan.setOnClickListener(this);
		mBtnqq.setOnClickListener(this);
		mBtnweixin.setOnClickListener(this);
		mBtnkongjian.setOnClickListener(this);
		mBtnweibo.setOnClickListener(this);
	}

	private void initIntentValue() {
		// activity启动后保持屏幕长亮不锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Keeps the screen on, marks the screen running and reads the extras; it runs first in
		// onCreate because initView and later setup read context and intent.
		mIsActivityRunning = true;
		context = this;
		intent = getIntent();
		mRounds = intent.getIntExtra("rounds", 0);
		SolvaLinLog.e("ssmak:", "startlive mRounds:" + mRounds);
		istickets = intent.getBooleanExtra("istickets", false);
		liveMode = intent.getStringExtra("liveMode");
		control_flag = intent.getStringExtra("control_flag");
		SolvaLinLog.e("ViewGameSwitchModel start", "liveMode " + liveMode);
		SolvaLinLog.e(TAG, " ----------- istickets =" + istickets);
	}

	private void gameEndExectue(){
		gameEnd();
	}
	/**
	 * Only the quiz game has a finish view: the play area is hidden, the finish view loads results
	 * for this room, and its callbacks switch the layout and reset the quiz status when it closes.
	 */
	private void gameEnd() {
		if (mIQWarView.getVisibility() == View.VISIBLE) {
			mIQWarView.mPlayView.setVisibility(View.GONE);
			mGameFinishView.setVisibility(View.VISIBLE);
			mGameFinishView.getGamenFinishData(live_room_id, new GameFinishView.outedCallback() {
				@Override
				public void userOutde() {
					mIQWarView.mIsJoinGame = false;
					mIQWarView.setGameStatus(IQWarView.GamePlayingType.WAIT);
				}

				@Override
				public void openView() {
					setGameFinishMode(true);
				}

				@Override
				public void closeView() {
					setGameFinishMode(false);
					mIQWarView.setGameStatus(IQWarView.GamePlayingType.WAIT_GOON);
					mIQWarView.checkGameEndBeginBtnStatus();
				}
			});
			mGameFinishView.showGameFinishView();
			// Event 138 goes to the quiz view after the finish view is shown.
			mIQWarView.onEvent(138);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the game finish view when it is showing, otherwise falls back to default
		// handling.
		if (mGameFinishView.getVisibility() == View.VISIBLE) {
			mGameFinishView.closeGameFinishView();
		} else {
			super.onBackPressed();
		}
	}

	private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
		@Override
		public void onInfo(int what, int msg1, int msg2) {
			switch (what) {
			case 0:
				SolvaLinLog.e(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
				break;
			// Camera init done: set 50 Hz anti-banding and start the stream, a second startStream
			// after the one in initStartLive.
			case 1000:
				SolvaLinLog.e(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
				setCameraAntiBanding50Hz();
				mStreamer.startStream();
				break;
			case 3001:
				SolvaLinLog.e(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
				break;
			case 3002:
				SolvaLinLog.e(TAG, "BW raise to " + msg1 / 1000 + "kbps");
				break;
			case 3003:
				SolvaLinLog.e(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
				break;
			default:
				SolvaLinLog.e(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
				break;
			}
		}
	};

	/**
	 * Logs each error code by name, then recovers: a camera service death restarts the preview
	 * after 3 s, the other camera and audio recorder errors are left alone, and every remaining
	 * code, connection and encoder errors included, restarts the stream after 3 s.
	 */
	private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
		@Override
		public void onError(int what, int msg1, int msg2) {
			switch (what) {
			case -2006:
				SolvaLinLog.e(TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
				break;
			case -2005:
				SolvaLinLog.e(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
				break;
			case -2004:
				SolvaLinLog.e(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
				break;
			case -2003:
				SolvaLinLog.e(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
				break;
			case -2002:
				SolvaLinLog.e(TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
				break;
			case -2001:
				SolvaLinLog.e(TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
				break;
			case -1011:
				SolvaLinLog.e(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
				break;
			case -1010:
				SolvaLinLog.e(TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
				break;
			case -1009:
				SolvaLinLog.e(TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
				break;
			case -1008:
				SolvaLinLog.e(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
				break;
			case -1007:
				SolvaLinLog.e(TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
				break;
			case -1006:
				SolvaLinLog.e(TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
				break;
			case -1004:
				SolvaLinLog.e(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
				break;
			case -1003:
				SolvaLinLog.e(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
				break;
			default:
				SolvaLinLog.e(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
				break;
			}
			switch (what) {
			case -2006:
				// 相机服务异常，停止预览后重新开启
				mStreamer.stopCameraPreview();
				// Posted through mMainHandler, so removeCallbacksAndMessages in onDestroy also
				// drops a pending restart.
				mMainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startCameraPreviewWithPermCheck();
					}
				}, 3000L);
				break;
			case -2005:
			case -2003:
			case -2002:
			case -2001:
				break;
			default:
				// 推流出错，3秒后重新推流
				mStreamer.stopStream();
				mMainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mStreamer.startStream();
					}
				}, 3000L);
				break;
			}
		}
	};
	/**
	 * Logs each stats report line from the streamer.
	 */
	private StatsLogReport.OnLogEventListener mOnLogEventListener = new StatsLogReport.OnLogEventListener() {
		@Override
		public void onLogEvent(StringBuilder singleLogContent) {
			SolvaLinLog.e(TAG, "------------------ 推流成功 -------------: " + singleLogContent.toString());
		}
	};
	private void setCameraAntiBanding50Hz() {
		Camera.Parameters parameters = mStreamer.getCameraCapture().getCameraParameters();
		// Sets 50 Hz anti-banding when camera parameters are available; without them nothing
		// changes.
		if (parameters != null) {
			parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
			mStreamer.getCameraCapture().setCameraParameters(parameters);
		}
	}

	/**
	 * 开启预览
	 */
	private void startCameraPreviewWithPermCheck() {
		// The preview starts only with both camera and audio permissions. Otherwise, on Android
		// 6.0 and later, camera, audio and storage permissions are requested, and below that
		// nothing happens here; a later call starts the preview once both are granted.
		int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
		if (cameraPerm != PackageManager.PERMISSION_GRANTED
				|| audioPerm != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String[] permissions = new String[] {
						Manifest.permission.CAMERA,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.READ_EXTERNAL_STORAGE
				};
				ActivityCompat.requestPermissions(this, permissions,
						PERMISSION_REQUEST_CAMERA_AUDIOREC);
			}
		} else {
			mStreamer.startCameraPreview();
		}
	}
}
