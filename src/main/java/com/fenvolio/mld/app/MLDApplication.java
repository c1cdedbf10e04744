/*
 * The app-wide Application object keeps a static instance, sets up JPush and the picture folder at
 * start, and tracks activities in a list. openWebActivity is the entry point for a URL, for
 * example from a push. A tab URL or an empty one goes to backToMain, which finishes every tracked
 * activity and restarts MainActivity on the matching tab. Any other URL opens TestSecondActivity.
 */
package com.fenvolio.mld.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.activity.TestSecondActivity;
import com.fenvolio.mld.content.Constants;
import com.fenvolio.mld.util.FileUtils;
import com.fenvolio.mld.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MLDApplication extends Application {
    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    public static MLDApplication mInstance = null;
    private List<Activity> activities;

    public static MLDApplication getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate() {
        // Assigned before the library setup below, so code run during that setup already sees the
        // instance.
        mInstance = this;
        super.onCreate();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);     		// 初始化 JPush
        FileUtils.getInstance().createFileDir(Constants.PIC_PATH);

    }
    public void backToMain(String result) {
        removeAllActivity();
        int index = 0;
        if (result.equalsIgnoreCase("http://app.example/ZB")) {
            index = 1;
        } else if (result.equalsIgnoreCase("http://app.example/Home/Msg")) {
            index = 2;
        } else if (result.equalsIgnoreCase("http://app.example/Customer/CustomerIndex/")) {
            index = 3;
        }


        Intent intent = new Intent(this, MainActivity.class);
        // The two flags are separate bits, so adding them gives the same value as OR-ing them.
        // NEW_TASK is needed because an Application context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PageNo", index);
        startActivity(intent);
    }
    /**
     * 打开WebActivity
     *
     * @param result
     * @param isTop
     *            是否在任务栈顶
     */
    public void openWebActivity(String result, boolean isTop) {
        // The four tab URLs, matched ignoring case, go back to MainActivity instead. So does an
        // empty or null result, which lands on page 0.
        if (!StringUtils.isEmpty(result)
                && !result.equalsIgnoreCase("http://app.example/Home")
                && !result.equalsIgnoreCase("http://app.example/ZB")
                && !result.equalsIgnoreCase("http://app.example/Home/Msg")
                && !result.equalsIgnoreCase("http://app.example/Customer/CustomerIndex/")) {
            Intent intent = new Intent(this, TestSecondActivity.class);
            // NEW_TASK is required here as well, because startActivity is called from the
            // Application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("URL", result);
            intent.putExtra("FROM", "Jpush");
            intent.putExtra("ISTOP", isTop);
            startActivity(intent);
        } else {
            backToMain(result == null ? "" : result);
        }
    }

    /**
     * The list is created on first use and accepts the same activity more than once. It is only
     * emptied by removeAllActivity.
     */
    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        activities.add(activity);
    }

    /**
     * Finishes the tracked activities and forgets them. Does nothing when addActivity was never
     * called.
     */
    public void removeAllActivity() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }

}
