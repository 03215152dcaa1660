/*
 * Renders a RecyclerView of live chat-room entries, each a ChatMessageItem whose type decides how
 * its row text is built. For each row, onBindViewHolder reads the item's comment bean and, by
 * type, calls descString, welcomeMsgString or sendLiwuMsg. These assemble an HTML string of level
 * icons, a colored name and the content. Html.fromHtml then turns that string into styled text,
 * asking the ImageGetter from getImageGetterInstance to load each img tag's numeric src as a
 * drawable. Every row uses one layout and one holder class, so bind resets the text color and
 * click listener before filling a row. Plain chat rows carry their item as the view's tag and
 * report taps through OnItemClick to the OnItemClickListener set on the adapter.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.emoji.EmojiTextView;
import tv.solvalin.hbtv.model.ChatMessageItem;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

public class ChatRoomMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's own list object, not a copy, so items the caller adds or removes
     * elsewhere show only after a matching notify call; getItemCount, getItemViewType and
     * onBindViewHolder all read it by position.
     */
    private List<ChatMessageItem> list;
    /**
     * Supplies the strings, colors and drawables used while binding, including the drawables that
     * the ImageGetter loads.
     */
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, OnItemClick drops every
     * click.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public ChatRoomMessageAdapter(List<ChatMessageItem> list, Context con) {
        this.list = list;
        this.context = con;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    /**
     * One holder type serves all rows: it keeps the text view, the clickable container around it,
     * and that text view's original colors.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        EmojiTextView mCommentTv;
        RelativeLayout mLinearLayout;
        ColorStateList mDefaultColors;

        public MessageViewHolder(View view) {
            super(view);
            mCommentTv = (EmojiTextView) view.findViewById(R.id.chatroom_content);
            // Read right after inflation, before any bind changes it, so onBindViewHolder can put
            // the layout's own colors back on a reused holder after a broadcast row set them to
            // red or white.
            mDefaultColors = mCommentTv.getTextColors();
            mLinearLayout = (RelativeLayout) view.findViewById(R.id.ll_chatroom_msg_onclick);
        }
    }

    private int level = -1;


    public interface OnItemClickListener {
        void onItemClick(View view, ChatMessageItem info, int postion);
    }

    /**
     * Appends to the end of the list but announces the insertion at the given index, so the index
     * must be the new last one, list.size() - 1 after the add, for the view to stay in step with
     * the data.
     */
    public void addData(ChatMessageItem info, int position) {
        list.add(info);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type code, which onBindViewHolder switches on; past the end of
        // the list, or with no list, it falls back to RecyclerView's default type 0.
        if (list != null && position < list.size())
            return list.get(position).getType();
        return super.getItemViewType(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is not used here: every type inflates item_chatroom_message and gets a
        // MessageViewHolder, so one holder can be rebound to rows of any type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_message, null);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves the holder exactly as its last bind left it.
        ChatMessageItem inf = list.get(position);
        if (inf != null) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            String nickname = inf.getBeanComment().sender;
            // Red nickname prefix, used only by the game-result case at the end of the switch.
            String caipan = "<font color=\"#ff0000\">" + nickname + " </font>";
            // Both resets are needed because holders are recycled: without them, a row bound after
            // a red or white broadcast row, or after a clickable chat row, would keep that color
            // or that click listener.
            messageViewHolder.mCommentTv.setTextColor(messageViewHolder.mDefaultColors);
            messageViewHolder.mLinearLayout.setOnClickListener(null);
            // Types other than 0–10 hit no case, and the row is left with the text the holder last
            // showed.
            switch (getItemViewType(position)) {
                // Chat text is HTML-escaped first and only then scanned for bracketed emoji names,
                // so markup typed by the sender shows as literal text while the img tags added for
                // emoji stay real tags; for example a<b>[x] becomes a&lt;b&gt; followed by the img
                // tag for x, or by nothing if x is no known emoji name.
                case ChatMessageItem.TYPE_MESSAGE: {
                    //聊天消息

                    messageViewHolder.mCommentTv.setText(Html.fromHtml(descString(inf.getBeanComment().level,
                            inf.getBeanComment().ident,
                            nickname, geEmojitValue(escapeHtml(inf.getBeanComment().content))),
                            getImageGetterInstance(), null));
                    // The item goes on the clickable container as its tag, which OnItemClick reads
                    // back when the row is tapped.
                    messageViewHolder.mLinearLayout.setTag(inf);
                    // Rows whose sender equals the system broadcast label get no click listener,
                    // so only ordinary senders' messages can be tapped.
                    if (!nickname.equals(context.getString(R.string.system_broadcast))) {
                        // The listener keeps the position as it was at bind time.
                        messageViewHolder.mLinearLayout.setOnClickListener(new OnItemClick(position));
                    }

                }
                break;
                // Welcome text depends only on the sender's level and name; the item content is
                // not shown.
                case ChatMessageItem.TYPE_WELCOME: {
                    //欢迎消息


                    messageViewHolder.mCommentTv.setText(Html.fromHtml(welcomeMsgString(inf.getBeanComment().level, nickname), getImageGetterInstance(), null));


                }
                break;
                // Each of the six gift cases passes its own type constant to sendLiwuMsg, which
                // picks the gift color and trailing image; the content is escaped there, not here.
                case ChatMessageItem.TYPE_LIWU_XIAOCAO: {
                    //赠送
                    String s = "<font color=\"#8BEC3C\"> " + inf.getBeanComment().content + "</font>";
                    messageViewHolder.mCommentTv.setText(Html.fromHtml(sendLiwuMsg(ChatMessageItem.TYPE_LIWU_XIAOCAO,
                            inf.getBeanComment().level,
                            nickname,
                            inf.getBeanComment().content),
                            getImageGetterInstance(),
                            null));

                }
                break;
                case ChatMessageItem.TYPE_LIWU_HOUSAILEI: {
                    //赠送
                    String s = "<font color=\"#8BEC3C\"> " + inf.getBeanComment().content + "</font>";
                    messageViewHolder.mCommentTv.setText(Html.fromHtml(sendLiwuMsg(ChatMessageItem.TYPE_LIWU_HOUSAILEI,
                            inf.getBeanComment().level,
                            nickname,
                            inf.getBeanComment().content),
                            getImageGetterInstance(),
                            null));
                }
                break;

                case ChatMessageItem.TYPE_LIWU_WANAN: {
                    //赠送
                    String s = "<font color=\"#333DFF\"> " + inf.getBeanComment().content + "</font>";
                    messageViewHolder.mCommentTv.setText(Html.fromHtml(sendLiwuMsg(ChatMessageItem.TYPE_LIWU_WANAN,
                            inf.getBeanComment().level,
                            nickname,
                            inf.getBeanComment().content),
                            getImageGetterInstance(),
                            null));
                }
                break;
                case ChatMessageItem.TYPE_LIWU_BAOBAO: {
                    //赠送
                    String s = "<font color=\"#F73C3C\"> " + inf.getBeanComment().content + "</font>";
                    messageViewHolder.mCommentTv.setText(Html.fromHtml(sendLiwuMsg(ChatMessageItem.TYPE_LIWU_BAOBAO,
                            inf.getBeanComment().level,
                            nickname,
                            inf.getBeanComment().content),
                            getImageGetterInstance(),
                            null));
                }
                break;
                case ChatMessageItem.TYPE_LIWU_XIAOXIANROU: {
                    //赠送
                    String s = "<font color=\"#FFFF00\"> " + inf.getBeanComment().content + "</font>";
                    messageViewHolder.mCommentTv.setText(Html.fromHtml(sendLiwuMsg(ChatMessageItem.TYPE_LIWU_XIAOXIANROU,
                            inf.getBeanComment().level,
                            nickname,
                            inf.getBeanComment().content),
                            getImageGetterInstance(),
                            null));
                }
                break;
                case ChatMessageItem.TYPE_LIWU_SHIGUANGJI: {
                    //赠送
                    String s = "<font color=\"#9962E6\"> " + inf.getBeanComment().content + "</font>";
                    messageViewHolder.mCommentTv.setText(Html.fromHtml(sendLiwuMsg(ChatMessageItem.TYPE_LIWU_SHIGUANGJI,
                            inf.getBeanComment().level,
                            nickname,
                            inf.getBeanComment().content),
                            getImageGetterInstance(),
                            null));
                }
                break;
                // The content is only written to the log; the row shows the broadcast label
                // followed by the sender as plain text, in red until the next bind resets the
                // color.
                case ChatMessageItem.TYPE_MANAGEANDJINGYAN: {
                    //解除禁言广播
                    SolvaLinLog.e("MsgApater","------系统广播   "+inf.getBeanComment().content+" -----------> 已被管理员解除禁言");
                    messageViewHolder.mCommentTv.setText(context.getString(R.string.system_broadcast)+inf.getBeanComment().sender);
                    messageViewHolder.mCommentTv.setTextColor(context.getResources().getColor(R.color.word_color_red));

                }
                break;
                case ChatMessageItem.TYPE_Enter: {
                    //系统消息
                    String Message = "<font color=\"#ff0000\">" + context.getString(R.string.system_broadcast) + "</font>";
                    messageViewHolder.mCommentTv.setText(Message + " " + inf.getBeanComment().content);
                    messageViewHolder.mCommentTv.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;
                case ChatMessageItem.TYPE_GAMEDAHUA_CAIPAN_THREE: {
                    messageViewHolder.mCommentTv.setText(caipan + inf.getBeanComment().content);
                    messageViewHolder.mCommentTv.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;
            }
        }
    }

    /**
     * Maps one emoji name, the text found between brackets, to an img tag by comparing it with
     * eight string resources read from the application instance; a name matching none of them maps
     * to an empty string, so the bracketed text vanishes from the message.
     */
    public String getImgEmojiResources(String emoji) {
        return emoji.equals(SolvaLinApplication.getInstance().getString(R.string.emoji_bengkui)) ? "<img src='2130903050'/>" :
                emoji.equals(SolvaLinApplication.getInstance().getString(R.string.emoji_bisheng)) ? "<img src='2130903052'/>" :
                        emoji.equals(SolvaLinApplication.getInstance().getString(R.string.emoji_dianzan)) ? "<img src='2130903115'/>" :
                                emoji.equals(SolvaLinApplication.getInstance().getString(R.string.emoji_jiayou)) ? "<img src='2130903568'/>" :
                                        emoji.equals(SolvaLinApplication.getInstance().getString(R.string.emoji_leiben)) ? "<img src='2130903570'/>" :
                                                emoji.equals(SolvaLinApplication.getInstance().getString(R.string.emoji_ruobaole)) ? "<img src='2130903654'/>" :
                                                        emoji.equals(SolvaLinApplication.getInstance().getString(R.string.emoji_wanmei)) ? "<img src='2130903750'/>" :
                                                                emoji.equals(SolvaLinApplication.getInstance().getString(R.string.emoji_xunbile)) ? "<img src='2130903760'/>" : "";

    }

    /**
     * Passes null through unchanged; otherwise TextUtils.htmlEncode replaces characters such as <,
     * >, & and quotes with entities. Square brackets are left as they are, which geEmojitValue
     * depends on when it runs after this.
     */
    private String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Replaces each [name] pair, from the left, with the img tag getImgEmojiResources returns for
     * that name. It converts the first pair, then loops while a '[' remains, each pass pairing the
     * first '[' with the first ']' in the string. For example hi[A]yo[B], with A known and B
     * unknown, becomes hi, then A's tag, then yo.
     */
    private String geEmojitValue(String str) {

        try {
            if (str.indexOf("[") != -1) {

                int beginIndex = str.indexOf("[");
                int overIndex = str.indexOf("]");

                String body = str.substring(beginIndex + 1, overIndex);

                body = getImgEmojiResources(body);

                String left = str.substring(0, beginIndex);
                String right = str.substring(overIndex + 1, str.length());

                str = left + body + right;


                while (str.indexOf("[") != -1) {
                    beginIndex = str.indexOf("[");
                    overIndex = str.indexOf("]");
                    body = str.substring(beginIndex + 1, overIndex);

                    body = getImgEmojiResources(body);
                    left = str.substring(0, beginIndex);
                    right = str.substring(overIndex + 1, str.length());
                    str = left + body + right;

                }

            }
        } catch (Exception e) {
        }


        // Any exception, such as a '[' with no ']' anywhere, a first ']' lying before the first
        // '[', or a null input, is swallowed, and the string is returned as far as it had been
        // converted.
        return str;
    }

    /**
     * 获取数量
     *
     * @return 数据数量
     */
    @Override
    public int getItemCount() {
        // Counts every entry, including null ones, which bind as no change.
        return list.size();
    }

    /**
     * 获取欢迎消息
     *
     * @param i    贵族等级
     * @param name 用户名
     * @return 欢迎消息
     */
    private String welcomeMsgString(int i, String name) {
        String welcome = "<font color=\"#ff0000\">" + context.getString(R.string.welcome) + "</font>";
        String welcomesay = "";
        String wlcomeName = " <font color=\"#fe9700\"> " + escapeHtml(name) + "</font>";
        // Level bands pick the title: below 20 there is none, while 20–29, 30–39, 40–49 and 50–60
        // each add their own colored title before the level icon. A level above 60 matches no
        // branch, and the method returns an empty string. For example, level 35 gives the red
        // welcome word, the da_caizhu title, the level-35 icon and the escaped name, joined by
        // non-breaking spaces.
        if (i < 20) {
            welcomesay = welcome + "&nbsp;" + getImgLevelResult(i) + wlcomeName;
        } else if (i >= 20 && i < 30) {
            String xcz = "<font color=\"#FA940D\">" + context.getString(R.string.xiaoc_caizhu) + "</font>";
            welcomesay = welcome + "&nbsp;" + xcz + "&nbsp;" + getImgLevelResult(i) + "&nbsp;" + wlcomeName;
        } else if (i >= 30 && i < 40) {
            String dcz = "<font color=\"#D6311B\">" + context.getString(R.string.da_caizhu) + "</font>";
            welcomesay = welcome + "&nbsp;" + dcz + "&nbsp;" + getImgLevelResult(i) + "&nbsp;" + wlcomeName;
        } else if (i >= 40 && i < 50) {
            String dth = "<font color=\"#C42FF1\">" + context.getString(R.string.da_tuhao) + "</font>";
            welcomesay = welcome + "&nbsp;" + dth + "&nbsp;" + getImgLevelResult(i) + "&nbsp;" + wlcomeName;
        } else if (i >= 50 && i <= 60) {
            String qqsf = "<font color=\"#287F69\">" + context.getString(R.string.quanqiu_shoufu) + "</font>";
            welcomesay = welcome + "&nbsp;" + qqsf + "&nbsp;" + getImgLevelResult(i) + "&nbsp;" + wlcomeName;
        }
        return welcomesay;
    }

    /**
     * 处理普通等级用户
     *
     * @param level   等级
     * @param ident   身份标识
     * @param name    用户名
     * @param message 消息内容
     * @return 消息的HTML字符串
     */
    private String descString(int level, int ident, String name, String message) {
        // Only the name is escaped here; the message arrives already escaped and emoji-converted
        // from onBindViewHolder, and escaping it again would turn the emoji img tags into visible
        // text.
        String sc = " <font color=\"#fe9700\"> " + escapeHtml(name) + "</font>";

        // Identity values 1, 2 and 3 each insert their own badge image between the level icon and
        // the name; -1 and any other value leave it out. For example, level 5 with identity 2
        // gives the level-5 icon, the identity-2 badge, the colored name and the message,
        // separated by non-breaking spaces.
        if (ident != -1) {
            if (ident == 1) {
                return getImgLevelResult(level) + "&nbsp;<img src='2130903481'/>&nbsp;" + sc + "&nbsp;" + message;
            } else if (ident == 2) {
                return getImgLevelResult(level) + "&nbsp;<img src='2130903479'/>&nbsp;" + sc + "&nbsp;" + message;
            } else if (ident == 3) {
                return getImgLevelResult(level) + "&nbsp;<img src='2130903480'/>&nbsp;" + sc + "&nbsp;" + message;
            } else {
                return getImgLevelResult(level) + "&nbsp;" + sc + "&nbsp;" + message;
            }
        } else {
            return getImgLevelResult(level) + "&nbsp;" + sc + "&nbsp;" + message;
        }
    }

    /**
     * 赠送消息字符串
     *
     * @param type       礼物类型
     * @param level      用户等级
     * @param name       用户名
     * @param liwuString 礼物内容
     * @return 赠送消息的HTML字符串
     */
    private String sendLiwuMsg(int type, int level, String name, String liwuString) {

        String sc = " <font color=\"#fe9700\"> " + escapeHtml(name) + "</font>";
        // Both the name and the gift text are escaped before wrapping, so the gift text can add no
        // markup of its own.
        liwuString = escapeHtml(liwuString);
        String SendMsg;

        // Each gift type fixes the font color of the gift text and the image appended after it; an
        // unknown type yields an empty string, and the row then shows nothing.
        switch (type) {
            case ChatMessageItem.TYPE_LIWU_XIAOCAO:

                String xc = "<font color=\"#8BEC3C\"> " + liwuString + "</font>";
                SendMsg = getImgLevelResult(level) + "&nbsp;" + sc + "&nbsp;" + xc + "&nbsp;<img src='2130903467'/>";
                break;
            case ChatMessageItem.TYPE_LIWU_HOUSAILEI:
                String hsl = "<font color=\"#8BEC3C\"> " + liwuString + "</font>";
                SendMsg = getImgLevelResult(level) + "&nbsp;" + sc + "&nbsp;" + hsl + "&nbsp;<img src='2130903464'/>";
                break;
            case ChatMessageItem.TYPE_LIWU_WANAN:
                String wa = "<font color=\"#333DFF\"> " + liwuString + "</font>";
                SendMsg = getImgLevelResult(level) + "&nbsp;" + sc + "&nbsp;" + wa + "&nbsp;<img src='2130903466'/>";
                break;
            case ChatMessageItem.TYPE_LIWU_BAOBAO:
                String bb = "<font color=\"#F73C3C\"> " + liwuString + "</font>";
                SendMsg = getImgLevelResult(level) + "&nbsp;" + sc + "&nbsp;" + bb + "&nbsp;<img src='2130903463'/>";
                break;
            case ChatMessageItem.TYPE_LIWU_XIAOXIANROU:
                String xxr = "<font color=\"#FFFF00\"> " + liwuString + "</font>";
                SendMsg = getImgLevelResult(level) + "&nbsp;" + sc + "&nbsp;" + xxr + "&nbsp;<img src='2130903468'/>";
                break;
            case ChatMessageItem.TYPE_LIWU_SHIGUANGJI:
                String sgj = "<font color=\"#9962E6\"> " + liwuString + "</font>";
                SendMsg = getImgLevelResult(level) + "&nbsp;" + sc + "&nbsp;" + sgj + "&nbsp;<img src='2130903465'/>";
                break;
            default:
                SendMsg = "";
                break;
        }
        return SendMsg;
    }

    /**
     * 获取图片
     *
     * @return 按资源ID加载图片的ImageGetter
     */
    public Html.ImageGetter getImageGetterInstance() {
        // Html.fromHtml calls getDrawable once for each img tag it meets, passing that tag's src
        // attribute; each call of this method builds a new getter object.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The src is parsed as a resource id, so it must be numeric; each img tag built in
                // this adapter carries a numeric src.
                int id = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(id);
                // Bounds must be set, here to the drawable's own size, or the image span has no
                // area and nothing is drawn.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * 根据等级，返回相应等级图标
     *
     * @param level 等级
     * @return 等级图标的HTML字符串
     */
    public String getImgLevelResult(int level) {
        String result;
        // Levels 1 through 60 each map to an icon tag; any other level, including 0 or a negative
        // value, falls to the default and yields an empty string, so the row shows no level icon.
        switch (level) {
            case 1:
                result = "<img src='2130903378'/>";
                break;
            case 2:
                result = "<img src='2130903380'/>";
                break;
            case 3:
                result = "<img src='2130903381'/>";
                break;
            case 4:
                result = "<img src='2130903382'/>";
                break;
            case 5:
                result = "<img src='2130903383'/>";
                break;
            case 6:
                result = "<img src='2130903384'/>";
                break;
            case 7:
                result = "<img src='2130903385'/>";
                break;
            case 8:
                result = "<img src='2130903386'/>";
                break;
            case 9:
                result = "<img src='2130903387'/>";
                break;
            case 10:
                result = "<img src='2130903388'/>";
                break;
            case 11:
                result = "<img src='2130903390'/>";
                break;
            case 12:
                result = "<img src='2130903391'/>";
                break;
            case 13:
                result = "<img src='2130903392'/>";
                break;
            case 14:
                result = "<img src='2130903393'/>";
                break;
            case 15:
                result = "<img src='2130903394'/>";
                break;
            case 16:
                result = "<img src='2130903395'/>";
                break;
            case 17:
                result = "<img src='2130903396'/>";
                break;
            case 18:
                result = "<img src='2130903397'/>";
                break;
            case 19:
                result = "<img src='2130903398'/>";
                break;
            case 20:
                result = "<img src='2130903399'/>";
                break;
            case 21:
                result = "<img src='2130903401'/>";
                break;
            case 22:
                result = "<img src='2130903402'/>";
                break;
            case 23:
                result = "<img src='2130903403'/>";
                break;
            case 24:
                result = "<img src='2130903404'/>";
                break;
            case 25:
                result = "<img src='2130903405'/>";
                break;
            case 26:
                result = "<img src='2130903406'/>";
                break;
            case 27:
                result = "<img src='2130903407'/>";
                break;
            case 28:
                result = "<img src='2130903408'/>";
                break;
            case 29:
                result = "<img src='2130903409'/>";
                break;
            case 30:
                result = "<img src='2130903410'/>";
                break;
            case 31:
                result = "<img src='2130903412'/>";
                break;
            case 32:
                result = "<img src='2130903413'/>";
                break;
            case 33:
                result = "<img src='2130903414'/>";
                break;
            case 34:
                result = "<img src='2130903415'/>";
                break;
            case 35:
                result = "<img src='2130903416'/>";
                break;
            case 36:
                result = "<img src='2130903417'/>";
                break;
            case 37:
                result = "<img src='2130903418'/>";
                break;
            case 38:
                result = "<img src='2130903419'/>";
                break;
            case 39:
                result = "<img src='2130903420'/>";
                break;
            case 40:
                result = "<img src='2130903421'/>";
                break;
            case 41:
                result = "<img src='2130903423'/>";
                break;
            case 42:
                result = "<img src='2130903424'/>";
                break;
            case 43:
                result = "<img src='2130903425'/>";
                break;
            case 44:
                result = "<img src='2130903426'/>";
                break;
            case 45:
                result = "<img src='2130903427'/>";
                break;
            case 46:
                result = "<img src='2130903428'/>";
                break;
            case 47:
                result = "<img src='2130903429'/>";
                break;
            case 48:
                result = "<img src='2130903430'/>";
                break;
            case 49:
                result = "<img src='2130903431'/>";
                break;
            case 50:
                result = "<img src='2130903432'/>";
                break;
            case 51:
                result = "<img src='2130903434'/>";
                break;
            case 52:
                result = "<img src='2130903435'/>";
                break;
            case 53:
                result = "<img src='2130903436'/>";
                break;
            case 54:
                result = "<img src='2130903437'/>";
                break;
            case 55:
                result = "<img src='2130903438'/>";
                break;
            case 56:
                result = "<img src='2130903439'/>";
                break;
            case 57:
                result = "<img src='2130903440'/>";
                break;
            case 58:
                result = "<img src='2130903441'/>";
                break;
            case 59:
                result = "<img src='2130903442'/>";
                break;
            case 60:
                result = "<img src='2130903442'/>";
                break;
            default:
                result = "";
        }
        return result;
    }

    /**
     * 监听事件
     */
    public class OnItemClick implements View.OnClickListener {
        /**
         * Fixed when the row is bound; a click reports this index along with the item read from
         * the view's tag.
         */
        private int position;

        public OnItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // With no listener registered, the click is ignored.
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnItemClickListener.onItemClick(view, (ChatMessageItem) view.getTag(), position);
            }
        }
    }
}
