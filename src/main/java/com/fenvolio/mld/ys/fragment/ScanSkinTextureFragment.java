/*
 * Shows a randomly generated skin-texture result. fetchData copies age and sex from static fields
 * of ScanSkinWholeFragment and posts a message to the handler. The handler draws three oil scores
 * in age-dependent ranges, fills the bars and labels, picks an oil description and highlights one
 * egg-type card through eggs. setPosWay then defers setPos until each label has been laid out, so
 * the label can be placed near the end of its bar's fill. The handler uses the view fields bound
 * in findViews, so those must be set before the message is handled.
 */
package com.fenvolio.mld.ys.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.StringUtils;

public class ScanSkinTextureFragment extends BaseysAbstractFragment implements View.OnClickListener {

    private ProgressBar ljprogressbar;
    /**
     * Scores drawn by the handler, shown on the lj, t and xb progress bars in that order.
     */
    private int oill;
    private int oilt;
    private int oilx;
    private ProgressBar tprogressbar;
    private ProgressBar xbprogressbar;
    private TextView ttext;
    private TextView oiltext1;
    private TextView oiltext2;
    private LinearLayout egglayout;
    private LinearLayout eggshelllayout;
    private LinearLayout yolklayout;
    private LinearLayout friedlayout;
    private TextView eggtext1;
    private TextView eggtext2;

    /**
     * 年龄
     */
    private int age;
    /**
     * 用户性别
     */
    private String sex;
    private TextView ljtext;
    private TextView xbtext;
    private TextView eggtext;
    private ImageView eggimage;
    private ImageView eggshellimage;
    private ImageView yolkimage;
    private ImageView friedimage;
    private TextView eggshelltext;
    private TextView yolktext;
    private TextView friedtext;

