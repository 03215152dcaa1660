/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom.model): a chatroom member,
 * with the extension it entered with (nickname, level).
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.util.Map;

/**
 * Member fields are set only by the full constructor; the no-argument one leaves them null and
 * updateTime zero.
 */
public class ChatRoomMember {
    private String account;
    private String nick;
    private MemberType memberType;
    private Map<String, Object> extension;
    private long updateTime;

    public ChatRoomMember() {
    }

    public ChatRoomMember(String account, String nick, MemberType memberType, Map<String, Object> extension, long updateTime) {
        this.account = account;
        this.nick = nick;
        this.memberType = memberType;
        this.extension = extension;
        this.updateTime = updateTime;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
