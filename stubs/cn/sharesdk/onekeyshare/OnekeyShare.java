/*
 * Stand-in for the app's copy of ShareSDK's OnekeyShare. Share services are not rebuilt: show()
 * lists the platforms in a dialog, lets the callback change the content for the chosen one, then
 * hands the title, text and link to Android's ACTION_SEND chooser. Images are not handed on.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenvolio.mld.view.MyWebViewLayout;

public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String url;
    private ShareContentCustomizeCallback callback;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    /**
     * Ignored here; OnekeyShare attaches the local picture at this path.
     */
    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    /** The site's name, shown by QQ Zone only. */
    public void setSite(String site) {
    }

    /** The link that goes with the text. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** The site's address, used by QQ Zone only. */
    public void setSiteUrl(String siteUrl) {
    }

    /** The list is always a dialog here. */
    public void setDialogMode() {
    }

    /** The web view is the page that asked for the share; the chooser does not report back to it. */
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback, MyWebViewLayout webView) {
        this.callback = callback;
    }

    public void show(final Context context) {
        final Platform[] platforms = {new WechatMoments(), new SinaWeibo(), new TencentWeibo(),
                new ShortMessage(), new Email()};
        final String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        new AlertDialog.Builder(context)
                .setTitle("分享")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onShare(platforms[which], params);
                        String text = params.getText();
                        // The link is added to the text for every target, where OnekeyShare uses
                        // it for WeChat only.
                        if (url != null && !String.valueOf(text).contains(url)) {
                            text = text + " " + url;
                        }
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, params.getTitle())
                                .putExtra(Intent.EXTRA_TEXT, text);
                        context.startActivity(Intent.createChooser(send, names[which]));
                    }
                })
                .show();
    }
}
