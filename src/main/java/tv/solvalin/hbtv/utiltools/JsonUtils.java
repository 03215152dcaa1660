/*
 * Converts server JSON, given as text or as org.json objects, into the app's model beans: rooms,
 * login results, live and game details, host profiles, earnings, game results, interactions, line
 * status and ticket prices. Most fields are read with opt calls, so an absent key becomes an empty
 * string, zero or false instead of an exception. Room parsing nests: getMainVideoInf and
 * getRoomChoose call getMainLiveInfo and getGameinfo, which builds its player list through
 * getGameinfoReplay and getMainGameInfoReplay. getGameinfo also writes player count, cost and
 * status into CacheUtils. The non-static parsers are reached through the instance from
 * getInstances.
 */
package tv.solvalin.hbtv.utiltools;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.model.EarningCalcInfo;
import tv.solvalin.hbtv.model.GameFinishInfo;
import tv.solvalin.hbtv.model.LoginSuccessBean;
import tv.solvalin.hbtv.model.MainGameInfo;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.model.MainInteraction;
import tv.solvalin.hbtv.model.MainLiveInfo;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.model.TickInf;
import tv.solvalin.hbtv.model.UserLineStatus;

public class JsonUtils {
    /**
     * Shared instance, created by the first getInstances call. The instance methods read no
     * fields, so every instance gives the same results.
     */
    public static JsonUtils mJsonUtils;

    /**
     * Returns the shared instance, creating it on the first call. Callers need it for
     * getEarningInfo, getGameFinishInfo, getMainInteractionArray and getTickInf.
     */
    public static JsonUtils getInstances() {
        if (mJsonUtils == null) {
            mJsonUtils = new JsonUtils();
        }
        return mJsonUtils;
    }

