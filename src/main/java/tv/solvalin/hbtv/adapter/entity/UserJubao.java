/*
 * Holds a single public nickname string.
 */
package tv.solvalin.hbtv.adapter.entity;

public class UserJubao {
	/** 昵称 */
	public String nickName;

}
