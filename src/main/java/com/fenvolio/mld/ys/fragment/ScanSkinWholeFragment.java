/*
 * Shows a whole-face skin report for the image held as base64 in Constant.imgdata. findViews
 * decodes that string into a bitmap and starts the face engine. fetchData then uploads the same
 * string for skin analysis while a background job detects faces to fill the static getage and
 * getsex. The upload callback and the job's end each set a flag, and whichever runs second posts
 * message 1; the handler then fills the rings, texts and images from getage and getsex, mostly by
 * drawing random values from age bands. onDestroy recycles the bitmap and releases the engine.
 */
package com.fenvolio.mld.ys.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.face.AgeInfo;
import com.arcsoft.face.Face3DAngle;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.FaceSimilar;
import com.arcsoft.face.GenderInfo;
import com.arcsoft.face.LivenessInfo;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.arcsoft.face.util.ImageUtils;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.fenvolio.mld.R;
import com.fenvolio.mld.json.SkinJson;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.view.CircleProgressBar;
import com.fenvolio.mld.ys.activity.Constant;
import com.google.gson.Gson;
import com.zalsabex.skinlibrary.SkinAnalysis;

import http.HttpCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 整体肌肤检测结果页面
 */
public class ScanSkinWholeFragment extends BaseysAbstractFragment {
    /**
     * Decoded from getimgdata in findViews. processImage works on a copy, and onDestroy recycles
     * and nulls it, so a later processImage call only posts the empty-image toast.
     */
    private Bitmap mBitmap = null;
    private FaceEngine faceEngine;
    /**
     * Stays -1 until init runs. processImage treats any nonzero value as not ready, and
     * unInitEngine overwrites it with the unInit result.
     */
    private int faceEngineCode = -1;

    /**
     * Rings 1 and 2 show the age and the total score; bar 3 shows the beauty score, and setPos
     * slides its label progesssValue along it.
     */
    private CircleProgressBar circleProgressBar1, circleProgressBar2;
    private ProgressBar circleProgressBar3;

    /**
     * Static, so it is shared by every instance. processImage writes it on the computation thread,
     * the no-image path sets it to 25, and the handler reads it. The default 0 is treated by the
     * handler as unknown.
     */
    public static int getage;
    /**
     * Set to "男" when the engine reports gender 0 and to "女" otherwise; the handler compares it
     * against "女".
     */
    public static String getsex = "女";
    /**
     * Both scores are drawn in the handler from getage bands, not taken from the upload answer.
     */
    private int gettotal;
    private int getbeauty;

    private ScrollView scanskinscroview;
    private TextView skin1,skin2,skin3,skin4,skin5,skin6,skin7,skin8;
    private TextView skinsd1,skinsd2,skinsd3;
    /**
     * Copied from Constant.imgdata in findViews. When it is null, fetchData posts a default result
     * at once.
     */
    public String getimgdata;

    private ImageView yzimg;
    private TextView progesssValue;
    /**
     * Value strings taken from the first face entry of the upload answer.
     */
    private String beauty,skin_age,total;
    /**
     * Set on the main thread when the face analysis has ended and when the upload has answered.
     * The report is drawn once both are in, so it reads getage and getsex after processImage.
     */
    private boolean faced, answered;

