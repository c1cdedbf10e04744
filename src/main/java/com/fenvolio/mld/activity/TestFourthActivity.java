/*
 * Fourth web layer that joins two app-wide broadcast lists in onCreate, so other screens can reach
 * it: ListenerManagerFourth calls notifyAllActivity, which reloads the page, and
 * ListenerManagerFourthFinish calls fourtfinish, which closes the layer. The instance initializer
 * sets ceng to 4 before any constructor body or onCreate runs.
 */
package com.fenvolio.mld.activity;

import android.os.Bundle;

import com.fenvolio.mld.observer.IListenerFourth;
import com.fenvolio.mld.observer.IListenerFourthFinish;
import com.fenvolio.mld.observer.ListenerManagerFourth;
import com.fenvolio.mld.observer.ListenerManagerFourthFinish;

/**
 * 第四层: the web layer that TestThirdActivity opens. Its links load in place.
 */
public class TestFourthActivity extends WebBaseThreeActivity implements IListenerFourth, IListenerFourthFinish {{ceng = 4;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a layer that is not already closing joins the reload list, but the close list is
        // joined in every case.
        if (!isFinishing()) {
            ListenerManagerFourth.getInstance().registerListtener(this);
        }
        ListenerManagerFourthFinish.getInstance().registerListtener(this);
    }

    /**
     * 处理广播数据: reloads the page.
     */
    @Override
    public void notifyAllActivity(String msg) {
        // A layer that is already closing skips the reload.
        if (!isFinishing()) {
            webLayout.getWebView().reload();
        }
    }

    @Override
    public void fourtfinish(String msg) {
        finish();
    }
}
