/*
 * Opens a fixed web page in the inherited web layout once the activity exists and shows the title
 * bar; MyWebViewClient adds nothing to BaseWebViewClient beyond calling its constructor.
 */
package com.fenvolio.mld.ys.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenvolio.mld.fragment.BaseFragment;

public class KJMaskFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        url = "https://api.example:446/MH/MySpread#new";
        webLayout.setWebClient(new BaseWebChromeClient(), new MyWebViewClient());
        webLayout.loadUrl(url);
        titleBar.setVisibility(View.VISIBLE);
    }

    private class MyWebViewClient extends BaseWebViewClient {
        private MyWebViewClient() {
            super();
        }
    }
}
