/*
 * Shows gift messages in a chat room list. Each row gets the sender's nickname, a gift line built
 * from a string resource, and a gift image that is either static or a frame animation. It also
 * gets an avatar loaded through ImageLoader and an "X n" count. The item list is shared with the
 * caller: addData appends to it and addItemData drops the oldest entry once two are held. Every
 * bind slides the whole row in from the left, and when that slide ends the count label pops with a
 * scale animation.
 */
package tv.solvalin.hbtv.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.model.ChatLiWuItem;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.view.NewCircleImageView;

public class ChatRoomLiWuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Held by reference, so addData and addItemData change the caller's own list and then notify
     * the RecyclerView.
     */
    private List<ChatLiWuItem> list;

    public int mRefrelishIndex = 0;
    /**
     * Built once by initImageLoad and passed to every avatar load. It shows the default avatar
     * while loading, for an empty URI and on failure, and caches results in memory and on disk.
     */
    public DisplayImageOptions mPptions;
    private Context context;
    /**
     * Replaced each time a slide-in ends, so only the most recently started pop animation is
     * referenced here.
     */
    private AnimatorSet animator;
    /**
     * Trim threshold for addItemData: once the list holds two or more items, its head is removed.
     */
    private int size = 2;
    private final int DELAY_TIME = 500;

    public ChatRoomLiWuAdapter(List<ChatLiWuItem> list, Context context)
    {
        super();
        this.list = list;
        this.context = context;
        // Options are built before any bind, so displayImage never gets a null options object from
        // this adapter.
        initImageLoad();

    }



    /**
     * The default implementation forwards to the two-argument onBindViewHolder, so a payload
     * update rebinds the whole row and replays its animations.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List<Object> payloads)
    {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * The item always lands at the end of the list. The notification is only accurate when
     * position equals the list size before the call.
     */
    public void addData(ChatLiWuItem info, int position)
    {
        list.add(info);
        notifyItemInserted(position);

    }

    /**
     * Keeps the list short. With three items, one call removes index 0 and leaves two. With one
     * item, nothing changes.
     */
    public void addItemData()
    {
        if(list.size() >= size)
        {
            // Runs exactly once, matching the single notifyItemRemoved(0).
            for(int i = 0; i < 1; i++)
            {
                list.remove(0);
            }
            notifyItemRemoved(0);
        }
    }

    /**
     * The view type is the item's gift type code. A position past the end falls back to the base
     * default of 0.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (list != null && position < list.size())
        {
            return list.get(position).getType();
        } else
            return super.getItemViewType(position);
    }

    /**
     * Every view type inflates the same layout into the same holder; onBindViewHolder tells them
     * apart by type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_sendgift_xiaocao, null);
        XiaoCaoHolder holer = new XiaoCaoHolder(view);

        return holer;
    }


    // Slides the item in from the left, then pops the gift count label.
    private void doAnimation(View leftView,final TextView target)
    {

        ObjectAnimator translationX = ObjectAnimator.ofFloat(leftView, "translationX", -300, 0);
        translationX.setDuration(300);
        translationX.setInterpolator(new OvershootInterpolator());
        translationX.start();
        // The count label stays hidden for the 300 ms slide and is shown only in onAnimationEnd.
        // The listener is attached after start(), but the end arrives on a later frame, so it
        // still fires.
        target.setVisibility(View.GONE);
        translationX.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                target.setVisibility(View.VISIBLE);

                // Resetting to 1 first clears any leftover scale from an earlier pop on a recycled
                // view, so normal and normaly are always 1 here.
                target.setScaleY(1);
                target.setScaleX(1);


                float normal =   target.getScaleX();
                float normaly = target.getScaleY();
                float ofset15 = (normal * (float)1.5);
                float ofset11 = (normal * (float)1.1);
                float ofset15y = (normaly * (float)2.5);
                float ofset11y = (normaly * (float)1.1);
                // With normal at 1, scaleX runs through 1.5, 1, 1.1, 1 and scaleY through 2.5, 1,
                // 1.1, 1, together over 300 ms with acceleration.
                ObjectAnimator animatorSx = ObjectAnimator.ofFloat(target, "scaleX",ofset15, normal, ofset11, normal);
                animator = new AnimatorSet();
                animatorSx.setInterpolator(new AccelerateInterpolator());

                ObjectAnimator animatorSy = ObjectAnimator.ofFloat(target, "scaleY",ofset15y, normaly, ofset11y, normaly);
                animatorSy.setInterpolator(new AccelerateInterpolator());
                animator.playTogether(animatorSy, animatorSx);
                animator.setDuration(300);
                animator.start();
            }

        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final XiaoCaoHolder xiaoCaoHolder = (XiaoCaoHolder)holder;
        // A null item returns early, leaving whatever a recycled row last showed.
        ChatLiWuItem inf = list.get(position);
        if(inf == null)
        {
            return;
        }

        // An unknown type sets no nickname, text or gift image, but still gets the avatar, count
        // and animations below.
        switch (getItemViewType(position))
        {
            case ChatLiWuItem.TYPE_XIAOCAO:

                xiaoCaoHolder.seedNickname.setText(inf.mNickName);
                xiaoCaoHolder.seedCount.setText(context.getResources().getString(R.string.liwu_xc, inf.mCount));
                // Only this type uses a static image. The other types load drawables that are cast
                // to AnimationDrawable, so those resources must be frame-animation lists, and
                // start() begins their frames.
                xiaoCaoHolder.mGiftImg.setBackgroundResource(R.mipmap.ic_liwu_xiaocao);
                break;
            case ChatLiWuItem.TYPE_HOUSAILEI:
                xiaoCaoHolder.seedNickname.setText(inf.mNickName);
                xiaoCaoHolder.seedCount.setText(context.getResources().getString(R.string.liwu_hsl, inf.mCount));
                xiaoCaoHolder.mGiftImg.setBackgroundResource(R.drawable.houzi_animation_bg);
                AnimationDrawable animationDrawable = (AnimationDrawable) xiaoCaoHolder.mGiftImg.getBackground();
                animationDrawable.start();

                break;
            case ChatLiWuItem.TYPE_WANAN:
                xiaoCaoHolder.seedNickname.setText(inf.mNickName);
                xiaoCaoHolder.seedCount.setText(context.getResources().getString(R.string.liwu_wanan, inf.mCount));
                xiaoCaoHolder.mGiftImg.setBackgroundResource(R.drawable.wanan_animation_bg);
                AnimationDrawable animationDrawabl1 = (AnimationDrawable) xiaoCaoHolder.mGiftImg.getBackground();
                animationDrawabl1.start();
                break;
            case ChatLiWuItem.TYPE_BAOBAO:
                xiaoCaoHolder.seedNickname.setText(inf.mNickName);
                xiaoCaoHolder.seedCount.setText(context.getResources().getString(R.string.liwu_baobao, inf.mCount));
                xiaoCaoHolder.mGiftImg.setBackgroundResource(R.drawable.baozi_animation_bg);
                AnimationDrawable animationDrawabl2 = (AnimationDrawable) xiaoCaoHolder.mGiftImg.getBackground();
                animationDrawabl2.start();
                break;
            case ChatLiWuItem.TYPE_XIAOXIANROU:
                xiaoCaoHolder.seedNickname.setText(inf.mNickName);
                xiaoCaoHolder.seedCount.setText(context.getResources().getString(R.string.liwu_xiaoxianrou, inf.mCount));
                xiaoCaoHolder.mGiftImg.setBackgroundResource(R.drawable.xiaoxianrou_animation_bg);
                AnimationDrawable animationDrawabl3 = (AnimationDrawable) xiaoCaoHolder.mGiftImg.getBackground();
                animationDrawabl3.start();
                break;
            case ChatLiWuItem.TYPE_SHIGUANGJI:
                xiaoCaoHolder.seedNickname.setText(inf.mNickName);
                xiaoCaoHolder.seedCount.setText(context.getResources().getString(R.string.liwu_shiguangji, inf.mCount));
                xiaoCaoHolder.mGiftImg.setBackgroundResource(R.drawable.shiguangji_animation_bg);
                AnimationDrawable animationDrawabl4 = (AnimationDrawable) xiaoCaoHolder.mGiftImg.getBackground();
                animationDrawabl4.start();
                break;
            default:
                break;
        }

        // Posted to the UI thread on every bind, so rows scrolled back into view replay the slide.
        // The whole row (mView) is what slides.
        TaskExcutor.executeOnUiThread(new Runnable()
        {

           @Override
           public void run() {
               doAnimation(xiaoCaoHolder.mView,xiaoCaoHolder.mTvNumber);
           }
       });

        SolvaLinLog.e("HBDEV"," imgTouxiang =" +inf.imgTouxiang);
        // Loads the avatar into the circular view, with placeholder and caching behaviour taken
        // from mPptions.
        ImageLoader.getInstance().displayImage(inf.imgTouxiang, xiaoCaoHolder.mNewCircleImageView, mPptions);
        // A liNumber of 5 shows as "X 5".
        xiaoCaoHolder.mTvNumber.setText("X "+inf.liNumber);
    }

    @Override
    public int getItemCount()
    {
        // Unlike getItemViewType, this does not check for null, so the list passed in must not be
        // null.
        return list.size();
    }

    public void initImageLoad()
    {
        mPptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_defalout_touxiang) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_defalout_touxiang) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_defalout_touxiang) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
    }


    /**
     * Serves every view type. It looks up the child views once per inflated row, so binds only set
     * their content.
     */
    public class XiaoCaoHolder extends RecyclerView.ViewHolder
    {
        public NewCircleImageView mNewCircleImageView;
        public TextView seedNickname;

        public TextView seedCount;

        public TextView mTvNumber;

        public ImageView mGiftImg;

        public View mLeftView;
        View mView;

        public XiaoCaoHolder(View view)
        {
            super(view);
            mNewCircleImageView = (NewCircleImageView) view.findViewById(R.id.img_msgliwu_touxiang);
            seedNickname = (TextView) view.findViewById(R.id.item_chatroom_sendgift_xc_sender);
            seedCount = (TextView) view.findViewById(R.id.item_chatroom_sendgift_xc_what);
            mTvNumber = (TextView) view.findViewById(R.id.gift_number);
            // Bold is drawn by the paint itself rather than through a typeface style.
            mTvNumber.getPaint().setFakeBoldText(true);
            mGiftImg = (ImageView) view.findViewById(R.id.gift_img);
            mLeftView = view.findViewById(R.id.left_view_liwu);
            mView = view;
        }

    }


}
