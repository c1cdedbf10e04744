/*
 * Sends POST requests with JSON bodies through OkGo to a fixed detect endpoint, using one shared
 * instance. Callers obtain the instance with getInstance, may pass a Context to init, and call
 * request with a map of string parameters. request serializes the map with Gson, hands it to
 * requestOkGoBase, and forwards the outcome to the caller's StringCallback. A Handler can later
 * reset a shared static JSON array.
 */
package http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.json.JSONArray;

/**
 * @ClassName: NetworkRequestManage
 */

public class NetworkRequestManage {
    /**
     * Public, static and not final, so a change here affects every later call to request, which
     * reads it at call time.
     */
    public static String host = "https://api-cn.faceplusplus.com/facepp/v3/detect";

    private static final String TAG = "NetworkRequestManage";
    /**
     * 同步锁
     */
    private static final String SYN_STR = "syn_str";
    /**
     * 单例
     */
    private static NetworkRequestManage instance;


    private static long addIntegralTime;

    private Context context;
    /**
     * JSON
     */
    private static JSONArray jsonArray = new JSONArray();

    /**
     * Creates the instance lazily on the first call, re-checking null inside a lock on SYN_STR so
     * that concurrent first calls build only one.
     */
    public static NetworkRequestManage getInstance() {
        if (instance == null) {
            synchronized (SYN_STR) {
                if (instance == null) {
                    instance = new NetworkRequestManage();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
    }


    /**
     * 网络请求基础
     */
    public void requestOkGoBase(String host, String json, StringCallback stringCallback) {
        Log.i(TAG, "提交URL:" + host + "\n提交JSON:" + json);
        // Tagging with this groups every request under the single shared instance.
        OkGo.<String>post(host)
                .tag(this).upJson(json).execute(stringCallback);
    }

    /**
     * 网络请求
     */
    public void request(Map<String, String> body, StringCallback stringCallback) {
        // A map such as {"a":"1"} becomes the JSON body {"a":"1"}. A null stringCallback is
        // allowed, and the response is then discarded.
        requestOkGoBase(host, new Gson().toJson(body), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (stringCallback != null) {
                    stringCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (stringCallback != null) {
                    stringCallback.onError(response);
                }
            }
        });
    }


    //--------------------------------- 内部数据 ----------------------------------

    /**
     * Handler 消息：重置数据
     */
    private final static int SEND_DATA_ALL_STEP = 100001;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removes any further queued messages with the same code, so several pending resets
            // collapse into one.
            handler.removeMessages(msg.what);
            switch (msg.what) {
                case SEND_DATA_ALL_STEP:
                    //重置数据
                    jsonArray = new JSONArray();
                    break;
            }
        }
    };


}
