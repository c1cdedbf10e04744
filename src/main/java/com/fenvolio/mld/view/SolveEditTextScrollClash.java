/*
 * A touch listener for a multi-line EditText inside a scrolling parent: while the text itself can
 * scroll, it stops the parent from intercepting the gesture until the gesture ends.
 */
package com.fenvolio.mld.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 解决ScrollView里多行EditText不能滚动的冲突：
 * 输入框的文字能滚动时，按下到抬起期间不让父控件拦截滑动
 */
public class SolveEditTextScrollClash implements View.OnTouchListener {
    private EditText editText;

    public SolveEditTextScrollClash(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the text can scroll in neither direction, the parent keeps normal interception, so
        // the page still scrolls.
        if (editText.canScrollVertically(1) || editText.canScrollVertically(-1)) {
            int action = event.getActionMasked();
            // This is true on DOWN and MOVE and false on UP or CANCEL, so the block is lifted as
            // soon as the gesture ends.
            v.getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // Returning false leaves the event to the EditText's own handling, so its scrolling and
        // cursor placement still work.
        return false;
    }
}
