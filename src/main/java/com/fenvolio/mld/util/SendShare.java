/*
 * Opens ShareSDK's one-key share menu, filled with a title, text, image and link.
 * ShareContentCustomizeDemo then adjusts the text for each platform just before sharing. The link
 * is always set as the title URL. It is set as the URL and site URL only when non-empty.
 */
package com.fenvolio.mld.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenvolio.mld.R;
import com.fenvolio.mld.view.MyWebViewLayout;

public class SendShare {
    public static void send(Context context, String title, String shareContent, String shareImage, String shareLinkUrl, MyWebViewLayout webview) {
        // ShareSDK.initSDK runs on every call, before the menu is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(shareLinkUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareContent);
        oks.setImagePath("/sdcard/test.jpg");//确保sdcard下面存在此张图片
        // imageUrl网络图片rul
        oks.setImageUrl(shareImage);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(context.getString(R.string.app_name));
        // For a null or empty link these two fields stay unset, while titleUrl is still set to the
        // link.
        if (!StringUtils.isNullOrEmpty(shareLinkUrl)) {
            // siteUrl是分享此内容的网站地址
            oks.setUrl(shareLinkUrl);
            oks.setSiteUrl(shareLinkUrl);
        }
        // 编辑页面显示为Dialog模式
        oks.setDialogMode();
        // 自定义不同平台的分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(), webview);
        // 打开分享菜单
        oks.show(context);
    }

    public static class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // SMS drops the image and appends the title URL to the text. For example, text "Hi"
            // and URL "u" give "Hi u".
            if (ShortMessage.NAME.equals(platform.getName())) {
                paramsToShare.setImageUrl("");
                paramsToShare.setText(paramsToShare.getText() + " " + paramsToShare.getTitleUrl());
            } else if (Email.NAME.equals(platform.getName())
                    || TencentWeibo.NAME.equals(platform.getName())
                    || SinaWeibo.NAME.equals(platform.getName())) {
                // Email and both weibo platforms keep the image and also get the link appended to
                // the text.
                paramsToShare.setText(paramsToShare.getText() + " " + paramsToShare.getTitleUrl());
            } else if (WechatMoments.NAME.equals(platform
                    .getName())) {
                // Moments gets the text joined onto the title; every other platform keeps its
                // params unchanged.
                paramsToShare.setTitle(paramsToShare.getTitle() + " " + paramsToShare.getText());
            }
        }
    }
}
