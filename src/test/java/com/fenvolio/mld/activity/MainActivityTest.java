package com.fenvolio.mld.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.fenvolio.mld.Page;
import com.fenvolio.mld.R;
import com.fenvolio.mld.fragment.BaseFragment;
import com.fenvolio.mld.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourWebTabsAndATabClickShowsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = activity.findViewById(R.id.view_pager);

        List<String> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages.add(((BaseFragment) fragment).webLayout.getUrl());
        }
        assertEquals(List.of("https://app.example:446/home", "https://app.example:446/mall",
                "https://app.example:446/MBDLS/MBMall", "https://app.example:446/account"), pages);
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.tab_radio4).performClick();
        assertEquals(3, pager.getCurrentItem());
    }
}