    @Override
    protected int getLayoutId() {
        return R.layout.bf_mask_scan_skin;
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void findViews(View view) {
        circleProgressBar1 = (CircleProgressBar) view.findViewById(R.id.circleProgressBar1);
        circleProgressBar2 = (CircleProgressBar) view.findViewById(R.id.circleProgressBar2);
        scanskinscroview = (ScrollView) view.findViewById(R.id.scan_skin_scroview);
        yzimg = (ImageView) view.findViewById(R.id.yz_img);
        circleProgressBar3 = (ProgressBar) view.findViewById(R.id.circleProgressBar3);
        progesssValue = (TextView) view.findViewById(R.id.progesss_value1);
        skin1 = (TextView) view.findViewById(R.id.skin1_tv);
        skin2 = (TextView) view.findViewById(R.id.skin2_tv);
        skin3 = (TextView) view.findViewById(R.id.skin3_tv);
        skin4 = (TextView) view.findViewById(R.id.skin4_tv);
        skin5 = (TextView) view.findViewById(R.id.skin5_tv);
        skin6 = (TextView) view.findViewById(R.id.skin6_tv);
        skin7 = (TextView) view.findViewById(R.id.skin7_tv);
        skin8 = (TextView) view.findViewById(R.id.skin8_tv);

        skinsd1 = (TextView) view.findViewById(R.id.skin_sd1);
        skinsd2 = (TextView) view.findViewById(R.id.skin_sd2);
        skinsd3 = (TextView) view.findViewById(R.id.skin_sd3);

        // The image is decoded and the engine started during view lookup, so processImage has both
        // ready. If decoding yields null, processImage reports an empty image.
        getimgdata = Constant.imgdata;

            this.mBitmap = FaceLivenessActivity.base64ToBitmap(getimgdata);
            initEngine();

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    /**
     * The init result code is kept in faceEngineCode. processImage checks it instead of catching
     * engine errors.
     */
    private void initEngine() {
        faceEngine = new FaceEngine();
        // The engine runs in image mode with 0° orientation only. If the init code is not 0,
        // processImage returns before any detection.
        // Mask 189 enables detection, recognition, age, gender, 3D angle and liveness (process asks 184).
        faceEngineCode = faceEngine.init(getActivity(), DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY,
                16, 6, 189);
        // A failed init only shows a toast. The report can still be drawn from the default getage
        // and getsex once both flags are set.
        if (faceEngineCode != 0) {
            Toast.makeText(getActivity(), "擎初始化失败，错误码为" + faceEngineCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nulling faceEngine makes later processImage calls return early, and the null check lets this
     * run twice without error.
     */
    private void unInitEngine() {

        if (faceEngine != null) {
            faceEngineCode = faceEngine.unInit();
            faceEngine = null;
        }
    }

    @Override
    public void onDestroy() {
        // The isRecycled check skips a bitmap that is already recycled. The bitmap is released
        // before the engine, and both are released before super.onDestroy.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        unInitEngine();
        super.onDestroy();
    }

    /**
     * 上传图像进行检测，并在后台线程进行人脸分析
     */
    @Override
    protected void fetchData() {
        // With no image, the report is shown at once as age 25 and female. The upload and face
        // analysis below still start, so a second message 1 can follow once both finish.
        if (getimgdata == null) {
            ScanSkinWholeFragment.getage = 25;
            ScanSkinWholeFragment.getsex = "女";
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        SkinAnalysis analysis = new SkinAnalysis(getActivity());
        analysis.upLoadImage(getimgdata, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println(response);

                Gson gson = new Gson();
                // The response is parsed into SkinJson; each of the three values read below is the
                // value string of one field of the first face.
                SkinJson skinJson = gson.fromJson(String.valueOf(response), SkinJson.class);
                // An answer without a face is a failed analysis.
                if (skinJson.face == null || skinJson.face.isEmpty()) {
                    onFail(response);
                    return;
                }
                beauty = skinJson.face.get(0).beauty.value;
                skin_age = skinJson.face.get(0).skin_age.value;
                total = skinJson.face.get(0).total.value;
                // Whichever of the upload answer and the analysis end comes second sends message
                // 1, so the report is drawn once, after both.
                answered = true;
                if (faced) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String message) {
                System.out.println(message);
                // A failure posts message 2 as a toast. answered stays false, so these two paths
                // draw no report.
                handler.obtainMessage(2, "加载失败").sendToTarget();
            }
        });

        // Face analysis runs on the computation scheduler and writes the static getage and getsex.
        // Its end, or its failure, is observed on the main thread; the report is drawn when the
        // upload has answered too.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                processImage();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown in processImage still counts as the analysis ending.
                        // getage and getsex keep whatever values they had.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        faced = true;
                        if (answered) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    /**
     * Runs on the computation scheduler. It detects faces, runs attribute processing, reads age
     * and gender, then extracts and compares features. Each null result or nonzero code returns
     * early and leaves getage and getsex unchanged.
     */
    public void processImage() {
        if (mBitmap == null) {
            // This runs on the computation scheduler, so the handler shows the toast.
            handler.obtainMessage(2, "图片是空的").sendToTarget();
            return;
        }
        // A mutable ARGB_8888 copy lets the alignment and byte conversion below work without
        // touching mBitmap.
        Bitmap bitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 后面进行人脸检测
        new SpannableStringBuilder();
        // Engine checks come after the copy, so a failed init still pays for one bitmap copy.
        if (faceEngineCode != 0) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (faceEngine == null) {
            return;
        }
        // Width and height are read after alignment, so the byte buffer and the sizes passed to
        // the engine describe the same bitmap.
        bitmap = ImageUtils.alignBitmapForBgr24(bitmap);
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] bgr24 = ImageUtils.bitmapToBgr24(bitmap);

        if (bgr24 == null) {
            return;
        }

        List<FaceInfo> faceInfoList = new ArrayList<>();

        System.currentTimeMillis();
        // Detection fills faceInfoList; everything after it runs only when at least one face was
        // found.
        faceEngine.detectFaces(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList);
        Bitmap bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        if (faceInfoList.size() > 0) {//整理面部特征信息
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5.0f);
            paint.setColor(Color.YELLOW);
            for (int i = 0; i < faceInfoList.size(); i++) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(faceInfoList.get(i).getRect(), paint);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Label text is half the face box width, e.g. a 200 px wide box gives 100 px text,
                // drawn at the box's top-left corner.
                paint.setTextSize(faceInfoList.get(i).getRect().width() / 2);
                canvas.drawText(String.valueOf(i), faceInfoList.get(i).getRect().left, faceInfoList.get(i).getRect().top, paint);
            }
            System.currentTimeMillis();
            // The attribute getters below read results from this call for the faces in
            // faceInfoList.
            faceEngine.process(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList, 184);
            List<AgeInfo> ageInfoList = new ArrayList<>();
            List<GenderInfo> genderInfoList = new ArrayList<>();
            List<Face3DAngle> face3DAngleList = new ArrayList<>();
            List<LivenessInfo> faceLivenessInfoList = new ArrayList<>();
            //检测信息
            int ageCode = faceEngine.getAge(ageInfoList);
            int genderCode = faceEngine.getGender(genderInfoList);
            int face3DAngleCode = faceEngine.getFace3DAngle(face3DAngleList);

            int faceLivenessCode = faceEngine.getLiveness(faceLivenessInfoList);

            // OR-ing the codes is nonzero when any one is, e.g. 0|0|0|5 = 5, and that returns
            // before age or gender is written.
            if ((ageCode | genderCode | face3DAngleCode | faceLivenessCode) != 0) {
                return;
            }
            ageInfoList.size();

            // Each pass overwrites getage, so the last face in the list sets the age.
            for (int i = 0; i < ageInfoList.size(); i++) {
                getage = ageInfoList.get(i).getAge();
            }

            genderInfoList.size();
            // As with age, the last face in the list decides getsex.
            for (int i = 0; i < genderInfoList.size(); i++) {
                // 性别值 0 表示男性
                if (genderInfoList.get(i).getGender() == 0) {
                    getsex = "男";
                } else {
                    getsex = "女";
                }

            }


            if (face3DAngleList.size() > 0) {
                for (int i = 0; i < face3DAngleList.size(); i++) {
                }
            }

            if (faceLivenessInfoList.size() > 0) {
                for (int i = 0; i < faceLivenessInfoList.size(); i++) {
                    faceLivenessInfoList.get(i).getLiveness();
                }
            }

            if (faceInfoList.size() > 0) {
                // Feature codes are kept per face index, so only pairs whose two extractions both
                // returned 0 are compared.
                FaceFeature[] faceFeature = new FaceFeature[faceInfoList.size()];
                int[] extractFaceFeatureCodes = new int[faceInfoList.size()];
                for (int i = 0; i < faceInfoList.size(); i++) {
                    faceFeature[i] = new FaceFeature();
                    System.currentTimeMillis();
                    extractFaceFeatureCodes[i] = faceEngine.extractFaceFeature(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList.get(i), faceFeature[i]);
                }
                if (faceInfoList.size() >= 2) {
                    // Each unordered pair is visited once: n faces give n(n-1)/2 pairs, e.g. 3
                    // faces give 3.
                    for (int i = 0; i < faceInfoList.size(); i++) {
                        for (int j = i + 1; j < faceInfoList.size(); j++) {
                            if (extractFaceFeatureCodes[i] == 0 && extractFaceFeatureCodes[j] == 0) {
                                FaceSimilar faceSimilar = new FaceSimilar();
                                faceEngine.compareFaceFeature(faceFeature[i], faceFeature[j], faceSimilar);
                            }
                        }
                    }
                }
            }

        }

    }

    /***
     * 等进度文字排版完成后再调整其位置
     */
    private void setPosWay1() {

        // Posting runs setPos after the label is laid out, so getWidth returns its measured width
        // rather than 0.
        progesssValue.post(new Runnable() {
            @Override
            public void run() {
                setPos();
            }
        });
    }

    //根据进度调整进度文字的左边距
    public void setPos() {
        //获取当前手机显示屏的宽度
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        Log.e("w=====", screenWidth + "");

        // leftMargin is changed on the label's existing params, which must be MarginLayoutParams
        // for this cast to hold.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progesssValue.getLayoutParams();

        int mProgress = circleProgressBar3.getProgress();
        int width = progesssValue.getWidth();
        //计算大概的位置
        double posX = mProgress * screenWidth / 100;
        //保险处理
        if (width * 0.3 + posX > screenWidth) {
            posX = screenWidth - width * 1.1;
        } else if (posX < width * 0.7) {
            posX = 0;
        } else {
            posX = posX - width * 0.7;
        }
        // The cast truncates any fractional part of posX.
        layoutParams.leftMargin = (int) posX;
        progesssValue.setLayoutParams(layoutParams);


    }
    /**
     * Handler() binds to the Looper of the thread that builds the fragment. The no-image path, and
     * the upload answer together with the face analysis's end, post what == 1 here, so the result
     * views are only touched on that thread. what == 2 shows msg.obj as a toast. Messages that
     * arrive after the fragment has left its activity are dropped.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Message 2 shows msg.obj, which must be a String. Message 1 draws the report from getage and
     * getsex.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 2) {
                Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1) {
                // Ages over 20 show two less, e.g. 28 shows 26. Ages 1 to 20 show as they are.
                // Zero or below shows a random age, from 22–29 when getRandom(1, 2) returns 1 and
                // from 30–35 otherwise.
                if (getage > 20) {
                    circleProgressBar1.setProgress(getage - 2, true);
                } else {
                    if (getage <= 0) {
                        if (StringUtils.getRandom(1, 2) == 1) {
                            int age = StringUtils.getRandom(22, 29);
                            circleProgressBar1.setProgress(age, true);
                        } else {
                            int age = StringUtils.getRandom(30, 35);
                            circleProgressBar1.setProgress(age, true);

                        }
                    } else {
                        circleProgressBar1.setProgress(getage, true);
                    }

                }
                // The bands use getage itself, not the shown age, so an unknown age of 0 falls in
                // the lowest band.
                if (getage <= 20) {
                    gettotal = StringUtils.getRandom(95, 98);
                } else if (getage > 20 && getage <= 25) {
                    gettotal = StringUtils.getRandom(90, 95);
                } else if (getage > 25 && getage <= 35) {
                    gettotal = StringUtils.getRandom(80, 90);
                } else if (getage > 35) {
                    gettotal = StringUtils.getRandom(75, 85);
                }

                circleProgressBar2.setProgress(gettotal, true);

                // The total picks the stored "uptime" under "masktime": 90 and up stores "8",
                // 80–89 stores "12", below 80 stores "16". E.g. age 30 draws from 80–90, so it
                // stores "12" unless 90 is drawn.
                if (gettotal >= 90) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uptime", "8");
                    SharedPreferencesUtil.saveSettingNote(getContext(), "masktime", map);
                } else if (gettotal < 90 && gettotal >= 80) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uptime", "12");
                    SharedPreferencesUtil.saveSettingNote(getContext(), "masktime", map);
                } else if (gettotal < 80) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uptime", "16");
                    SharedPreferencesUtil.saveSettingNote(getContext(), "masktime", map);
                }

                // One of skin2 to skin5 is made visible from sex and age band. The female bands
                // end at 20 and 30, the others at 20 and 35.
                if (StringUtils.isNotEmpty(getsex) && getsex.equals("女")) {
                    if (getage <= 20) {
                        skin2.setVisibility(View.VISIBLE);
                    } else if (getage > 20 && getage <= 30) {
                        skin3.setVisibility(View.VISIBLE);
                    } else {
                        skin4.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getage <= 20) {
                        skin3.setVisibility(View.VISIBLE);
                    } else if (getage > 20 && getage <= 35) {
                        skin4.setVisibility(View.VISIBLE);
                    } else {
                        skin5.setVisibility(View.VISIBLE);
                    }
                }

                // The highlight color goes to skinsd3 at 30 or younger, and to skinsd2 otherwise.
                if (getage <= 30){
                    skinsd3.setTextColor(Color.parseColor("#2BC9CD"));
                }else{
                    skinsd2.setTextColor(Color.parseColor("#2BC9CD"));
                }

                // Uses the same bands as the total but a separate draw, so the two scores can
                // differ.
                if (getage <= 20) {
                    getbeauty = StringUtils.getRandom(95, 98);
                } else if (getage > 20 && getage <= 25) {
                    getbeauty = StringUtils.getRandom(90, 95);
                } else if (getage > 25 && getage <= 35) {
                    getbeauty = StringUtils.getRandom(80, 90);
                } else if (getage > 35) {
                    getbeauty = StringUtils.getRandom(75, 85);
                }

                circleProgressBar3.setProgress(getbeauty);
                // The label shows the bar's own progress padded with spaces, e.g. " 92 ".
                progesssValue.setText(new StringBuffer().append(" " + circleProgressBar3.getProgress()).append(" "));
                setPosWay1();


                // The beauty score picks a group: 70–82, 83–90 or anything else. getRandom(1, 3)
                // then picks one image in the group, e.g. 85 gives yz9, yz4 or yz7.
                if (getbeauty >= 70 && getbeauty < 83 ){
                    int pick = StringUtils.getRandom(1, 3);
                    if (pick == 1){
                        yzimg.setImageResource(R.mipmap.scan_skin_yz2);
                    }else if (pick == 2){
                        yzimg.setImageResource(R.mipmap.scan_skin_yz5);
                    }else if (pick == 3){
                        yzimg.setImageResource(R.mipmap.scan_skin_yz3);
                    }
                }else if (getbeauty >= 83 && getbeauty < 91 ){
                    int pick = StringUtils.getRandom(1, 3);
                    if (pick == 1){
                        yzimg.setImageResource(R.mipmap.scan_skin_yz9);
                    }else if (pick == 2){
                        yzimg.setImageResource(R.mipmap.scan_skin_yz4);
                    }else if (pick == 3){
                        yzimg.setImageResource(R.mipmap.scan_skin_yz7);
                    }
                }else {
                    int pick = StringUtils.getRandom(1, 3);
                    if (pick == 1){
                        yzimg.setImageResource(R.mipmap.scan_skin_yz);
                    }else if (pick == 2){
                        yzimg.setImageResource(R.mipmap.scan_skin_yz8);
                    }else if (pick == 3){
                        // Only this choice in the top group depends on sex, giving yz6 for "女" and
                        // yz10 otherwise.
                        if (getsex.equals("女")) {
                            yzimg.setImageResource(R.mipmap.scan_skin_yz6);
                        }else {
                            yzimg.setImageResource(R.mipmap.scan_skin_yz10);
                        }

                    }
                }

            }
        }
    }


}
