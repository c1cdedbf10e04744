/*
 * Narrows the TimeData screen to a single date. onCreate hides the toggle and every view in the
 * date row except the start date and its underline, then calls the inherited startime. onClick
 * hands the OK button here and every other view back to TimeData.
 */
package com.fenvolio.mld.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.MyToast;

/**
 * 选择生日: TimeData's screen with the start date alone. Returns RESULT_OK with the picked date
 * under TIME_DATA, e.g. "1990-05-21" (or STTIME as given when it is kept).
 */
public class TimeChooseBirthday extends TimeData {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toggle.setVisibility(View.GONE);
        // Only the start date and its underline stay in the date row.
        for (int i = 0; i < day_layout.getChildCount(); i++) {
            View child = day_layout.getChildAt(i);
            if (child != star_time && child != star_x) {
                child.setVisibility(View.GONE);
            }
        }
        // Called once the row is trimmed, so it only has the start-date views to work with.
        startime();
    }

    @Override
    public void onClick(View v) {
        // Every view except OK keeps TimeData's own handling.
        if (v.getId() != R.id.ok_bt) {
            super.onClick(v);
        } else if (star_time.getText().equals("开始时间")) {
            MyToast.getInstance().showText("请选择时间", Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent();
            // The field's text is returned exactly as it is displayed.
            intent.putExtra(TIME_DATA, star_time.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