    /**
     * Bound to the looper of the thread that constructs the fragment. Only what == 1 is acted on.
     * Returning false leaves the message unconsumed, so Handler.handleMessage also runs.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Readers of 30 or younger get lower ranges, for example 20–30 instead of 25–35
                // for oill.
                if (age <= 30) {
                    oill = StringUtils.getRandom(20, 30);
                    oilt = StringUtils.getRandom(40, 55);
                    oilx = StringUtils.getRandom(20, 35);
                } else {
                    oill = StringUtils.getRandom(25, 35);
                    oilt = StringUtils.getRandom(50, 60);
                    oilx = StringUtils.getRandom(25, 35);
                }
                // Every score must exceed 30 for the moderate text. Scores of 32, 55 and 28 fall
                // to the dry text because the last is not above 30.
                if (oill > 30 && oilt > 30 && oilx > 30) {
                    oiltext1.setText("正常适中");
                    oiltext2.setText("皮脂腺、汗腺的分泌量适中，皮肤既不干燥也不油腻。一般说来不需要特别的护理。平常保证正常休息，注意不要过度清洁就可以了。做好保湿防晒工作还可以让皮肤更加加分哦！");
                } else {
                    oiltext1.setText("正常偏干");
                    oiltext2.setText("皮肤看起来比较干燥，改主意加强保湿啦，除了使用滋润度比较高的护肤品之外，还可以考虑多增加细胞中必须脂肪酸的含量。这些脂肪酸可以从鱼油、种子和坚果中获取～");
                }
                ljprogressbar.setProgress(oill);
                tprogressbar.setProgress(oilt);
                xbprogressbar.setProgress(oilx);
                // The label reads back from the bar rather than the drawn score, so it matches any
                // clamping to the bar's max.
                ljtext.setText(new StringBuffer().append(" "+ljprogressbar.getProgress()+" "));
                ttext.setText(new StringBuffer().append(" "+tprogressbar.getProgress()+" "));
                xbtext.setText(new StringBuffer().append(" "+xbprogressbar.getProgress()+" "));
                // Runs after setProgress so the deferred setPos calls read the new progress
                // values.
                setPosWay();
                // Readers of 20 or younger get type 1 and those from 21 to 30 get type 2. Older
                // readers get 2 or 3, chosen by a random draw that is compared against 1.
                if (age <= 20) {
                    eggs(1);
                } else if (age > 20 && age <= 30) {
                    eggs(2);
                } else {
                    int num = StringUtils.getRandom(1, 2);
                    if (num == 1) {
                        eggs(2);
                    } else {
                        eggs(3);
                    }
                }

            }
            return false;
        }
    });

    /**
     * For n of 1 to 3, this sets the shared title and description and swaps that card's icon. It
     * also paints the card's layout with the scan_egg colour and turns its label white. Any other
     * n changes nothing.
     */
    public void eggs (int n) {
        if (n == 1) {
            eggtext1.setText("剥壳鸡蛋型");
            eggtext2.setText("你的皮肤超级光滑，似剥壳鸡蛋，平时做好补水保湿，使用温和的酸类产品促进角质代谢"+","+"保持完美皮肤。");
            eggimage.setImageResource(R.mipmap.scan_egg_p);
            egglayout.setBackgroundColor(getActivity().getResources().getColor(R.color.scan_egg));
            eggtext.setTextColor(getActivity().getResources().getColor(R.color.white));
        } else if (n == 2) {
            eggtext1.setText("蛋壳型");
            eggtext2.setText("皮肤看起来挺光滑哒，不过还是有提升空间的哈，平时做好补水保湿，使用温和的酸类产品促进角质代谢，可以让皮肤看起来更加有光泽感～但注意不要太过频繁贴敷面膜哦，以免引起肌肤水合皮炎。");
            eggshellimage.setImageResource(R.mipmap.scan_eggshell_p);
            eggshelllayout.setBackgroundColor(getActivity().getResources().getColor(R.color.scan_egg));
            eggshelltext.setTextColor(getActivity().getResources().getColor(R.color.white));
        } else if (n == 3) {
            eggtext1.setText("蛋黄型");
            eggtext2.setText("皮肤看上去不算光滑嗯，平时做好补水保湿，使用温和的酸类产品促进角质代谢，可以让皮肤看起来更有光泽～但要注意哦，皮肤状态不稳定的时候，就不要专门去角质了。");
            yolkimage.setImageResource(R.mipmap.scan_yolk_p);
            yolklayout.setBackgroundColor(getActivity().getResources().getColor(R.color.scan_egg));
            yolktext.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bf_mask_scan_texture;
    }

    @Override
    protected void findViews(View view) {
        oiltext1 = (TextView) view.findViewById(R.id.oil_text1);
        oiltext2 = (TextView) view.findViewById(R.id.oil_text2);
        eggtext1 = (TextView) view.findViewById(R.id.egg_text1);
        eggtext2 = (TextView) view.findViewById(R.id.egg_text2);
        eggtext = (TextView) view.findViewById(R.id.egg_text);
        eggshelltext = (TextView) view.findViewById(R.id.eggshell_text);
        yolktext = (TextView) view.findViewById(R.id.yolk_text);
        friedtext = (TextView) view.findViewById(R.id.fried_text);
        ljtext = (TextView) view.findViewById(R.id.lj_text);
        ljprogressbar = (ProgressBar) view.findViewById(R.id.lj_progressbar);
        ttext = (TextView) view.findViewById(R.id.t_text);
        tprogressbar = (ProgressBar) view.findViewById(R.id.t_progressbar);
        xbtext = (TextView) view.findViewById(R.id.xb_text);
        xbprogressbar = (ProgressBar) view.findViewById(R.id.xb_progressbar);
        egglayout = (LinearLayout) view.findViewById(R.id.egg_layout);
        eggimage = (ImageView) view.findViewById(R.id.egg_image);
        eggshelllayout = (LinearLayout) view.findViewById(R.id.eggshell_layout);
        eggshellimage = (ImageView) view.findViewById(R.id.eggshell_image);
        yolklayout = (LinearLayout) view.findViewById(R.id.yolk_layout);
        yolkimage = (ImageView) view.findViewById(R.id.yolk_image);
        friedlayout = (LinearLayout) view.findViewById(R.id.fried_layout);
        friedimage = (ImageView) view.findViewById(R.id.fried_image);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void fetchData() {
        // The static fields are read when fetchData runs, so they must already hold the scan's
        // values.
        age = ScanSkinWholeFragment.getage;
        sex = ScanSkinWholeFragment.getsex;
        // Sending rather than calling directly means the UI update runs on a later pass of the
        // handler's looper.
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Each post runs after the label's layout pass, so setPos sees a non-zero getWidth.
     */
    private void setPosWay(){
        ljtext.post(new Runnable() {
            @Override
            public void run() {
                setPos(ljprogressbar, ljtext);
            }
        });
        ttext.post(new Runnable() {
            @Override
            public void run() {
                setPos(tprogressbar, ttext);
            }
        });
        xbtext.post(new Runnable() {
            @Override
            public void run() {
                setPos(xbprogressbar, xbtext);
            }
        });
    }
    /**
     * 动态获取，改变位置
     * @param pb       进度条
     * @param textView 文本
     */
    public void setPos (ProgressBar pb, TextView textView) {
        // Treats the bar as spanning the screen with a max of 100. For example, with sWidth 1080,
        // progress 50 and label width 100, width is 540. Neither edge case applies, and the 30 to
        // 50 band gives a leftMargin of 540 − 190 = 350.
        int sWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        ViewGroup.MarginLayoutParams pLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        int progresBar = pb.getProgress();
        int width1 = textView.getWidth();
        int width = sWidth * progresBar / 100;
        // Right-edge case: progress 98 gives width 1058. Since 1058 + 30 > 1080, the margin
        // becomes 1080 − 110 = 970.
        if (width + width1 * 0.3 > sWidth) {
            pLayoutParams.leftMargin = (int) (sWidth - width1 * 1.1);//超出屏幕时，向左移动控件到安全距离
        } else if (width < width1 * 0.7) {
            pLayoutParams.leftMargin = 0;//靠近左边缘时，贴左对齐
        } else if (progresBar <= 30) {
            // Higher bands subtract larger multiples of the label width. Progress above 90 that
            // escapes the right-edge case matches no band and keeps its previous margin.
            pLayoutParams.leftMargin = (int) (width - width1 * 1.5);
        } else if (progresBar <= 50 && progresBar > 30) {
            pLayoutParams.leftMargin = (int) (width - width1 * 1.9);
        } else if (progresBar <= 70 && progresBar > 50) {
            pLayoutParams.leftMargin = (int) (width - width1 * 2.6);
        } else if (progresBar <= 90 && progresBar > 70) {
            pLayoutParams.leftMargin = (int) (width - width1 * 3.1);
        }
        // Reassigning the params requests a new layout so the margin change is drawn.
        textView.setLayoutParams(pLayoutParams);
    }

    /**
     * No clicks are handled, and setListener registers none.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }
}
