/*
 * Produces a skin-analysis result without reading the image. It checks only that imageUrl is
 * non-empty, fills one Face with values drawn at random from fixed option arrays, and two seconds
 * later passes the Gson JSON of a map holding image_id, time, face and face_token to the callback.
 * The constructor initialises the shared network request manager with the given context.
 * imageToBase64 reads a whole file and returns its Base64 text, or null.
 */
package com.zalsabex.skinlibrary;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;

import entity.Common;
import entity.Face;

import http.HttpCallback;
import http.NetworkRequestManage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SkinAnalysis {
    private Context context;
    private Random random;

    private final static String TAG = "SkinAnalysis";

    private static SkinAnalysis instance;
    /**
     * 提供给外部调用的构造函数
     *
     */

    public SkinAnalysis(Context context) {
        super();
        this.context = context;
        // 初始化网络请求框架
        NetworkRequestManage.getInstance().init(context);
        // One generator serves every pick, across all calls on this instance.
        random =new Random();
    }

    /**
     * Created on the thread that builds this object and bound to that thread's Looper. The delayed
     * callback runs there, and construction on a thread without a Looper throws.
     */
    private Handler handler =new Handler();



    private String[] image_id={"skfoskofskopf153156","sjfopsjfsj1516515","151616185dfsfsfs","swsffdfd41561416"};
    private String[] total ={"70","75","80","85","90","95"};
    private String[] skin_age ={"15","20","25","30","35","40","45","50"};
    private String[] beauty ={"70","75","80","85","90","95"};
    private String[] ethnicity ={"Asian","White","Black"};
    private String[] skin_question ={"健康皮肤"};
    private String[] dark_circle ={"有","无"};
    private String[] face_form ={"国字形","目字形","田字形","由字形","申字形","甲字形","用字形","风字形"};
    private String[] eyebrow ={"弦月眉","一字眉","三角眉","字眉","剑眉","柳叶眉","八字眉"};
    /**
     * Shared by nine metrics, from wrinkle to acne. Each one draws its own index separately.
     */
    private String[] score ={"50","55","60","65","70","75","80","85","90"};
    private String[] face_token ={"1d5s1f5s1fs1f5s61f65sd1f56sd1f56","s15s1f5s56f1s65df1s6d1fs6dfssd65f4d65s","f1sd51f5s6f15s6d1f5sd1fsdfd5s1f5d","sd1f65s1f65sdf156sdf165sd1","fsd651f5s6df16sd1f6sd165fds"};


    private List<Face> face;

    /**
     * 随机生成一份皮肤分析结果，2秒后以JSON回调
     *
     * @param imageUrl
     * @param httpCallback
     */
    public void upLoadImage(String imageUrl, final HttpCallback httpCallback) {
        // When the path is null or empty, a toast is shown and the method returns, so the callback
        // is never called.
        if (imageUrl == null || imageUrl.equals("")) {
            Toast.makeText(context, "请上传照片", Toast.LENGTH_LONG).show();
            return;
        }
        face = new ArrayList<>();

        Face face1 =new Face();
        Common total_data =new Common();
        // nextInt(length) returns 0 to length-1. total has six entries, so this picks one of "70"
        // through "95" in steps of 5.
        total_data.setValue(total[random.nextInt(total.length)]);
        face1.setTotal(total_data);

        Common skin_age1 =new Common();
        skin_age1.setValue(skin_age[random.nextInt(skin_age.length)]);
        face1.setSkin_age(skin_age1);

        Common beauty1 =new Common();
        beauty1.setValue(beauty[random.nextInt(beauty.length)]);
        face1.setBeauty(beauty1);

        Common ethnicity1 =new Common();
        ethnicity1.setValue(ethnicity[random.nextInt(ethnicity.length)]);
        face1.setEthnicity(ethnicity1);

        Common skin_question1 =new Common();
        // skin_question has only one entry, so this value is the same on every call.
        skin_question1.setValue(skin_question[random.nextInt(skin_question.length)]);
        face1.setSkin_question(skin_question1);

        Common dark_circle1 =new Common();
        dark_circle1.setValue(dark_circle[random.nextInt(dark_circle.length)]);
        face1.setDark_circle(dark_circle1);

        Common face_form1 =new Common();
        face_form1.setValue(face_form[random.nextInt(face_form.length)]);
        face1.setFace_form(face_form1);

        Common eyebrow1 =new Common();
        eyebrow1.setValue(eyebrow[random.nextInt(eyebrow.length)]);
        face1.setEyebrow(eyebrow1);

        Common wrinkle1 =new Common();
        wrinkle1.setValue(score[random.nextInt(score.length)]);
        face1.setWrinkle(wrinkle1);

        Common fleck =new Common();
        fleck.setValue(score[random.nextInt(score.length)]);
        face1.setFleck(fleck);

        Common pore =new Common();
        pore.setValue(score[random.nextInt(score.length)]);
        face1.setPore(pore);

        Common vein =new Common();
        vein.setValue(score[random.nextInt(score.length)]);
        face1.setVein(vein);

        Common roughness =new Common();
        roughness.setValue(score[random.nextInt(score.length)]);
        face1.setRoughness(roughness);

        Common chloasma =new Common();
        chloasma.setValue(score[random.nextInt(score.length)]);
        face1.setChloasma(chloasma);

        Common moisture =new Common();
        moisture.setValue(score[random.nextInt(score.length)]);
        face1.setMoisture(moisture);

        Common blackhead =new Common();
        blackhead.setValue(score[random.nextInt(score.length)]);
        face1.setBlackhead(blackhead);

        Common acne =new Common();
        acne.setValue(score[random.nextInt(score.length)]);
        face1.setAcne(acne);

        face.add(face1);


        // The map and its JSON are built only when the task runs, so time is the callback moment
        // in epoch milliseconds, not the moment of the call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> data =new HashMap<>();
                data.put("image_id",image_id[random.nextInt(image_id.length)]);
                data.put("time",System.currentTimeMillis());
                data.put("face",face);
                data.put("face_token",face_token[random.nextInt(face_token.length)]);
                String json =new Gson().toJson(data);
                httpCallback.onSuccess(json);
            }
        },2000);

    }
    public static String imageToBase64(String path){
        // Both a null path and an empty path return null before any file is opened.
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        // Base64.DEFAULT adds line breaks into the output. If opening, reading or encoding fails,
        // result stays null and null is returned.
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The stream is closed in finally so that it is released on both the success path and
            // the failure path.
            if(null !=is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns a one-key JSON object. For example, key "beauty" with the beauty array could yield
     * {"beauty":"85"}.
     */
    private String randomStringData(String key,String[] objects){
        Map<String, Object> data =new HashMap<>();
        data.put(key,objects[random.nextInt(objects.length)]);
        return new Gson().toJson(data);
    }
}
