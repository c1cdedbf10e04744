package com.fenvolio.mld.ys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ShopPage;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.fragment.LmFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Community (page id 51, act 2) as C002, who follows C001; only this class likes and unlikes
 * C001's post 1, which C002 likes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void showsTheWholeFollowAndCaseFeedsAndTheMessagesTab() throws Exception {
        NewsActivity news = open("C002");
        assertTrue(rows(news, R.id.dynamic_whole_list) >= 6);
        assertEquals(2, rows(news, R.id.dynamic_follow_list));
        assertEquals("今天试了新款补水面膜，皮肤水润了很多",
                ShopPage.texts(row(news, R.id.dynamic_follow_list), R.id.dynamic_follow_content));
        assertEquals(2, rows(news, R.id.dynamic_case_list));
        assertEquals("控油案例：T区出油明显减少", ShopPage.texts(row(news, R.id.dynamic_case_list), R.id.case_content));

        news.findViewById(R.id.news_tab_radio2).performClick();
        assertEquals(1, ((ViewPager) news.findViewById(R.id.news_view_pager)).getCurrentItem());
        LmFragment messages = (LmFragment) news.getSupportFragmentManager().getFragments().get(1);
        assertEquals("https://app.example:446/msg", messages.webLayout.getUrl());
    }

    @Test
    public void unlikeAndLikeReachTheBackEnd() throws Exception {
        View post = row(open("C002"), R.id.dynamic_follow_list);
        assertEquals("1", ShopPage.texts(post, R.id.dynamic_follow_zan));
        post.findViewById(R.id.myskin_zan_follow_img1).performClick();
        assertEquals("0", ShopPage.texts(post, R.id.dynamic_follow_zan));
        WebScreen.await(() -> ShopPage.post("DynamicDetail", "CurUserCode", "C002", "Id", "1").contains("\"IsHit\":0"));

        post.findViewById(R.id.myskin_zan_follow_img2).performClick();
        assertEquals("1", ShopPage.texts(post, R.id.dynamic_follow_zan));
        WebScreen.await(() -> ShopPage.post("DynamicDetail", "CurUserCode", "C002", "Id", "1").contains("\"IsHit\":1"));
    }

    @Test
    public void aPhotoOpensTheAuthorsCenterAndARowItsDetails() throws Exception {
        NewsActivity news = open("C002");
        View post = row(news, R.id.dynamic_whole_list);
        post.findViewById(R.id.dynamic_photo).performClick();
        MyPersonalCoreActivity center = ShopPage.open(MyPersonalCoreActivity.class, shadowOf(news).getNextStartedActivity());
        WebScreen.await(() -> ShopPage.texts(center, R.id.myskin_name)
                .equals(ShopPage.texts(post, R.id.dynamic_name)));
        assertEquals(View.GONE, center.titleLayout.rightImageone.getVisibility());

        DynamicDetailsActivity details = ShopPage.open(DynamicDetailsActivity.class, clickRow(news, R.id.dynamic_whole_list));
        WebScreen.await(() -> ShopPage.texts(details, R.id.dy_details_title)
                .equals(ShopPage.texts(post, R.id.dynamic_content)));
        assertEquals("1", clickRow(news, R.id.dynamic_follow_list).getStringExtra("id"));

        DynamicCaseDetailsActivity caseDetails =
                ShopPage.open(DynamicCaseDetailsActivity.class, clickRow(news, R.id.dynamic_case_list));
        WebScreen.await(() -> ShopPage.texts(caseDetails, R.id.case_details_tite).equals("控油案例：T区出油明显减少"));
        assertEquals("四次控油护理后，T区油性由55%降到46%。",
                ShopPage.texts(caseDetails, R.id.case_details_text).trim());
    }

    @Test
    public void withNobodyLoggedInTheFeedsAskToLogIn() throws Exception {
        NewsActivity news = ShopPage.open(NewsActivity.class, ShopPage.send(null, 51, "{act:2}"));
        assertEquals(View.GONE, news.findViewById(R.id.dynamic_whole_list).getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.whole_not_login).getVisibility());
        news.findViewById(R.id.add_fill_whole).performClick();
        assertEquals("您还没有登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingInOnAWebScreenShowsEachFeedOnce() throws Exception {
        ActivityController<NewsActivity> screen =
                Robolectric.buildActivity(NewsActivity.class, ShopPage.send(null, 51, "{act:2}")).setup();
        NewsActivity news = screen.get();
        WebScreen.await(() -> rows(news, R.id.dynamic_whole_list) > 0 && rows(news, R.id.dynamic_case_list) > 0);
        int whole = rows(news, R.id.dynamic_whole_list);
        Object wholeShown = ((ListView) news.findViewById(R.id.dynamic_whole_list)).getAdapter();
        Object casesShown = ((ListView) news.findViewById(R.id.dynamic_case_list)).getAdapter();
        screen.pause();
        WebScreen.webActivity("https://app.example:446/login").send(22, "{custCode:'C002',IsLogin:'1',ShopCode:'S01'}");
        screen.resume();
        WebScreen.await(() -> ((ListView) news.findViewById(R.id.dynamic_whole_list)).getAdapter() != wholeShown
                && ((ListView) news.findViewById(R.id.dynamic_case_list)).getAdapter() != casesShown
                && rows(news, R.id.dynamic_follow_list) > 0);
        assertEquals(whole, rows(news, R.id.dynamic_whole_list));
        assertEquals(2, rows(news, R.id.dynamic_follow_list));
        assertEquals(2, rows(news, R.id.dynamic_case_list));
    }

    /** The community as the user, once its three feeds have come. */
    static NewsActivity open(String user) throws Exception {
        NewsActivity news = ShopPage.open(NewsActivity.class, ShopPage.send(user, 51, "{act:2}"));
        WebScreen.await(() -> rows(news, R.id.dynamic_whole_list) > 0 && rows(news, R.id.dynamic_follow_list) > 0
                && rows(news, R.id.dynamic_case_list) > 0);
        return news;
    }

    /** The feed's rows, without the list's header and footer. */
    private static int rows(NewsActivity news, int feed) {
        ListView list = news.findViewById(feed);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    /** The feed's first row (list position 1, after the header). */
    static View row(NewsActivity news, int feed) {
        ListView list = news.findViewById(feed);
        return list.getChildAt(1 - list.getFirstVisiblePosition());
    }

    private static Intent clickRow(NewsActivity news, int feed) {
        ((ListView) news.findViewById(feed)).performItemClick(row(news, feed), 1, 1);
        return shadowOf(news).getNextStartedActivity();
    }
}
