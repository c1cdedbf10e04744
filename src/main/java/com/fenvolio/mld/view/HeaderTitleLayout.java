/*
 * Builds a title bar from the back_title_bar layout and restyles it from a JSON command string.
 * changeFromCommand parses the string into Body and sets, in order: background color, title color
 * and back icon, title alignment, whether the attached web view may pull down, and the two right
 * buttons and the left button. Each button gets its image from a URL and a click that runs a
 * script in the web view. An empty string or null parse resets to defaults through
 * initHeaderTitle, and codes it does not know leave the previous state in place. setTitle,
 * setLeftIcon and setRightIcon store values that the color branches reapply, and setWebView must
 * come before changeFromCommand for the pull flag and button scripts to take effect.
 */
package com.fenvolio.mld.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.json.Body;
import com.fenvolio.mld.observer.IListenerYY;
import com.fenvolio.mld.observer.ListenerManagerYY;
import com.fenvolio.mld.util.StringUtils;
import com.google.gson.Gson;

import net.tsz.afinal.FinalBitmap;

public class HeaderTitleLayout extends RelativeLayout implements IListenerYY {

    /**
     * Target of the background color; status_bar is always painted the same color so the two
     * match.
     */
    public RelativeLayout headerLayout;
    private Context mContext;

    private String mLocation = null;
    /**
     * Null until setWebView; changeFromCommand skips every web-view step while it is null.
     */
    public PullableWebView mWebView;
    // title
    public TextView titleTextView;
    // title
    public TextView titleTextViewnew2;
    // input
    public EditText input2;
    // title
    private TextView titleTextViewnew1;
    // left
    public ImageView leftButton;
    // right
    public ImageView rightButton;
    // right
    private  ImageView rightButtonTwo;
    // left
    private int mLieftBtnImgID;
    // right
    private int mRightBtnImgID;
    /**
     * Set by getRunningActivityName to the context's toString.
     */
    String contextString;
    private PullToRefreshLayout layout;
    public ImageView status_bar, titlev;
    private TextView tv_left;
    private TextView righttext;
    private RelativeLayout titlenew;

    /**
     * Last value passed to setTitle and reapplied by every color branch; null until setTitle runs.
     */
    public String mTitle = null;

    public HeaderTitleLayout(Context context) {
        super(context);
        initView(context);
    }

    public HeaderTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        getContext();
        // Inflated without a parent, then added below with full width and wrapped height so the
        // bar spans the view.
        View view = View.inflate(mContext, R.layout.back_title_bar, null);
        // title
        headerLayout = (RelativeLayout) view.findViewById(R.id.center_title_layout);
        status_bar = (ImageView) view.findViewById(R.id.status_bar_iv);
        titleTextView = (TextView) view.findViewById(R.id.title);
		//new title
        titlenew = (RelativeLayout) view.findViewById(R.id.title_new);
        titleTextViewnew1 = (TextView) view.findViewById(R.id.title_new1);
        titleTextViewnew2 = (TextView) view.findViewById(R.id.title_new2);
        titlev = (ImageView) view.findViewById(R.id.title_v);
        // input
        input2 = (EditText) view.findViewById(R.id.ck_input);
        // left
        leftButton = (ImageView) view.findViewById(R.id.title_left);


