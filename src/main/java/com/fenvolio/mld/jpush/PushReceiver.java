/*
 * Acts only on the notification-opened action. The raw extra JSON is saved in the settings note
 * "jsonMsg" under the key "jsonMsgdata". The same JSON is parsed for its url, which goes to
 * MYSJApplication.openWebActivity together with a flag read from the settings note "qintandata".
 */
package com.fenvolio.mld.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.fenvolio.mld.app.MYSJApplication;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 极光推送的接收器: JPush hands it the opened notifications. The message (a JsonMsg) is kept for
 * the home page (CallBack 400), and its url opens, on the main screen for a tab URL or none.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            JsonMsg jsonMsg = new Gson().fromJson(extra, JsonMsg.class);
            Map<String, String> map = new HashMap<>();
            // The raw string is saved, not the parsed object, so anything reading it later gets
            // the full JSON.
            map.put("jsonMsgdata", extra);
            SharedPreferencesUtil.saveSettingNote(context, "jsonMsg", map);
            // "qintandata" is kept while an activity of the app is started.
            boolean istop = StringUtils.isNotEmpty(
                    SharedPreferencesUtil.getSettingNote(context, "qintandata", "isqiantan"));
            MYSJApplication.getInstance().openWebActivity(jsonMsg.url, istop);
        }
    }
}
