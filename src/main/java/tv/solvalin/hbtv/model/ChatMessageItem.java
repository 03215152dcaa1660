/*
 * Chat list entry that tags a payload with a type code telling which kind of row it is.
 */
package tv.solvalin.hbtv.model;

/**
 * 聊天列表消息判断
 *
 */
public class ChatMessageItem {

	public static final int TYPE_MESSAGE = 0;
	public static final int TYPE_WELCOME = 1;// 欢迎
	/**
	 * Gift codes 2 to 7 match ChatLiWuItem's TYPE_ constants; the codes jump from 10 to 14 and
	 * then 16.
	 */
	public static final int TYPE_LIWU_XIAOCAO = 2;// xiaocao
	public static final int TYPE_LIWU_HOUSAILEI = 3;// housailei
	public static final int TYPE_LIWU_WANAN = 4;// wanan
	public static final int TYPE_LIWU_BAOBAO = 5;
	public static final int TYPE_LIWU_XIAOXIANROU = 6;// xiaoxianrou
	public static final int TYPE_LIWU_SHIGUANGJI = 7;// shiguang
	public static final int TYPE_MANAGEANDJINGYAN = 8;// 管理员和经验礼物
	public static final int TYPE_Enter = 9;// 直播房间提示信息（火爆啊等等信息）
	public static final int TYPE_GAMEDAHUA_CAIPAN_THREE = 10;// 游戏猜拳大话
	public static final int TYPE_GAMEDAHUA_CAIPAN_GAMEOVER = 14;// 游戏结束提示
	public static final int TYPE_GAMEIQ_PLAYCOUNT = 16;// IQ人数匹配成功

	private int type;
	public UserSeedMsgBean mUserSeedMsgBean;
	private BeanComment beanComment;

	/**
	 * Each constructor fills only one payload and leaves the other null, so a reader must use the
	 * getter that matches how the item was built.
	 */
	public ChatMessageItem(int type, UserSeedMsgBean beanComment) {
		this.type = type;
		this.mUserSeedMsgBean = beanComment;
	}

	public ChatMessageItem(int type, BeanComment mBeanComment) {
		this.type = type;
		this.beanComment = mBeanComment;
	}

	public int getType() {
		return type;
	}

	public BeanComment getBeanComment() {
		return beanComment;
	}

	public UserSeedMsgBean getUserSeedMsgBean() {
		return mUserSeedMsgBean;
	}
}
