/*
 * Shows a panel of share targets and posts the content handed over by the plugin to whichever
 * target the user taps. onCreate parses the "sharecontent" JSON extra into the title, url, text,
 * type, link and source fields, then binds the buttons. initView then hides any target not listed
 * in source. A tap on a target chooses image or webpage sharing from the type, and share builds
 * that platform's ShareParams from the same fields. The activity is itself the
 * PlatformActionListener: each callback is packed into a Message with a status code in arg1 and
 * routed through UIHandler to handleMessage, which may finish the activity on success and shows a
 * toast on failure or cancel.
 */
package com.galsarix.share.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valrito.u.student.Constants;
import com.valrito.u.student.R;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
    private static final String TAG = "ShareActivity";
    private LinearLayout cancel;
    private LinearLayout weibo_share;
    private LinearLayout wechat_share;
    private LinearLayout wechat_moments_share;
    private LinearLayout qzone_share;
    private LinearLayout qq_share;
    private Context context;
    private View view;
    private String sharetitle;
    /**
     * Serves as the image address for image, live and article content, and as the page address for
     * other web content.
     */
    private String shareurl;
    private String sharetext;
    /**
     * Values the code checks: "image" selects image sharing, "live" and "article" point the link
     * at sharelink, and "careerTest" enables an analytics event. Anything else is treated as plain
     * web content.
     */
    private String sharetype;
    /**
     * Read only in the live and article branches of share.
     */
    private String sharelink = "";
    /**
     * Keys of the targets to show. It stays empty when the JSON has no "source" array, and then
     * initView hides nothing.
     */
    private ArrayList<String> source = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is the context for the resource lookups and toasts in handleMessage
        // and toast.
        context = this;
        setContentView(R.layout.share_layout);
        ShareSDK.initSDK(this);
        //获取传过的文字、地址、图片
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("sharecontent")) {
                String sharecontent = bundle.getString("sharecontent");
                try {
                    // Each key that is missing gets a default, for example no "type" means "web".
                    // If the JSON fails to parse, the defaults are never applied and fields such
                    // as sharetitle stay null; sharetype falls back to "web".
                    JSONObject sharecon =  new JSONObject(sharecontent);
                    if(sharecon.has("title")){
                        sharetitle = sharecon.getString("title");
                    }else{
                        sharetitle = "高校邦";
                    }
                    if(sharecon.has("url")){
                        shareurl =sharecon.getString("url");
                    }else{
                        shareurl =Constants.GXB_DOWNLOAD_URL;
                    }
                    if(sharecon.has("text")){
                        sharetext =sharecon.getString("text");
                    }else{
                        sharetext ="用你，爱你，欣赏你，看你变完美";
                    }
                    if (sharecon.has("type")){
                        sharetype = sharecon.getString("type");
                    }else {
                        sharetype = "web";
                    }
                    if (sharecon.has("linkUrl")){
                        sharelink = sharecon.getString("linkUrl");
                    }else {
                        sharelink = Constants.GXB_DOWNLOAD_URL;
                    }
                    //需要显示的分享平台
                    if (sharecon.has("source")){
                        JSONArray array = sharecon.getJSONArray("source");
                        // Cleared first so the list holds only this intent's entries. Each entry
                        // is stored through toString, so non-string items become their text form.
                        source.clear();
                        for (int i=0;i < array.length();i++){
                            source.add(array.get(i).toString());
                        }
                    }else {
                        sharelink = sharecon.optString("linkUrl", Constants.GXB_DOWNLOAD_URL);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    if (sharetype == null) {
                        sharetype = "web";
                    }
                }
            }
        }

        // All views must be found and wired before initView, which changes their visibility.
        qq_share = (LinearLayout) findViewById(R.id.qq_share);
        qzone_share = (LinearLayout) findViewById(R.id.qzone_share);
        wechat_share = (LinearLayout) findViewById(R.id.wechat_share);
        wechat_moments_share = (LinearLayout) findViewById(R.id.wechat_moments_share);
        weibo_share = (LinearLayout) findViewById(R.id.weibo_share);
        cancel = (LinearLayout) findViewById(R.id.cancel_share);
        // The blank area outside the panel, handled the same way as the cancel button.
        view = (View) findViewById(R.id.nullclick);

        qq_share.setOnClickListener(this);
        qzone_share.setOnClickListener(this);
        wechat_share.setOnClickListener(this);
        wechat_moments_share.setOnClickListener(this);
        weibo_share.setOnClickListener(this);
        cancel.setOnClickListener(this);
        view.setOnClickListener(this);

        initView();

    }

    /**
     * A target stays visible only if its key is in source: wechat, friends, qq, qqspace and sina
     * keep wechat_share, wechat_moments_share, qq_share, qzone_share and weibo_share. For example,
     * source ["wechat","qq"] hides the moments, qzone and weibo buttons.
     */
    private void initView() {
        if (source.size() >0){
            if (source.indexOf("wechat") == -1){
                wechat_share.setVisibility(View.GONE);
            }
            if (source.indexOf("friends") == -1){
                wechat_moments_share.setVisibility(View.GONE);
            }
            if (source.indexOf("qq") == -1){
                qq_share.setVisibility(View.GONE);
            }
            if (source.indexOf("qqspace") == -1){
                qzone_share.setVisibility(View.GONE);
            }
            if (source.indexOf("sina") == -1){
                weibo_share.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public void onClick(View v) {
        // Every target follows the same rule: sharetype "image" shares with Platform.SHARE_IMAGE,
        // and any other value shares with Platform.SHARE_WEBPAGE.
        switch (v.getId()) {
            case R.id.weibo_share:
                if (sharetype.equals("image")) {
                    share(this, SinaWeibo.NAME, Platform.SHARE_IMAGE);
                } else {
                    share(this, SinaWeibo.NAME, Platform.SHARE_WEBPAGE);
                }
                break;
            case R.id.wechat_share:
                if (sharetype.equals("image")) {
                    share(this, Wechat.NAME, Platform.SHARE_IMAGE);
                } else {
                    share(this, Wechat.NAME, Platform.SHARE_WEBPAGE);
                }
                break;
            case R.id.wechat_moments_share:
                if (sharetype.equals("image")) {
                    share(this, WechatMoments.NAME, Platform.SHARE_IMAGE);
                } else {
                    share(this, WechatMoments.NAME, Platform.SHARE_WEBPAGE);
                }
                break;
            case R.id.qzone_share:
                if (sharetype.equals("image")) {
                    share(this, QZone.NAME, Platform.SHARE_IMAGE);
                } else {
                    share(this, QZone.NAME, Platform.SHARE_WEBPAGE);
                }
                break;
            case R.id.qq_share:
                if (sharetype.equals("image")) {
                    share(this, QQ.NAME, Platform.SHARE_IMAGE);
                } else {
                    share(this, QQ.NAME, Platform.SHARE_WEBPAGE);
                }
                break;
            case R.id.cancel_share:
                // Tapping cancel or the blank area closes the screen with RESULT_OK.
                setResult(RESULT_OK);
                this.finish();
                break;
            case R.id.nullclick:
                setResult(RESULT_OK);
                this.finish();
                break;
        }

    }

    /**
     * 分享的方法，这里主要参数是shareType。
     *
     * @param context  上下文环境
     * @param platform 平台名称
     * @param type     分享类型
     */
    public void share(Context context, String platform, int type) {
        //新浪微博分享
        if (platform.equals(SinaWeibo.NAME)) {
            // Here the text is a string resource formatted with the title, and the url is always
            // shareurl. The image is shareurl for image shares and the fixed icon otherwise.
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setTitle(sharetitle);
            sp.setText(context.getResources().getString(R.string.share_weibo_context, sharetitle));
            //判断分享图片还是文字链接
            if (type == Platform.SHARE_IMAGE) {
                sp.setImageUrl(shareurl);
            } else {
                sp.setImageUrl(Constants.GXB_ICON_URL);
            }
            sp.setUrl(shareurl);
            sp.setShareType(type);
            Platform shareWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            shareWeibo.setPlatformActionListener(this);
            shareWeibo.share(sp);
        } else if (platform.equals(Wechat.NAME)) {
            //微信好友分享
            Wechat.ShareParams sp = new Wechat.ShareParams();
            // Title and text are always set. Image shares use shareurl as both image and url; live
            // and article use shareurl as the image and sharelink as the link; any other type uses
            // the fixed icon and links to shareurl. For example, type "article" with url a and
            // linkUrl b shares image a linking to b.
            sp.setTitle(sharetitle);
            sp.setText(sharetext);
            if (type == Platform.SHARE_IMAGE) {
                sp.setImageUrl(shareurl);
                sp.setUrl(shareurl);
            } else if (sharetype.equals("live")){
                sp.setImageUrl(shareurl);
                sp.setUrl(sharelink);
            }else if (sharetype.equals("article")){
                sp.setImageUrl(shareurl);
                sp.setUrl(sharelink);
            } else {
                sp.setImageUrl(Constants.GXB_ICON_URL);
                sp.setUrl(shareurl);
            }
            sp.setShareType(type);
            Platform sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
            sharePlatform.setPlatformActionListener(this);
            sharePlatform.share(sp);
        } else if (platform.equals(WechatMoments.NAME)) {
            //微信朋友圈分享
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            // Same branch rules as the share above.
            sp.setTitle(sharetitle);
            sp.setText(sharetext);
            if (type == Platform.SHARE_IMAGE) {
                sp.setImageUrl(shareurl);
                sp.setUrl(shareurl);
            } else if (sharetype.equals("live")){
                sp.setImageUrl(shareurl);
                sp.setUrl(sharelink);
            }else if (sharetype.equals("article")){
                sp.setImageUrl(shareurl);
                sp.setUrl(sharelink);
            } else {
                sp.setImageUrl(Constants.GXB_ICON_URL);
                sp.setUrl(shareurl);
            }
            sp.setShareType(type);
            Platform sharePlatform = ShareSDK.getPlatform(WechatMoments.NAME);
            sharePlatform.setPlatformActionListener(this);
            sharePlatform.share(sp);
        } else if (platform.equals(QQ.NAME)) {
            //QQ好友分享
            QQ.ShareParams sp = new QQ.ShareParams();
            // An image share sets only the image and url, with no title or text. The live/article
            // branch and the default branch differ only in whether the title link and url use
            // sharelink or shareurl, and whether the image is shareurl or the fixed icon.
            if (type == Platform.SHARE_IMAGE) {
                sp.setImageUrl(shareurl);
                sp.setUrl(shareurl);
            } else if (sharetype.equals("live") || sharetype.equals("article")){
                sp.setTitle(sharetitle);
                sp.setTitleUrl(sharelink);
                sp.setText(sharetext);
                sp.setImageUrl(shareurl);
                sp.setUrl(sharelink);
            } else {
                sp.setTitle(sharetitle);
                sp.setTitleUrl(shareurl);
                sp.setText(sharetext);
                sp.setImageUrl(Constants.GXB_ICON_URL);
                sp.setUrl(shareurl);
            }

            // Site name and site url are set for every branch; the site url is always shareurl,
            // even when the link is sharelink.
            sp.setSite("高校邦");
            sp.setSiteUrl(shareurl);
            sp.setShareType(type);
            Platform sharePlatform = ShareSDK.getPlatform(QQ.NAME);
            sharePlatform.setPlatformActionListener(this);
            sharePlatform.share(sp);
        } else if (platform.equals(QZone.NAME)) {
            //QQ空间分享
            QZone.ShareParams sp = new QZone.ShareParams();
            // Same field rules as the QQ share above.
            if (type == Platform.SHARE_IMAGE) {
                sp.setImageUrl(shareurl);
                sp.setUrl(shareurl);
            } else if(sharetype.equals("live") || sharetype.equals("article")) {
                sp.setTitle(sharetitle);
                sp.setTitleUrl(sharelink);
                sp.setText(sharetext);
                sp.setImageUrl(shareurl);
                sp.setUrl(sharelink);
            } else {
                sp.setTitle(sharetitle);
                sp.setTitleUrl(shareurl);
                sp.setText(sharetext);
                sp.setImageUrl(Constants.GXB_ICON_URL);
                sp.setUrl(shareurl);
            }

            sp.setSite("高校邦");
            sp.setSiteUrl(shareurl);
            sp.setShareType(type);
            Platform sharePlatform = ShareSDK.getPlatform(QZone.NAME);
            sharePlatform.setPlatformActionListener(this);
            sharePlatform.share(sp);
        }

    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // arg1 carries the status that handleMessage reads: 1 completed, 2 error, 3 cancelled. obj
        // is the Platform here and in onCancel, but the Throwable in onError, and handleMessage
        // reads each one accordingly.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        // UIHandler gets this activity as the callback, so the message comes back to
        // handleMessage.
        UIHandler.sendMessage(msg, ShareActivity.this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, ShareActivity.this);
        ShareSDK.logDemoEvent(4, plat);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, ShareActivity.this);
        ShareSDK.logDemoEvent(5, plat);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // arg2 holds the action code but is never read; only arg1 picks the case.
        switch (msg.arg1) {
            case 1: {
                // 成功
                int id = com.mob.tools.utils.R.getStringRes(context, "ssdk_oks_share_completed");
                if (id > 0) {
                    // The analytics event fires only for careerTest content, and only when the
                    // platform object's simple class name equals the NAME of WechatMoments, QZone
                    // or SinaWeibo.
                    if (msg.obj.getClass().getSimpleName().equals(WechatMoments.NAME) ||
                            msg.obj.getClass().getSimpleName().equals(QZone.NAME) ||
                            msg.obj.getClass().getSimpleName().equals(SinaWeibo.NAME)) {
                        if (sharetype.equals("careerTest")) {
                            MobclickAgent.onEvent(this,"careerTestShare");
                        }
                    }
                    // Finishing closes the panel after a completed share; error and cancel leave
                    // it open so the user can pick another target.
                    this.finish();
                }
            }
            break;
            case 2: {
                // 失败
                String expName = msg.obj.getClass().getSimpleName();

                Log.e("devlog","expName:"+expName);
                // The exception's simple class name picks a resource name. For example,
                // QQClientNotExistException gives ssdk_qq_client_inavailable, and an exception not
                // listed gives ssdk_oks_share_failed.
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    toast("ssdk_wechat_client_inavailable");
                } else if ("QQClientNotExistException".equals(expName)) {
                    toast("ssdk_qq_client_inavailable");
                } else {
                    toast("ssdk_oks_share_failed");
                }


            }
            break;
            case 3: {
                // 取消
                toast("ssdk_oks_share_canceled");
            }
            break;
        }

        return false;
    }

    /**
     * Posts an empty message to UIHandler with a one-off callback that shows the toast. The
     * argument is first looked up as a string resource name. If getStringRes finds no id, the name
     * itself is shown, so a missing ssdk_oks_share_canceled resource would toast that literal
     * text.
     */
    private void toast(final String resOrName) {
        UIHandler.sendEmptyMessage(0, new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                int id = com.mob.tools.utils.R.getStringRes(context, resOrName);
                if (id > 0) {
                    Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, resOrName, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

}
