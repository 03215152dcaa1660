/*
 * Builds share requests for Weibo, QQ, Qzone and WeChat and hands them to SDK clients held on the
 * application object. Where a picture URI is given, it first loads a thumbnail with ImageLoader.
 * getInstance must run first, since it sets the static mContext that the share and init methods
 * read; the one shared instance is repointed at each caller. initWeiBoShare must run before any
 * Weibo share, because it creates the Weibo client. onActivityResult and onWeiBoNewIntent pass
 * returned results on to the QQ and Weibo SDKs, and onDestroy releases the QQ client. Each share
 * link appends the given id as the raw query string of a fixed share page.
 */
package tv.solvalin.hbtv.utiltools;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imageloader.core.FailReason;
import tv.solvalin.hbtv.imageloader.core.ImageLoadingListener;

/**
 * @declaration:Video用的分享类
 */
public class ShareUtils {
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    public static ShareUtils sShareUtils;
    /**
     * Overwritten by every getInstance call, so resource lookups and SDK calls use whichever
     * Activity called last.
     */
    public static Activity mContext;


    /**
     * Edge length in pixels of the square WeChat thumbnail; any picture is scaled to 150x150
     * whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    private TextObject TextObject;
    public static boolean sIsTaskActivityBoundPhoneSuccess = false;
    /**
     * Holds the flag from the latest shareToWeibo2 call that passed the install check; it starts
     * as true.
     */
    public static boolean mIsFromTaskActivity = true;

    /**
     * The activity is stored before the null check, so an existing instance is also pointed at the
     * new caller.
     */
    public static ShareUtils getInstance(Activity context) {
        mContext = context;
        if (null == sShareUtils) {
            sShareUtils = new ShareUtils();
        }
        return sShareUtils;
    }

