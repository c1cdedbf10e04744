/*
 * Sets up process-wide services at startup and exposes them through static fields: the application
 * instance, a shared Volley request queue, image-loader defaults and liveness settings. It tracks
 * activities in two ways. One is an explicit list, filled by addActivity and emptied as activities
 * are destroyed, which removeAllActivity uses to finish everything but the main screen. The other
 * is a started-activity counter that writes a foreground flag to preferences on the first start
 * and clears it on the last stop. backToMain and openWebActivity route a URL either to a tab of
 * MainActivity or to WebActivity, launching from this non-activity context.
 */
package com.fenvolio.mld.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import cn.jiguang.api.utils.JCollectionAuth;

import com.android.volley.RequestQueue;
import com.android.volley.Volley;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.fenvolio.mld.R;
import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.activity.WebActivity;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MYSJApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned as the first step of onCreate, and again by set if still null; until then
     * getInstance returns null.
     */
    public static MYSJApplication mInstance;
    /**
     * Created by set with a null HTTP stack argument, so Volley picks its default stack; later
     * calls to set keep the existing queue.
     */
    public static RequestQueue mQueue;
    // 活体检测集合
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    // 活体检测顺序是否随机，默认为false
    public static boolean isLivenessRandom = false;


    public static MYSJApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and the rest of setup, so code run during the remaining
        // steps can already reach getInstance.
        mInstance = this;
        super.onCreate();
        // Registered before any activity exists, so activityCount starts from zero and sees every
        // start and stop.
        registerActivityLifecycleCallbacks(this);
        set();
        // Stores this device's id as "ONLY_ID", which the pages ask for (id 6).
        Util.getOnlyID(this);
        JCollectionAuth.setAuth(this,false);


        WXAPIFactory.createWXAPI(this, null, false).registerApp("WECHAT_APP_ID");
        CrashHandler.getInstance().init(getApplicationContext());

        // Images with an empty URI or a failed load show empty_photo; loaded images are cached
        // both in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.empty_photo)
                .showImageOnFail(R.mipmap.empty_photo).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // The disc cache is limited to 50 * 1024 * 1024 = 52,428,800 bytes and to 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                .writeDebugLogs().build();
        // ImageLoader must be initialised with this config before any display call uses it.
        ImageLoader.getInstance().init(config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // No detections or penalties are added, so on Android 7.0 (N) and above this replaces
            // the VM policy with an empty one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

    }

    /**
     * Only a call that finds mQueue null creates a queue, so repeated calls are harmless.
     */
    public void set() {
        if (mInstance == null) {
            mInstance = this;
        }
        if (mQueue == null) {
            if (mInstance == null) {
                mInstance = this;
            }
            mQueue = Volley.newRequestQueue(mInstance, null);
        }
    }

    /**
     * Maps addurel to a tab index by case-insensitive comparison, e.g. ".../msg" gives 3, while
     * the home URL or any unknown URL gives 0. addurel must be non-null; openWebActivity passes ""
     * in place of null.
     */
    public void backToMain(String addurel) {
        removeAllActivity();
        int PageNo = 0;
        if (addurel.equalsIgnoreCase("https://app.example:446/mall")) {
            PageNo = 1;
        } else if (addurel.equalsIgnoreCase("https://app.example:446/home/sl")) {
            PageNo = 2;
        } else if (addurel.equalsIgnoreCase("https://app.example:446/msg")) {
            PageNo = 3;
        } else if (addurel.equalsIgnoreCase("https://app.example:446/account")) {
            PageNo = 4;
        } else {
            PageNo = 0;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed because this starts from the application context; CLEAR_TOP brings an
        // existing MainActivity forward and closes whatever sits above it in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PageNo", PageNo);
        startActivity(intent);
    }

    /**
     * Only a non-empty URL other than the home and tab addresses opens WebActivity; empty and tab
     * URLs go back to MainActivity, and so does a null URL, which lands on tab 0 like "".
     */
    public void openWebActivity(String url, boolean istop) {
        if (!StringUtils.isEmpty(url)
                && !url.equalsIgnoreCase("https://app.example:446/home")
                && !url.equalsIgnoreCase("https://app.example:446/mall")
                && !url.equalsIgnoreCase("https://app.example:446/home/sl")
                && !url.equalsIgnoreCase("https://app.example:446/msg")
                && !url.equalsIgnoreCase("https://app.example:446/account")) {
            Intent intent = new Intent(this, WebActivity.class);
            // Only NEW_TASK is set here, so the web page opens on top without clearing other
            // activities.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("URL", url);
            intent.putExtra("FROM", "Jpush");
            intent.putExtra("ISTOP", istop);
            startActivity(intent);
        } else {
            backToMain(url == null ? "" : url);
        }
    }

    /**
     * Created lazily by addActivity. An activity leaves it when it is destroyed.
     */
    private List<Activity> activities;

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    }

    public void removeAllActivity() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities
                    ) {
                // Matches on the activity's string form, so one whose text contains "MainActivity"
                // stays open and every other listed activity is finished.
                if (("" + activity).contains("MainActivity")) {
                    System.out.println("包含");
                } else {
                    System.out.println("不包含");
                    // finish does not remove the entry from the list; onActivityDestroyed does
                    // that once the activity is destroyed.
                    activity.finish();
                }

            }
        }
    }


    /**
     * Number of activities started but not yet stopped; 0 means no activity of the app is visible.
     */
    private int activityCount = 0;

    public Context getContext() {
        return this;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        activityCount++;
        // Only the 0→1 transition writes the flag: starting A then B saves once, at count 1, and
        // not again at count 2.
        if (activityCount == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("isqiantan", "1");
            SharedPreferencesUtil.saveSettingNote(this,
                    "qintandata", map);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        activityCount--;
        // Example: A started (1), B started (2), A stopped (1), B stopped (0) clears both the
        // isqiantan flag and the getextInfo entry.
        if (activityCount == 0) {
            SharedPreferencesUtil.clear(this,
                    "qintandata", "isqiantan");
            SharedPreferencesUtil.clear(this,
                    "extInfodata", "getextInfo");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing an activity that was never added leaves the list unchanged.
        if (activities != null) {
            activities.remove(activity);
        }
    }
}
