/*
 * Gift message entry pairing a type code with the comment it came from, a number and an avatar
 * string.
 */
package tv.solvalin.hbtv.model;

/**
 * 礼物消息项
 *
 */
public class ChatLiWuItem {

	/**
	 * Codes 2 to 7 are the same numbers as the TYPE_LIWU_ constants in ChatMessageItem.
	 */
	public static final int TYPE_XIAOCAO = 2;// xiaocao
	public static final int TYPE_HOUSAILEI = 3;// housailei
	public static final int TYPE_WANAN = 4;// wanan
	public static final int TYPE_BAOBAO = 5;
	public static final int TYPE_XIAOXIANROU = 6;// xiaoxianrou
	public static final int TYPE_SHIGUANGJI = 7;// shiguang


	public BeanComment beanComment;
	public int type;
	/**
	 * mNickName and mCount are not set by the constructor and stay null until assigned.
	 */
	public String mNickName;
	public int liNumber;
	public String imgTouxiang;
	public String mCount;

	public ChatLiWuItem(int type, BeanComment mBeanComment, int number, String touxiang) {
		this.type = type;
		this.beanComment = mBeanComment;
		this.liNumber=number;
		this.imgTouxiang=touxiang;
	}

	public int getType() {
		return type;
	}

	public BeanComment getBeanComment() {
		return beanComment;
	}


}
