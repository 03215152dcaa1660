/*
 * Declares six private static integer codes, 3002 to 3007, which are visible only inside this
 * class.
 */
package tv.solvalin.hbtv.activity.util;

/**
 * 聊天消息的类型
 * 
 */
public class IMessageAction {
	private static final int Action3002 = 3002;
	private static final int Action3003 = 3003;
	private static final int Action3004 = 3004;
	private static final int Action3005 = 3005;
	private static final int Action3006 = 3006;
	private static final int Action3007 = 3007;
}