        tv_left = (TextView) view.findViewById(R.id.tv_left);
        // right
        rightButton = (ImageView) view.findViewById(R.id.im_right);
        rightButtonTwo = (ImageView) view.findViewById(R.id.im_right_two);
        righttext = (TextView) view.findViewById(R.id.right_text);
        // Registers this view with the shared manager so it receives hoemYY calls.
        ListenerManagerYY.getInstance().registerListtener(this);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getRunningActivityName();
    }


    private String getRunningActivityName() {
        String contextString = mContext.toString();
        this.contextString = contextString;

        // Takes the text between the last dot and the @; for example "com.x.MainActivity@1a2b"
        // yields "MainActivity".
        return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));


    }

    private void initHeaderColor() {
        headerLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
        status_bar.setBackgroundColor(getResources().getColor(R.color.title_bg));
    }

    /**
     * The left icon is set twice and always ends as fanhui, replacing any id stored by
     * setLeftIcon.
     */
    private void initTitleColor() {
        titleTextView.setTextColor(Color.parseColor("#121C3B"));
        titleTextViewnew1.setTextColor(Color.parseColor("#121C3B"));
        titleTextView.setText(mTitle);
        titleTextViewnew1.setText(mTitle);
        leftButton.setImageResource(mLieftBtnImgID);
        rightButton.setImageResource(mRightBtnImgID);
        leftButton.setImageResource(R.mipmap.fanhui);

    }

    /**
     * Switches from the single title to the two-line title group with its image; titleTextG
     * reverses it.
     */
    public void titleText() {
        titleTextView.setVisibility(View.GONE);
        titlenew.setVisibility(View.VISIBLE);
        titlev.setVisibility(View.VISIBLE);
        titleTextViewnew1.setVisibility(View.VISIBLE);
        titleTextViewnew2.setVisibility(View.VISIBLE);



    }


    public void titleTextG() {
        titleTextView.setVisibility(View.VISIBLE);
        titlenew.setVisibility(View.GONE);
        titlev.setVisibility(View.GONE);
        titleTextViewnew1.setVisibility(View.GONE);
        titleTextViewnew2.setVisibility(View.GONE);
    }

    public void setTitleGravity(int type) {
        titleTextView.setGravity(type);
        titleTextViewnew1.setGravity(type);
    }

    public void initEditText2() {
        input2.setVisibility(VISIBLE);

    }public void initEditText2GONE() {
        input2.setVisibility(GONE);

    }

    /**
     * Uses INVISIBLE, so the left button keeps its space, unlike leftButton(), which uses GONE.
     */
    public void leftGon() {
        leftButton.setVisibility(INVISIBLE);

    }

    public void leftVI() {
        leftButton.setVisibility(VISIBLE);

    }


    private void rightButton() {
        rightButton.setVisibility(View.GONE);
    }
    private void rightButtonTwo() {
        rightButtonTwo.setVisibility(View.GONE);
    }

    private void leftButton() {
        leftButton.setVisibility(View.GONE);
    }

    /**
     * Default state: default colors and title, both right buttons hidden, title centered. The left
     * button is left as it was.
     */
    private void initHeaderTitle() {
        initHeaderColor();
        initTitleColor();
        rightButton();
        rightButtonTwo();
        setTitleGravity(Gravity.CENTER);
    }

    public void changeFromCommand(final String json) {
        // Null or empty input skips parsing and only resets to defaults.
        if (StringUtils.isNullOrEmpty(json)) {
            initHeaderTitle();
            return;
        }

        // Gson throws JsonSyntaxException on malformed text, which is not caught here; the JSON
        // literal null yields a null Body, handled next.
        final Body titleBody = new Gson().fromJson(json, Body.class);


        Log.e("................", "................" + titleBody);

        if (titleBody == null) {

            initHeaderTitle();
            return;
        }
        // 1.
        if (!StringUtils.isNullOrEmpty(titleBody.bc) && titleBody.bc.startsWith("#")) {
            try {
                headerLayout.setBackgroundColor(Color.parseColor(titleBody.bc));
                status_bar.setBackgroundColor(Color.parseColor(titleBody.bc));
            } catch (IllegalArgumentException e) {// 不是有效颜色时用默认颜色
                initHeaderColor();
            }
        } else {
            initHeaderColor();
        }


        //2.
        if (GetConstant.getflag != null) {
            if (GetConstant.getflag.equals("1")) {
                titleTextView.setTextColor(getResources().getColor(R.color.qf_color));
                titleTextView.setText(mTitle);
                titleTextViewnew1.setTextColor(getResources().getColor(R.color.qf_color));
                titleTextViewnew1.setText(mTitle);
                leftButton.setImageResource(mLieftBtnImgID);
                rightButton.setImageResource(mRightBtnImgID);
                leftButton.setImageResource(R.mipmap.fanhui);

            } else {
                // c of "w" gives white text and the back icon, "b" gives black text and fanhui,
                // and empty gives the defaults; any other value, such as "x", leaves the colors
                // unchanged.
                if (StringUtils.isNullOrEmpty(titleBody.c)) {
                    initTitleColor();
                } else if ("w".equals(titleBody.c)) {
                    titleTextView.setTextColor(Color.WHITE);
                    titleTextView.setText(mTitle);
                    titleTextViewnew1.setTextColor(Color.WHITE);
                    titleTextViewnew1.setText(mTitle);
                    leftButton.setImageResource(mLieftBtnImgID);
                    rightButton.setImageResource(mRightBtnImgID);
                    leftButton.setImageResource(R.mipmap.back);

                } else if ("b".equals(titleBody.c)) {
                    // Unlike the white branch, this does not reapply the stored left and right
                    // icon ids.
                    titleTextView.setTextColor(Color.BLACK);
                    titleTextView.setText(mTitle);
                    titleTextViewnew1.setTextColor(Color.BLACK);
                    titleTextViewnew1.setText(mTitle);
                    leftButton.setImageResource(R.mipmap.fanhui);


                }
            }
        } else {
            if (StringUtils.isNullOrEmpty(titleBody.c)) {
                initTitleColor();
            } else if ("w".equals(titleBody.c)) {
                titleTextView.setTextColor(Color.WHITE);
                titleTextView.setText(mTitle);
                titleTextViewnew1.setTextColor(Color.WHITE);
                titleTextViewnew1.setText(mTitle);
                leftButton.setImageResource(mLieftBtnImgID);
                rightButton.setImageResource(mRightBtnImgID);
                leftButton.setImageResource(R.mipmap.back);
            } else if ("b".equals(titleBody.c)) {
                titleTextView.setTextColor(Color.BLACK);
                titleTextView.setText(mTitle);
                titleTextViewnew1.setTextColor(Color.BLACK);
                titleTextViewnew1.setText(mTitle);
                leftButton.setImageResource(R.mipmap.fanhui);


            }
        }


        // 3.
        if (StringUtils.isNullOrEmpty(titleBody.ta))
            setTitleGravity(Gravity.CENTER);
        else if ("l".equals(titleBody.ta))
            setTitleGravity(Gravity.LEFT);
        else if ("m".equals(titleBody.ta))
            setTitleGravity(Gravity.CENTER);

        // 4.
        if (1 == titleBody.ir) {
            // ir of 1 enables pull-down and 0 disables it; any other value leaves the web view's
            // flag as it was.
            if (mWebView != null) {
                mWebView.setCanPullDown(true);
            }
        } else if (0 == titleBody.ir) {
            if (mWebView != null) {
                mWebView.setCanPullDown(false);
            }
        }

        // 5.
        if (titleBody.b == null) {
            // Without b the first right button is hidden; any listener set earlier stays attached.
            rightButton();
        } else {
            rightButton.setVisibility(View.VISIBLE);
            // 1.
            if (!StringUtils.isNullOrEmpty(titleBody.b.p)) {
                // Loads the image at p into the button through FinalBitmap; an empty p keeps the
                // current image.
                FinalBitmap.create(mContext).display(rightButton, titleBody.b.p);
            }
            // 2.
            if (mWebView != null) {
                // The click is only replaced when a web view is attached and d is non-empty;
                // otherwise any earlier listener remains.
                String d = titleBody.b.d;
                if (!StringUtils.isNullOrEmpty(d)) {
                    setRightOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String d = titleBody.b.d;
                            // Runs d as script in the current page; for example d of "goBack()"
                            // loads "javascript:goBack()".
                            mWebView.loadUrl("javascript:" + d);
                        }
                    });
                }
            }
        }
        // 6.
        if (titleBody.b2 == null) {
            // Same handling as b, applied to the second right button.
            rightButtonTwo();
        } else {
            rightButtonTwo.setVisibility(View.VISIBLE);
            // 1.
            if (!StringUtils.isNullOrEmpty(titleBody.b2.p)) {
                FinalBitmap.create(mContext).display(rightButtonTwo, titleBody.b2.p);
            }
            // 2.
            if (mWebView != null) {
                String d = titleBody.b2.d;
                if (!StringUtils.isNullOrEmpty(d)) {
                    setRightTwoOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String d = titleBody.b2.d;
                            mWebView.loadUrl("javascript:" + d);
                        }
                    });
                }
            }
        }

        //7.
        if (titleBody.b3 != null) {
            // Unlike b and b2, a missing b3 does not hide the left button; it is only made visible
            // when b3 is present.
            leftVI();
            // 1.
            if (!StringUtils.isNullOrEmpty(titleBody.b3.p)) {
                FinalBitmap.create(mContext).display(leftButton, titleBody.b3.p);
            }
            // 2.
            if (mWebView != null) {
                String d = titleBody.b3.d;
                if (!StringUtils.isNullOrEmpty(d)) {
                    // This setter also attaches the script to righttext.
                    setLeftOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String d = titleBody.b3.d;
                            mWebView.loadUrl("javascript:" + d);
                        }
                    });
                }
            }
        }
    }

    public View getMenuButton() {
        return rightButton;
    }
    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
        tv_left.setText(mLocation);

    }
    public void setTitle(String title) {
        mTitle = title;
        titleTextView.setText(mTitle);
        titleTextViewnew1.setText(mTitle);
        // A title containing "Account/Login" is stored but shown as empty, and the back button is
        // made invisible.
        if (mTitle.indexOf("Account/Login")!=-1){


            titleTextView.setText("");
            titleTextViewnew1.setText("");
            leftGon();
        }

    }

    //点击事件
    public void setLeftOnClickListener(OnClickListener listener) {
        // One listener serves both the left icon and righttext.
        leftButton.setOnClickListener(listener);
        righttext.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
    private void setRightTwoOnClickListener(OnClickListener listener) {
        rightButtonTwo.setOnClickListener(listener);
    }
    public void setTextnew2OnClickListener(OnClickListener listener) {
        titlenew.setOnClickListener(listener);
    }
    public void setinput2OnClickListener(OnClickListener listener) {
        input2.setOnClickListener(listener);
    }


    //图标加载
    public void setLeftIcon(int resId) {
        // Stored so command handling can reapply it, although initTitleColor then replaces the
        // left icon with fanhui.
        mLieftBtnImgID = resId;
        leftButton.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        mRightBtnImgID = resId;
        rightButton.setImageResource(resId);
    }

    public void setrighttext(String rt) {

        righttext.setText(rt);
    }

    public void setRightIconAndText(int resId, String title, OnClickListener clickListener) {
        // Only changes visibility and the right-button listener; resId and title are not applied
        // here.
        rightButton.setVisibility(VISIBLE);
        rightButtonTwo.setVisibility(VISIBLE);
        leftButton.setVisibility(VISIBLE);

        tv_left.setVisibility(VISIBLE);

        setRightOnClickListener(clickListener);
    }


    @Override
    public void hoemYY(String url1) {

    }
    public void setWebView(WebView mWebView) {
        // The argument must be a PullableWebView or the cast throws ClassCastException.
        this.mWebView = (PullableWebView) mWebView;
    }

    public void setLayout(PullToRefreshLayout layout) {
        this.layout = layout;
    }
}
