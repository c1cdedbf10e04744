/*
 * Receives callbacks from the WeChat SDK: onCreate hands the launching intent to handleIntent,
 * which calls onReq or onResp with this activity as the handler. A message shown from WeChat
 * stores its messageExt under the settings note "extInfodata" and opens MainActivity. A
 * mini-program launch response puts its extMsg in the static Constant.gobakedata. Both callbacks
 * finish the activity, so it does not stay on screen after a callback.
 */
package com.fenvolio.mld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.ys.activity.Constant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's entry screen, found by name. The mini program's answer to pt 3 ("0", "1" or "2") goes
 * to Constant.gobakedata; a mini program that opens the app leaves its extInfo as "extInfodata" /
 * "getextInfo" for the tabs (CallBack 72) and shows the main screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this activity as the handler is what routes the SDK's parsed request or response
        // to onReq or onResp.
        WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            Map<String, String> map = new HashMap<>();
            // The cast holds because the type check above matched COMMAND_SHOWMESSAGE_FROM_WX.
            map.put("getextInfo", ((ShowMessageFromWX.Req) req).message.messageExt);
            SharedPreferencesUtil.saveSettingNote(this, "extInfodata", map);
            startActivity(new Intent(this, MainActivity.class));
        }
        // The activity finishes for every request type, including the ones it ignores.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // Responses of any other type are dropped without being recorded.
            Constant.gobakedata = ((WXLaunchMiniProgram.Resp) resp).extMsg;
        }
        finish();
    }
}
