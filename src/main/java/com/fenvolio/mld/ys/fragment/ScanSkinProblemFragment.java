/*
 * Uploads a captured image for skin analysis and fills a report page from the result: three
 * progress rings for the eye area, one of three acne labels with advice, and blackhead figures
 * with advice. findViews binds the views and copies the image data from Constant, setupViews
 * colors the rings, and fetchData sends the upload, so both of those must follow findViews. The
 * upload callback stores the first face's values in fields and posts message 1, and the handler
 * then reads those fields to update the views. Ring values and the blackhead count are drawn at
 * random within ranges that the result selects; they are not taken from the result itself.
 */
package com.fenvolio.mld.ys.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.json.SkinJson;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.view.CircleProgressBarTwo;
import com.fenvolio.mld.ys.activity.Constant;
import com.google.gson.Gson;
import com.zalsabex.skinlibrary.SkinAnalysis;

import http.HttpCallback;

/**
 * 圆环扫描
 *
 */
public class ScanSkinProblemFragment extends BaseysAbstractFragment implements
        View.OnClickListener {
        /**
         * Three rings for the eye-area reading; setupViews colors them and the handler fills them.
         */
        private CircleProgressBarTwo circleprogressbartwo1;
        private CircleProgressBarTwo circleprogressbartwo2;
        private CircleProgressBarTwo circleprogressbartwo3;
        /**
         * scandd1 to scandd3 are alternative acne labels, of which one is shown per result;
         * scanht1 to scanht3 show the count, the degree and the pore text for blackheads.
         */
        private TextView scandd1, scandd2, scandd3;
        private TextView scanht1, scanht2, scanht3;
        private TextView httext1, httext2;
        private TextView ddtext1;
        private LinearLayout httextlayout;
        /**
         * Image data copied from Constant.imgdata in findViews and passed unchanged to the upload
         * in fetchData. Because it is public, it can also be set from outside before fetchData
         * runs.
         */
        public String getimgdata;
        private ImageView eyeimg;

        /**
         * Raw string values from the first face of the analysis. The callback writes them and the
         * handler reads them, so the handler may only run after a successful parse.
         */
        private String acne, blackhead, dark_circle, ethnicity, pore,
                skin_question;

        /**
         * Created without a Looper, this handler binds to the looper of the thread that constructs
         * the fragment, so the view updates run there rather than inside the upload callback.
         * Returning false marks the message as not consumed, so Handler.handleMessage is also
         * called.
         */
        private Handler handler = new Handler(
                new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                                // Only message 1, which onSuccess sends, triggers an update; any
                                // other what value is ignored.
                                if (msg.what == 1) {
                                        // A dark-circle value of "无" empties all three rings, and
                                        // any other value fills them at random. The equals calls
                                        // need dark_circle to be set, which holds only after
                                        // onSuccess has run.
                                        if (dark_circle.equals("无")) {
                                                circleprogressbartwo1
                                                        .setProgress(0, true);
                                                circleprogressbartwo2
                                                        .setProgress(0, true);
                                                circleprogressbartwo3
                                                        .setProgress(0, true);
                                        } else if (!dark_circle.equals("无")) {
                                                // A random pick between 1 and 2 chooses a low band
                                                // or a high band for the rings. Only the "无" test
                                                // reads the dark-circle value, and both bands set
                                                // the same eye image.
                                                int templv = StringUtils
                                                        .getRandom(1, 2);
                                                if (templv == 1) {
                                                        // Low band: the rings get random values drawn with
                                                        // bounds (8, 25), (10, 20) and (5, 20).
                                                        int circlem1 = StringUtils
                                                                .getRandom(8,
                                                                        25);
                                                        int circlem2 = StringUtils
                                                                .getRandom(10,
                                                                        20);
                                                        int circlem3 = StringUtils
                                                                .getRandom(5,
                                                                        20);
                                                        circleprogressbartwo1
                                                                .setProgress(
                                                                        circlem1,
                                                                        true);
                                                        circleprogressbartwo2
                                                                .setProgress(
                                                                        circlem2,
                                                                        true);
                                                        circleprogressbartwo3
                                                                .setProgress(
                                                                        circlem3,
                                                                        true);
                                                        eyeimg.setImageResource(R.mipmap.scan_skin_eye4);
                                                } else if (templv == 2) {
                                                        // High band: the rings get random values drawn with
                                                        // bounds (31, 41), (28, 45) and (29, 40).
                                                        int circlec1 = StringUtils
                                                                .getRandom(31,
                                                                        41);
                                                        int circlec2 = StringUtils
                                                                .getRandom(28,
                                                                        45);
                                                        int circlec3 = StringUtils
                                                                .getRandom(29,
                                                                        40);
                                                        circleprogressbartwo1
                                                                .setProgress(
                                                                        circlec1,
                                                                        true);
                                                        circleprogressbartwo2
                                                                .setProgress(
                                                                        circlec2,
                                                                        true);
                                                        circleprogressbartwo3
                                                                .setProgress(
                                                                        circlec3,
                                                                        true);
                                                        eyeimg.setImageResource(R.mipmap.scan_skin_eye4);
                                                }
                                        }
                                        // parseInt throws NumberFormatException if acne is not a
                                        // plain integer, and the rest of the update is then
                                        // skipped. The three branches cover every integer, so
                                        // exactly one runs. For example, 85 shows scandd1 with the
                                        // mild advice, 45 falls in the 30 to 69 range and shows
                                        // scandd2, and 12 shows scandd3. Each branch hides the
                                        // other two labels.
                                        int acnentx = Integer.parseInt(acne);
                                        if (acnentx >= 70) {// 轻度痘痘问题
                                                scandd1.setVisibility(View.VISIBLE);
                                                scandd2.setVisibility(View.GONE);
                                                scandd3.setVisibility(View.GONE);
                                                ddtext1.setText("轻度痘痘问题不用太担心啦,这几个痘痘是无法掩盖你的美貌的,日常注意温和清洁,使用一些调理角质代谢、疏通毛孔的护肤品,可以减轻痘痘。让我们一起见证痘痘的消失吧~");
                                        } else if (acnentx < 70 && acnentx >= 30) {// 中度痘痘问题
                                                scandd1.setVisibility(View.GONE);
                                                scandd2.setVisibility(View.VISIBLE);
                                                scandd3.setVisibility(View.GONE);
                                                ddtext1.setText("出现了中度的痘痘问题,在不清楚原理的情况下,千万不要用手挤压痘痘哦,这样会留下痘印痘疤的！推荐使用含抗炎成分的祛痘产品,还可以减轻痘印哦");
                                        } else if (acnentx < 30) {// 重度痘痘问题
                                                scandd1.setVisibility(View.GONE);
                                                scandd2.setVisibility(View.GONE);
                                                scandd3.setVisibility(View.VISIBLE);
                                                ddtext1.setText("出现了重度的痘痘问题,要及时改掉用手挤压痘痘的毛病,推荐使用含抗炎成分的祛痘产品,还可以减轻痘印哦");
                                        }

                                        // The blackhead score uses the same 70 and 30 cut-offs.
                                        // For example, 50 lands in the middle branch, so scanht1
                                        // shows a random count drawn with bounds (10, 15), and the
                                        // degree and pore labels read "中度" and "正常".
                                        int blackheadtx = Integer
                                                .parseInt(blackhead);
                                        if (blackheadtx >= 70) {// 轻度黑头
                                                int templv = StringUtils
                                                        .getRandom(3, 9);
                                                scanht1.setText(templv + "");
                                                scanht2.setText("轻度");
                                                scanht3.setText("细致");
                                                httext1.setText("轻度黑头问题");
                                                httext2.setText("你有轻度的黑头问题,不过不用太担心哈,平时注意去除T区多余油脂,做好适度清洁,再配合使用温和的调理角质,疏通毛孔的护肤品,就可以缓解黑头状况啦。");
                                                // Only the mild branch hides httextlayout; the other
                                                // two branches leave its visibility as the layout
                                                // set it.
                                                httextlayout
                                                        .setVisibility(View.GONE);
                                        } else if (blackheadtx < 70
                                                && blackheadtx >= 30) {// 中度黑头
                                                int templv = StringUtils
                                                        .getRandom(10, 15);
                                                scanht1.setText(templv + "");
                                                scanht2.setText("中度");
                                                scanht3.setText("正常");
                                                httext1.setText("中度黑头问题");
                                                httext2.setText("你黑头有点严重了哦,去黑头有几个常见雷区,可千万别踩!");
                                        } else if (blackheadtx < 30) {// 重度黑头
                                                int templv = StringUtils
                                                        .getRandom(16, 35);
                                                scanht1.setText(templv + "");
                                                scanht2.setText("重度");
                                                scanht3.setText("较粗大");
                                                httext1.setText("重度黑头问题");
                                                httext2.setText("你的黑头太重啦,即便着急去除黑头,也千万注意不要踩以下几个雷区!");
                                        }
                                }
                                return false;
                        }
                });

        @Override
        protected void setupViews(Bundle savedInstanceState) {
                // Each ring gets a two-entry color array whose entries are the same color, so each
                // ring is drawn in a single color. The rings must already have been bound by
                // findViews.
                int[] colorsg = { Color.parseColor("#CEAC89"),
                        Color.parseColor("#CEAC89")
                };
                int[] colorsb = { Color.parseColor("#7E8EBD"),
                        Color.parseColor("#7E8EBD")
                };
                int[] colorsr = { Color.parseColor("#9A9A9A"),
                        Color.parseColor("#9A9A9A")
                };
                circleprogressbartwo1.setColorArray(colorsg);
                circleprogressbartwo2.setColorArray(colorsb);
                circleprogressbartwo3.setColorArray(colorsr);

        }

        @Override
        protected void setListener() {

        }

        @Override
        protected void fetchData() {
                // The upload sends getimgdata as findViews set it. The view updates wait for the
                // handler message posted on success.
                new SkinAnalysis(getActivity()).upLoadImage(getimgdata,
                        new HttpCallback() {

                                @Override
                                public void onSuccess(String data) {
                                        System.out.println(data);
                                        Gson gson = new Gson();
                                        // An answer without a face is a failure. Otherwise only
                                        // the first face is read, and it must hold all six fields.
                                        SkinJson skinjson = gson.fromJson(
                                                String.valueOf(data),
                                                SkinJson.class);
                                        // An absent or empty face list is passed to onFail with
                                        // the raw response. That leaves the value fields unset and
                                        // sends no message.
                                        if (skinjson.face == null || skinjson.face.isEmpty()) {
                                                onFail(data);
                                                return;
                                        }
                                        // Each of these lines dereferences a field of the first
                                        // face. A null field ends onSuccess with a
                                        // NullPointerException before any message is sent.
                                        acne = skinjson.face.get(0).acne.value;
                                        blackhead = skinjson.face.get(0).blackhead.value;
                                        dark_circle = skinjson.face.get(0).dark_circle.value;
                                        ethnicity = skinjson.face.get(0).ethnicity.value;
                                        pore = skinjson.face.get(0).pore.value;
                                        skin_question = skinjson.face.get(0).skin_question.value;
                                        // Message.obtain takes a message from the pool; what = 1
                                        // is the only code the handler acts on.
                                        Message message = Message.obtain();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                }

                                @Override
                                public void onFail(String error) {
                                        // On failure no message is sent, so the rings and texts
                                        // keep their layout defaults; the whole-report tab shows
                                        // the failure of its own upload.
                                        System.out.println(error);
                                }
                        });

        }

        @Override
        public void onClick(View v) {

        }

        @Override
        protected void findViews(View view) {
                circleprogressbartwo1 = (CircleProgressBarTwo) view
                        .findViewById(R.id.circleprogressbartwo1);
                circleprogressbartwo2 = (CircleProgressBarTwo) view
                        .findViewById(R.id.circleprogressbartwo2);
                circleprogressbartwo3 = (CircleProgressBarTwo) view
                        .findViewById(R.id.circleprogressbartwo3);

                scandd1 = (TextView) view.findViewById(R.id.scan_dd1);
                scandd2 = (TextView) view.findViewById(R.id.scan_dd2);
                scandd3 = (TextView) view.findViewById(R.id.scan_dd3);

                scanht1 = (TextView) view.findViewById(R.id.scan_ht1);
                scanht2 = (TextView) view.findViewById(R.id.scan_ht2);
                scanht3 = (TextView) view.findViewById(R.id.scan_ht3);
                httext1 = (TextView) view.findViewById(R.id.httext1);
                httext2 = (TextView) view.findViewById(R.id.httext2);
                httextlayout = (LinearLayout) view
                        .findViewById(R.id.httextlayout);
                ddtext1 = (TextView) view.findViewById(R.id.ddtext1);
                eyeimg = (ImageView) view.findViewById(R.id.eye_img);
                // The image data is read from Constant here, when the views are bound, so a value
                // placed in Constant after this point is not uploaded.
                getimgdata = Constant.imgdata;
                System.out.println(getimgdata);
        }

        @Override
        protected int getLayoutId() {
                return R.layout.bf_mask_scan_problem;
        }

        @Override
        protected void onInvisible() {

        }

}
