/*
 * Keeps a RadioGroup in step with a ViewPager: when a page is selected, the radio button at the
 * same child index is checked, so selecting page 2 checks the group's third child.
 */
package com.fenvolio.mld.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 这个类的作用就是对viewpager滑动的监听
 */

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    //RadioGroup是一组RadioButton
    private RadioGroup radioGroup;

    //通过构造方法传入RadioGroup

    public MyOnPageChangeListener(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A null group, or a child at that index that is missing or is not a RadioButton, leaves
        // the selection unchanged.
        if (radioGroup != null) {
            //getChildAt,这个方法用来得到,传入的参数获取与其对应的UI
            View radioButton = radioGroup.getChildAt(position);
            //如果View指向的是RadioButton
            if (radioButton instanceof RadioButton && radioButton != null) {
                ((RadioButton) radioButton).setChecked(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
