/*
 * Holds only the nickname of a user who is to be reported.
 */
package tv.solvalin.hbtv.adapter;

/**
 * 用于存放需要上报的用户的昵称
 */
public class UserJubao {
	public String nickName;
}