    /*
     * onActivityResult中需要调用该方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // 10103: qq分享, 10104: qzone分享
        if (requestCode == 10103
                || requestCode == 10104) {
            //qq分享和qzone分享用返回的代码
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }


    /**
     * For the description, a non-null url is used as is, even if empty, and null falls back to
     * share_description. A null bitmap is replaced by the decoded default avatar, and the action
     * link is the share page followed by user_id.
     */
    private WebpageObject getWebpageObj(String user_id, String url, Bitmap bitmap, boolean isPlaying, String snNames) {
        Resources res = mContext.getResources();
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per call gives every card its own identity.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = res.getString(R.string.share_title);
        if (null != url){
            mediaObject.description = url;
        } else {
            mediaObject.description = res.getString(R.string.share_description);
        }
        Bitmap bmp = bitmap;
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(res, R.mipmap.share_default_avatar);
        }
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = "http://www.share-host.example/app/share.php?" + user_id;
        mediaObject.defaultText = res.getString(R.string.share_web_defalt);
        return mediaObject;
    }

    /**
     * 分享到新浪微博
     */
    public void shareToWeibo(final boolean isFromTaskActivity, final String user_id, final String url, String snailPic, final boolean isPlay, final String name) {
        // shareToWeibo2 runs once per outcome. It gets the loaded bitmap on success and null on
        // failure or cancel, which means the default avatar. It is called directly with null when
        // snailPic is null or empty. onLoadingStarted does nothing.
        if (!TextUtils.isEmpty(snailPic)) {
            ImageLoader.getInstance().loadImage(snailPic, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imgUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imgUri, View view, FailReason fResson) {
                    shareToWeibo2(isFromTaskActivity, user_id, url, null, isPlay, name);
                }

                @Override
                public void onLoadingComplete(String imgUri, View view, Bitmap bitmap) {
                    shareToWeibo2(isFromTaskActivity, user_id, url, bitmap, isPlay, name);
                }

                @Override
                public void onLoadingCancelled(String imgUri, View view) {
                    shareToWeibo2(isFromTaskActivity, user_id, url, null, isPlay, name);
                }
            });
        } else {
            shareToWeibo2(isFromTaskActivity, user_id, url, null, isPlay, name);
        }
    }

    /**
     * 分享到新浪微博
     */
    public void shareToWeibo2(final boolean isFromTaskActivity, final String user_id, final String url, Bitmap bitmap, final boolean isPlay, final String name) {

        // Dereferences the client created by initWeiBoShare and stops with a toast when the Weibo
        // app is missing.
        if (!SolvaLinApplication.getInstance().mWeiboShareAPI.isWeiboAppInstalled()) {
            PubUiUtils.showToast(R.string.weobo_notinstall);
            return;
        }
        // Set only after the install check, so a rejected attempt keeps the previous value.
        mIsFromTaskActivity = isFromTaskActivity;
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        // A playing share formats share_to_qqspace with name; any other share uses the fixed
        // description text.
        if (isPlay) {
            final TextObject textObj = new TextObject();
            textObj.text = mContext.getResources().getString(R.string.share_to_qqspace, name);
            weiboMessage.textObject = textObj;
        } else {
            final TextObject textObj = new TextObject();
            textObj.text = mContext.getResources().getString(R.string.share_description);
            weiboMessage.textObject = textObj;
        }
        weiboMessage.mediaObject = getWebpageObj(user_id, url, bitmap, isPlay, name);
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        SolvaLinApplication.getInstance().mWeiboShareAPI.sendRequest(mContext, request);
    }


    /**
     * @param intent
     * @function:微博用的分享方法
     */
    public void onWeiBoNewIntent(Intent intent, IWeiboHandler.Response weiboResponse) {
        SolvaLinApplication.getInstance().mWeiboShareAPI.handleWeiboResponse(intent, weiboResponse);
    }

    /**
     * @param weiboResponse
     * @function:微博分享初始化
     */
    public void initWeiBoShare(IWeiboHandler.Response weiboResponse, Bundle savedInstanceState) {
        // Replaces any client already on the application with one bound to the current mContext,
        // then registers the app key.
        SolvaLinApplication.getInstance().mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, WeiBoConstants.APP_KEY);
        SolvaLinApplication.getInstance().mWeiboShareAPI.registerApp();
        // A non-null bundle means the activity is being recreated; its current intent is then
        // passed to the response handler, as onWeiBoNewIntent does.
        if (savedInstanceState != null) {
            SolvaLinApplication.getInstance().mWeiboShareAPI.handleWeiboResponse(mContext.getIntent(), weiboResponse);
        }
    }

    /**
     * @function:分享到qq会话
     */
    public void shareToQQ(final IUiListener listener, String xchecker,
                          String description, String url) {
        // Returns with a toast when the QQ package is absent; the listener gets no callback in
        // that case.
        if (!PubUiUtils.getInstance().checkApkExist(mContext, "com.tencent.mobileqq")) {
            PubUiUtils.showToast(R.string.not_install_qq);
            return;
        }

        final Resources res = mContext.getResources();
        final Bundle params = new Bundle();
        params.putString("title", res.getString(R.string.share_title));
        // summary is passed through unchanged. imageUrl falls back to the share_icon_url resource
        // when url is null or empty.
        params.putString("targetUrl", "http://www.share-host.example/app/share.php?" + xchecker);
        params.putString("summary", description);
        if (!TextUtils.isEmpty(url)) {
            params.putString("imageUrl", url);
        } else {
            params.putString("imageUrl", res.getString(R.string.share_icon_url));
        }

        params.putString("appName", res.getString(R.string.app_name));
        params.putInt("req_type", 6);
        params.putInt("cflag", 0);

        // The SDK call is posted to the main handler, so this method returns before the share
        // starts. If mTencent is null at run time, nothing happens.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (SolvaLinApplication.getInstance().mTencent != null) {
                    SolvaLinApplication.getInstance().mTencent.shareToQQ(mContext, params, listener);
                }
            }
        };

        ThreadManager.getMainHandler().post(runnable);
    }

    /**
     * @function:分享到qqzone
     */
    public void shareToQQQzone(final IUiListener listener, String xchecker,
                               String description, String url, boolean isPlaying) {

        // Qzone sharing also requires the QQ package.
        if (!PubUiUtils.getInstance().checkApkExist(mContext, "com.tencent.mobileqq")) {
            PubUiUtils.showToast(R.string.not_install_qq);
            return;
        }

        final Resources res = mContext.getResources();
        final Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", res.getString(R.string.share_title));
        params.putString("summary", description);
        params.putString("targetUrl", "http://www.share-host.example/app/share.php?" + xchecker);
        // Qzone takes imageUrl as a list holding either url or the share_icon_url fallback, not as
        // a single string.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(url)) {
            imageUrls.add(url);
        } else {
            imageUrls.add(res.getString(R.string.share_icon_url));
        }
        params.putStringArrayList("imageUrl", imageUrls);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (SolvaLinApplication.getInstance().mTencent != null) {
                    SolvaLinApplication.getInstance().mTencent.shareToQzone(mContext, params, listener);
                }
            }
        };
        ThreadManager.getMainHandler().post(runnable);
    }

    /**
     * @function:分享到微信
     */
    public void shareToWChat(boolean isGotoFrient,
                             String xchecker, String snailPic, String name, boolean isPlaying) {
        // As with Weibo, shareToWChat2 runs once per load outcome, or at once without a bitmap.
        // snailPic is passed on so it can be checked again there.
        if (!TextUtils.isEmpty(snailPic)) {
            ImageLoader.getInstance().loadImage(snailPic, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imgUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imgUri, View view, FailReason fResson) {
                    shareToWChat2(isGotoFrient, xchecker, snailPic, name, isPlaying, null);
                }

                @Override
                public void onLoadingComplete(String imgUri, View view, Bitmap bitmap) {
                    shareToWChat2(isGotoFrient, xchecker, snailPic, name, isPlaying, bitmap);
                }

                @Override
                public void onLoadingCancelled(String imgUri, View view) {
                    shareToWChat2(isGotoFrient, xchecker, snailPic, name, isPlaying, null);
                }
            });
        } else {
            shareToWChat2(isGotoFrient, xchecker, snailPic, name, isPlaying, null);
        }
    }

    /**
     * @function:分享到微信
     */
    public void shareToWChat2(boolean isGotoFrient,
                              String xchecker, String snailPic, String name, boolean isPlaying, Bitmap bitmapTemp) {
        // Returns with a toast when the application's WeChat client reports the app is not
        // installed.
        if (!SolvaLinApplication.getInstance().api.isWXAppInstalled()) {
            PubUiUtils.showToast(R.string.wweixin_not_install);
            return;
        }

        final Resources res = mContext.getResources();
        final Bitmap bitmapOrigin;
        Bitmap bitmapSend = null;
        // The loaded bitmap is used only when snailPic is set and the image loaded; otherwise,
        // including a failed or cancelled load, the default avatar is used.
        if (!TextUtils.isEmpty(snailPic) && bitmapTemp != null) {
            bitmapOrigin = bitmapTemp;
            try {
                // A scaling failure is caught and leaves bitmapSend null; the message is then sent
                // without thumbData.
                bitmapSend = Bitmap.createScaledBitmap(bitmapOrigin, THUMB_SIZE, THUMB_SIZE, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bitmapOrigin = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_default_avatar);
            bitmapSend = Bitmap.createScaledBitmap(bitmapOrigin, THUMB_SIZE, THUMB_SIZE, true);
        }
        // createScaledBitmap may return the source itself when it already has the thumb size
        if (bitmapSend != null && bitmapSend != bitmapOrigin) {
            // The original is freed only when a separate scaled copy exists; if scaling failed,
            // the loaded bitmap is kept.
            bitmapOrigin.recycle();
        }
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.share-host.example/app/share.php?" + xchecker;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // The fixed title is always set first. For the timeline, the text replaces the title; for
        // a chat, it goes into description under the fixed title. Example: isPlaying true,
        // isGotoFrient false, name "A" gives share_title plus a description of share_to_qqspace
        // formatted with "A".
        msg.title = res.getString(R.string.share_title);
        if (isPlaying) {
            if (isGotoFrient) {
                msg.title = mContext.getResources().getString(R.string.share_to_qqspace, name);
            } else {
                msg.description = mContext.getResources().getString(R.string.share_to_qqspace, name);
            }
        } else {
            if (isGotoFrient) {
                msg.title = mContext.getResources().getString(R.string.share_description);
            } else {
                msg.description = mContext.getResources().getString(R.string.share_description);
            }
        }

        if (bitmapSend != null) {
            // The thumbnail travels as encoded bytes; with no scaled bitmap, none is attached.
            msg.thumbData = Util.bmpToByteArray(bitmapSend, true);
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true selects the timeline scene and false a chat session.
        req.scene = isGotoFrient ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        SolvaLinApplication.getInstance().api.sendReq(req);
        // The scaled thumbnail is no longer needed once its bytes are in the sent request.
        if (null != bitmapSend) {
            bitmapSend.recycle();
        }

    }

    /**
     * "webpage" followed by the millisecond clock reading; a null type gives only the digits. Two
     * calls in the same millisecond produce equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /*
     * 关闭activity时候需要调用的方法
     */
    public void onDestroy() {
        // Releases only the QQ client's resources when it exists; it leaves the reference set and
        // does not touch the Weibo or WeChat clients.
        if (SolvaLinApplication.getInstance().mTencent != null) {
            SolvaLinApplication.getInstance().mTencent.releaseResource();
        }
    }
}
