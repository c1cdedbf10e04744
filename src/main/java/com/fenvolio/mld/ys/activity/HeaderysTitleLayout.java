/*
 * A title bar that inflates ys_header_title into itself and keeps references to its parts, so
 * screens change the title, its gravity and the icons through setters instead of looking up the
 * views themselves.
 */
package com.fenvolio.mld.ys.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolio.mld.R;

/**
 * ys页面的标题栏：状态栏占位、左侧图标（默认返回）、标题、右侧图标（setRightIconOne后显示）
 * 左右图标的点击交给setHeaderOnClickListener，id为left_image_one_nclick和right_image_one_nclick
 */
public class HeaderysTitleLayout extends RelativeLayout {
    public RelativeLayout headerLayout;
    public ImageView status_bar;
    public TextView titleTextView;
    private ImageView leftImageone;
    public ImageView rightImageone;

    public HeaderysTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ys_header_title, this);
        headerLayout = (RelativeLayout) findViewById(R.id.ys_header_layout);
        status_bar = (ImageView) findViewById(R.id.ys_status_bar);
        titleTextView = (TextView) findViewById(R.id.ys_title);
        leftImageone = (ImageView) findViewById(R.id.left_image_one_nclick);
        rightImageone = (ImageView) findViewById(R.id.right_image_one_nclick);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setTitleGravity(int gravity) {
        titleTextView.setGravity(gravity);
    }

    /**
     * One listener serves both icons and tells them apart by view id.
     */
    public void setHeaderOnClickListener(OnClickListener listener) {
        leftImageone.setOnClickListener(listener);
        rightImageone.setOnClickListener(listener);
    }

    public void setLeftIconOne(int resId) {
        leftImageone.setImageResource(resId);
    }

    /**
     * Setting an icon is what makes the right image visible; until then it has the visibility set
     * in the layout.
     */
    public void setRightIconOne(int resId) {
        rightImageone.setImageResource(resId);
        rightImageone.setVisibility(VISIBLE);
    }

    /**隐藏左侧图标*/
    public void leftOneGon() {
        // GONE rather than INVISIBLE, so the hidden icon takes up no space.
        leftImageone.setVisibility(GONE);
    }
}