    /**
     * Builds one MainVideoInfo per array element, in array order, through getMainVideoInf. When
     * isFootPrint is true, is_followed is forced to true on every entry, whatever the JSON said.
     * Passing null for the Gson argument works because getMainVideoInf never reads it.
     */
    public static List<MainVideoInfo> getFootInfArray(JSONArray jsonArray, boolean isFootPrint) {
        List<MainVideoInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            // The element is turned back into text because getMainVideoInf parses from a string.
            MainVideoInfo inf = getMainVideoInf(obj.toString(), null);
            if (isFootPrint)
                inf.is_followed = true;
            list.add(inf);
        }
        return list;
    }

    /**
     * Parses a JSON array string into banner items. If the string is malformed, the error is
     * logged and the list built so far is returned, possibly empty, never null. The Gson created
     * here is passed on but not used by getMainVideoInf.
     */
    public static List<MainVideoInfo> getHotBannerBean(String result) {
        List<MainVideoInfo> hotBannerList = new ArrayList<MainVideoInfo>();
        try {
            JSONArray array = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                // If an element is not an object, its text fails to parse inside getMainVideoInf,
                // which then returns a default bean. The list therefore still gets one entry for
                // each array element.
                MainVideoInfo bean = getMainVideoInf(array.get(i).toString(), gson);
                hotBannerList.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotBannerList;
    }

    /**
     * Returns null when the string is not a JSON object or the object has no keys. Otherwise the
     * top-level fields are filled, and each nested section is filled only when it is present and
     * non-empty.
     */
    public static LoginSuccessBean getLoginSuccessBean(String jsonStr) {
        LoginSuccessBean loginSuccessBean = null;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            if (obj != null) {
                if (obj.length() > 0) {
                    loginSuccessBean = new LoginSuccessBean();
                    loginSuccessBean.display_name = obj.optString("display_name");
                    loginSuccessBean.access_token = obj.optString("access_token");
                    loginSuccessBean.avatar = obj.optString("avatar");
                    loginSuccessBean.expires_in = obj.optInt("expires_in");
                    loginSuccessBean.user_name = obj.optString("user_name");
                    loginSuccessBean.role = obj.optString("role");
                    loginSuccessBean.user_id = obj.optString("user_id");
                    loginSuccessBean.vip = obj.optString("vip");
                    loginSuccessBean.vip_flag = obj.optString("vip_flag");

                    JSONObject otherObj = obj.optJSONObject("other_info");
                    // The chatroom block has its own catch. When "chatroom" is absent,
                    // optJSONObject gives null and the exception that follows is caught here. Only
                    // the three yx fields stay unset, and the rest of the login parse continues.
                    try {
                        JSONObject jsonObject = obj.optJSONObject("chatroom");
                        loginSuccessBean.yxusername = jsonObject.optString("username");
                        loginSuccessBean.yxpassword = jsonObject.optString("password");
                        loginSuccessBean.yxchat_provider = jsonObject.optString("chat_provider");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // mOtherInfoBean is created only when other_info is a non-empty object;
                    // otherwise it keeps the bean's default.
                    if (otherObj != null) {
                        if (otherObj.length() > 0) {
                            SolvaLinLog.e("aafs",otherObj.toString());
                            loginSuccessBean.mOtherInfoBean = new LoginSuccessBean.OtherInfoBean();
                            loginSuccessBean.mOtherInfoBean.sex = otherObj.optString("sex");
                            loginSuccessBean.mOtherInfoBean.birth = otherObj.optString("birth");
                            SolvaLinLog.e("aafs SEX: ",otherObj.optString("sex"));
                        }
                    }
                    // mIsBindWeixin becomes true as soon as one sns entry has the matching
                    // provider string, and the loop stops at that first match. Nothing here ever
                    // sets it to false, so it keeps its default when no entry matches.
                    JSONObject bindObj = obj.optJSONObject("bindings");
                    if (bindObj != null) {
                        if (bindObj.length() > 0) {
                            loginSuccessBean.mBindings = new LoginSuccessBean.Bindings();
                            loginSuccessBean.mBindings.mobilephone = bindObj.optString("mobilephone");
                            JSONArray sns = bindObj.optJSONArray("sns");
                            if (sns != null) {
                                if (sns.length() > 0) {
                                    for (int i =0 ; i< sns.length();i ++) {
                                        String provider = sns.optJSONObject(i).optString("provider");
                                        if ("open.weixin.com".equals(provider)) {
                                            loginSuccessBean.mBindings.mIsBindWeixin = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The "level_info" object is read into a variable named live_info; it supplies
                    // the level fields, not live stream data.
                    JSONObject live_info = obj.optJSONObject("level_info");
                    if (live_info != null) {
                        if (live_info.length() > 0) {
                            loginSuccessBean.level = live_info.optInt("level");
                            loginSuccessBean.up_required = live_info.optInt("up_required");
                            // The server sends a fraction, which is scaled to a whole percent and
                            // truncated: 0.456 becomes 45.6, then 45. A missing key makes
                            // optDouble return NaN, and casting NaN to int gives 0.
                            loginSuccessBean.percent_complete = (int)(live_info.optDouble("percent_complete") * 100);
                            SolvaLinLog.e("aamsa",""+loginSuccessBean.percent_complete);

                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginSuccessBean;
    }

    /**
     * Builds a room bean from one object string. It never returns null: malformed text or an empty
     * object gives the default bean. The gson parameter is not read.
     */
    public static MainVideoInfo getMainVideoInf(String json, Gson gson) {
        MainVideoInfo inf = new MainVideoInfo();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj != null && obj.length() > 0) {
                // The first bean is replaced by another fresh bean before filling; the result is
                // the same either way.
                inf = new MainVideoInfo();
                inf.location = obj.optString("location");
                inf.audience = obj.optInt("audience");
                inf.advert = obj.optString("advert");
                inf.avatar = obj.optString("avatar");
                inf.channel = obj.optString("channel");
                inf.channel_id = obj.optString("channel_id");
                inf.chatroom_id = obj.optString("chatroom_id");
                inf.compere = obj.optString("compere");
                inf.compere_id = obj.optString("compere_id");
                inf.compere_tags = obj.optString("compere_tags");
                inf.flag = obj.optString("flag");
                inf.follows = obj.optInt("follows");
                inf.room = obj.optString("room");
                inf.signinfo = obj.optString("signinfo");
                inf.snapshot = obj.optString("snapshot");
                inf.room_id = obj.optString("room_id");
                inf.room_tags = obj.optString("room_tags");
                // Nested sections are handed to their helpers. A missing live_info or game_info
                // makes the helper receive null and return null, so that field ends up null.
                inf.live_info = getMainLiveInfo(obj.optJSONObject("live_info"));
                inf.image = obj.optString("image");
                inf.game_info = getGameinfo(obj.optJSONObject("game_info"));
                inf.sex = obj.optString("sex");
                inf.level = obj.optString("level");
                inf.is_followed = obj.optBoolean("is_followed");
                inf.roll_flag = obj.optString("roll_flag");
                inf.redirect_url = obj.optString("redirect_url");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inf;
    }

    /**
     * Same mapping as getMainVideoInf but with fewer keys. location, image, sex, level,
     * is_followed, roll_flag and redirect_url are not read and keep their defaults.
     */
    public static MainVideoInfo getRoomChoose(String json) {
        MainVideoInfo inf = new MainVideoInfo();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj != null && obj.length() > 0) {
                inf = new MainVideoInfo();
                inf.audience = obj.optInt("audience");
                inf.advert = obj.optString("advert");
                inf.avatar = obj.optString("avatar");
                inf.channel = obj.optString("channel");
                inf.channel_id = obj.optString("channel_id");
                inf.chatroom_id = obj.optString("chatroom_id");
                inf.compere = obj.optString("compere");
                inf.compere_id = obj.optString("compere_id");
                inf.compere_tags = obj.optString("compere_tags");
                inf.flag = obj.optString("flag");
                inf.follows = obj.optInt("follows");
                inf.room = obj.optString("room");
                inf.signinfo = obj.optString("signinfo");
                inf.snapshot = obj.optString("snapshot");
                inf.room_id = obj.optString("room_id");
                inf.room_tags = obj.optString("room_tags");
                inf.live_info = getMainLiveInfo(obj.optJSONObject("live_info"));
                inf.game_info = getGameinfo(obj.optJSONObject("game_info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inf;
    }

    /**
     * 服务器端获取的直播信息
     */
    public static MainLiveInfo getMainLiveInfo(JSONObject obj) {
        // Returns null for a null object. In sources, index 0 fills the Height pair and each later
        // index overwrites the Normal pair, so [a, b, c] gives Height from a and Normal from c.
        // Null or empty entries are skipped but still use up their index: if index 0 is empty, the
        // Height pair stays unset.
        MainLiveInfo mMainLiveInfo = null;
        if (obj != null) {
            try {
                mMainLiveInfo = new MainLiveInfo();
                mMainLiveInfo.height = obj.optInt("height");
                mMainLiveInfo.width = obj.optInt("width");
                mMainLiveInfo.airtime = obj.optString("airtime");
                JSONArray jsonArray = obj.optJSONArray("sources");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject clarityObj = jsonArray.optJSONObject(i);
                        if (clarityObj != null && clarityObj.length() > 0) {
                            if (i == 0) {
                                mMainLiveInfo.qualityHeight = clarityObj.optString("quality");
                                mMainLiveInfo.uriHeight = clarityObj.optString("uri");
                            } else {
                                mMainLiveInfo.qualityNormal = clarityObj.optString("quality");
                                mMainLiveInfo.uriNormal = clarityObj.optString("uri");
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mMainLiveInfo;
    }

    /**
     * 服务器端获取的游戏信息
     */
    public static MainGameInfo getGameinfo(JSONObject obj) {
        // Returns null for a null object. Each call overwrites the cached "players", "game_cost"
        // and "status" values with this room's data. Any exception, including one from CacheUtils,
        // is caught, and the bean is returned as far as it was filled.
        MainGameInfo gameInfo = null;
        if (obj != null) {
            try {
                gameInfo = new MainGameInfo();
                gameInfo.game_type = obj.optString("game_type");
                gameInfo.status = obj.optString("status");
                // getGameinfoReplay always returns a list, so the size logged and cached below is
                // 0 when "replay" is absent.
                gameInfo.replay = getGameinfoReplay(obj.optJSONArray("replay"));
                SolvaLinLog.e("getGameinfo", "进入直播间成功 EnterLiveRoom  : "+ gameInfo.replay.size());
                CacheUtils.setInt("players",gameInfo.replay.size());
                gameInfo.max_players = obj.optInt("max_players");
                // game_type and status are read again with the same keys, so they get the same
                // values as before.
                gameInfo.game_type = obj.optString("game_type");
                gameInfo.interval = obj.optString("interval");
                gameInfo.status = obj.optString("status");
                gameInfo.min_players = obj.optString("min_players");
                gameInfo.game_cost = obj.optString("game_cost");
                gameInfo.rounds = obj.optInt("rounds");
                gameInfo.cost_unit = obj.optString("cost_unit");
                gameInfo.solution = obj.optString("solution");
                CacheUtils.setString("game_cost",gameInfo.game_cost);
                CacheUtils.setString("status",gameInfo.status);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        return gameInfo;
    }

    /**
     * 服务器端获取的游戏信息------玩家信息列表
     */
    public static List<MainGameInfoReplay> getGameinfoReplay(JSONArray jsonArray) {
        // Null and empty entries are skipped, so the list can be shorter than the array: [{p1},
        // {}, {p2}] gives two players. The method always returns a list, empty when the array is
        // null or empty.
        List<MainGameInfoReplay> listReplay = new ArrayList<MainGameInfoReplay>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject clarityObj = jsonArray.optJSONObject(i);
                if (clarityObj != null && clarityObj.length() > 0) {
                    MainGameInfoReplay replay = getMainGameInfoReplay(clarityObj);
                    listReplay.add(replay);
                }
            }
        }

        return listReplay;
    }

    /**
     * Every player starts as READY, whatever the JSON contains. choices are appended to the bean's
     * list in array order, and a missing or empty "choices" array leaves that list untouched.
     */
    public static MainGameInfoReplay getMainGameInfoReplay(JSONObject clarityObj) {
        MainGameInfoReplay replay = new MainGameInfoReplay();
        replay.user_id = clarityObj.optString("user_id");
        replay.seat_order = clarityObj.optInt("seat_order");
        replay.nickname = clarityObj.optString("nickname");
        replay.avatar = clarityObj.optString("avatar");
        replay.last_operation = clarityObj.optString("last_operation");
        replay.mGetStatus = MainGameInfoReplay.PlayersStatus.READY;
        replay.answer =  clarityObj.optInt("answer");
        replay.rounds =  clarityObj.optInt("rounds");
        replay.question =  clarityObj.optString("question");
        replay.players =  clarityObj.optInt("players");

        JSONArray choicesArray = clarityObj.optJSONArray("choices");
        if (choicesArray != null && choicesArray.length() > 0) {
            for (int i = 0; i < choicesArray.length(); i ++) {
                replay.choices.add((String) choicesArray.opt(i));
            }
        }
        return replay;
    }

    /**
     * 服务器端获取的主播信息
     */
    public static TheHostInf getCompere(String jsonStr) {
        // Returns null only when the string fails to parse or another exception is thrown. A valid
        // but empty object gives a bean with default values.
        TheHostInf inf = null;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            if (obj != null) {
                inf = new TheHostInf();
                if (obj != null && obj.length() > 0) {
                    inf.display_name = obj.optString("display_name");
                    inf.room_id = obj.optInt("room_id");
                    inf.image = obj.optString("image");
                    inf.avatar = obj.optString("avatar");
                    inf.nickname = obj.optString("nickname");
                    inf.level = obj.optInt("level");
                    inf.desc = obj.optString("desc");
                    inf.follows = obj.optInt("follows");
                    inf.likes = obj.optInt("likes");
                    inf.lives = obj.optInt("lives");
                    inf.chatroom_id = obj.optInt("chatroom_id");
                    inf.tags = obj.optString("tags");
                    inf.caid = obj.optString("caid");
                    inf.room_name = obj.optString("room_name");
                    inf.push_url = obj.optString("push_url");
                    inf.total_contribution = obj.optString("total_contribution");
                    inf.auth_status = obj.optString("auth_status");
                    inf.check_status = obj.optString("check_status");
                    inf.enable_status = obj.optString("enable_status");
                    inf.sex = obj.optString("sex");
                    inf.earned = obj.optString("earned");
                    inf.consumed = obj.optString("consumed");

                    // optDouble gives NaN for a missing or non-numeric distance. Both the parsed
                    // double and the raw string are logged so they can be compared.
                    inf.distance = obj.optDouble("distance");
                    SolvaLinLog.e("ttsaa",""+ inf.distance);
                    SolvaLinLog.e("ttsaa", obj.optString("distance"));
                    inf.is_followed = obj.optBoolean("is_followed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inf;
    }

    /**
     * 获取用户收入情况
     */
    public EarningCalcInfo getEarningInfo(String jsonStr) {
        // Returns null on a parse failure or an empty object. Summary entries are matched by type:
        // "current", "monthly" and "unpaid" fill today, month and unpaid totals, other types are
        // ignored, and a later duplicate overwrites an earlier one. Because get and getString
        // throw on a missing key, a bad entry ends the loop, and the bean is returned with only
        // what was set before it.
        EarningCalcInfo inf = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject != null && jsonObject.length() > 0) {
                inf = new EarningCalcInfo();
                inf.mStatus = jsonObject.optString("status");
                JSONArray jsonArray = jsonObject.optJSONArray("summary");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = (JSONObject) jsonArray.get(i);
                        String type = jo.getString("type");
                        String amount = jo.getString("amount");
                        if ("current".equals(type)) {
                            inf.mTodayMoney = getDoubleVlaue(amount);
                        } else if ("monthly".equals(type)) {
                            inf.mMonthMoney = getDoubleVlaue(amount);
                        } else if ("unpaid".equals(type)) {
                            inf.mNoInvokeMoney = getDoubleVlaue(amount);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inf;
    }

    /**
     * Returns the number after the first colon: "x:12.5" gives 12.5. For "a:1:2" the split gives
     * three parts, and strs[1] yields 1.0. An empty amount, a missing colon or a non-numeric part
     * gives 0.
     */
    private double getDoubleVlaue(String amount) {
        double rValue = 0;
        try {
            if (!TextUtils.isEmpty(amount)) {
                String[] strs = amount.split(":");
                if (strs != null && strs.length > 1) {
                    rValue = Double.parseDouble(strs[1]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rValue;
    }

    /**
     * 获取游戏结束信息
     */
    public GameFinishInfo getGameFinishInfo(JSONObject jsonObject) {
        // Returns null for a null object; otherwise every field is read with opt calls, so missing
        // keys take default values.
        GameFinishInfo inf = null;
        if (jsonObject != null) {
            inf = new GameFinishInfo();
            inf.total = jsonObject.optInt("total");
            inf.sex = jsonObject.optString("sex");
            inf.level = jsonObject.optInt("level");
            inf.nickname = jsonObject.optString("nickname");
            inf.awards = jsonObject.optInt("awards");
            inf.user_id = jsonObject.optString("user_id");
            inf.total_order = jsonObject.optInt("total_order");
            inf.avatar = jsonObject.optString("avatar");
        }
        return inf;
    }

    /**
     * 服务器端获取的互动信息列表
     */
    public List<MainInteraction> getMainInteractionArray(JSONArray jsonArray) {
        // Null and empty entries are skipped. The list is never null: it is empty when the array
        // is null or empty.
        List<MainInteraction> list = new ArrayList<MainInteraction>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null && obj.length() > 0) {
                    MainInteraction inf = new MainInteraction();
                    inf.audience = obj.optString("audience");
                    inf.game_id = obj.optString("game_id");
                    inf.name = obj.optString("name");
                    list.add(inf);
                }
            }
        }
        return list;
    }

    /**
     * 服务器端主播是否开播、是否获取作业、是否关注、点赞数，访问数
     */
    public static UserLineStatus getUserLineStatus(String jsonStr) {
        // The bean is created before parsing, so malformed text still returns a non-null default
        // bean. "stats" is read as a string and parsed again; a nested object parses from its
        // toString text. A missing or unparsable stats value throws here, which leaves audience,
        // follows and likes unset while the earlier fields stay filled.
        UserLineStatus mUserLineStatus = null;
        try {
            mUserLineStatus = new UserLineStatus();
            JSONObject obj = new JSONObject(jsonStr);
            mUserLineStatus.is_lived = obj.optBoolean("is_lived");
            mUserLineStatus.is_followed = obj.optBoolean("is_followed");
            mUserLineStatus.has_award = obj.optBoolean("has_award");
            mUserLineStatus.task_id = obj.optString("task_id");
            mUserLineStatus.control_flag = obj.optString("control_flag");
            JSONObject jsonObject = new JSONObject(obj.optString("stats"));
            mUserLineStatus.audience = jsonObject.optString("audience");
            mUserLineStatus.follows = jsonObject.optString("follows");
            mUserLineStatus.likes = jsonObject.optString("likes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mUserLineStatus;
    }

    /**
     * Never returns null. On a parse failure the default TickInf comes back, and the whole
     * response is logged before the fields are read.
     */
    public TickInf getTickInf(String jsonStr) {
        TickInf tickInf = new TickInf();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            SolvaLinLog.e("getTickInf", "查询门票信息成功:" + obj.toString());
            tickInf.mTickId = obj.optString("ticket_id");
            JSONArray jsonArray = obj.optJSONArray("price");
            if (jsonArray != null && jsonArray.length() > 0) {
                // price is reset for each entry. An entry without a usable sku gets 0:
                // [{vcy, price 5}, {vfc, no sku}] sets the vcy amount to 5 and the vfc amount
                // to 0.
                int price = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject payObj = jsonArray.optJSONObject(i);
                    if (payObj != null && payObj.length() > 0) {
                        String pay_type = payObj.optString("pay_type");
                        price = 0;
                        JSONObject payJsonarray = payObj.optJSONObject("sku");
                        if (payJsonarray != null && payJsonarray.length() > 0) {
                            price = payJsonarray.optInt("price");
                        }
                        // Pay types other than vcy and vfc are ignored. When the same type appears
                        // twice, the later entry's price overwrites the earlier one.
                        if ("vcy".equals(pay_type)) {
                            tickInf.mBoneMoney = price;
                        } else if ("vfc".equals(pay_type)) {
                            tickInf.mGlassMoney = price;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tickInf;
    }

}
