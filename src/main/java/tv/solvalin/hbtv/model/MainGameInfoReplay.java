/*
 * Per-player state in a game: seat, order, score, choices and a PlayersStatus value. It is
 * serializable so it can travel inside MainGameInfo.
 */
package tv.solvalin.hbtv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainGameInfoReplay implements Serializable{
    public int level;
    public int total;
    public int score;
    public int num;
    public int seat_order;
    public int total_order;
    public int rounds;

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public int options;
    public boolean outed;
    public String user_id;
    public String nickname;
    public String question;
    public String sex;
    public String avatar;
    public String last_operation;
    public int order;
    public int answer;
    public int players;

    public List<String> init_data;
    /**
     * choices starts as an empty list so it can be added to at once, while init_data stays null
     * until assigned.
     */
    public List<String> choices = new ArrayList<String>();
    public int mItemPosition;

    public enum PlayersStatus{WAIT, INITIAL, READY, JIUJIE, KAI, QIANGKAI, PlayersStatus, TUOGUAN,NOAN}

    /**
     * Every instance starts in WAIT unless the full constructor passes another status.
     */
    public PlayersStatus mGetStatus = PlayersStatus.WAIT;
    public MainGameInfoReplay(){
    }

    /**
     * The order argument goes into seat_order, not into order, which stays zero.
     */
    public MainGameInfoReplay(String user_id, int order, String nickname, String avatar, PlayersStatus status, int num, int options){
        this.user_id = user_id;
        this.seat_order = order;
        this.nickname = nickname;
        this.avatar = avatar;
        mGetStatus = status;
        this.num = num;
        this.options = options;
    }

    /**
     * Prints only nickname, seat_order and outed.
     */
    @Override
    public String toString() {
        return "MainGameInfoReplay{" +
                "nickname=" + nickname +
                ", seat_order='" + seat_order + '\'' +
                ", outed='" + outed + '\'' +
                '}';
    }
}
