/*
 * Tests the community screen's three feeds (whole, follow and case) and its messages tab, reading
 * rows from the ListViews and checking likes against the back end's post detail. open waits until
 * all three feeds have rows, and rows and row account for each list's header so that counts and
 * positions refer only to posts. Network failure comes from system properties that send https
 * traffic to a closed local proxy; the after hook always switches this off, so one failing test
 * cannot leave later ones offline. Refreshes and detail screens are driven by touch events, item
 * clicks and the intents those clicks start.
 */
package com.fenvolio.mld.ys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ShopPage;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.fragment.LmFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Community (page id 51, act 2) as C002, who follows C001; only this class likes and unlikes
 * C001's post 1, which C002 likes, and likes the newest post as C002.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @After
    public void online() {
        offline(false);
    }

    @Test
    public void showsTheWholeFollowAndCaseFeedsAndTheMessagesTab() throws Exception {
        // C002 follows only C001, so the follow feed holds exactly C001's two posts.
        NewsActivity news = open("C002");
        assertTrue(rows(news, R.id.dynamic_whole_list) >= 6);
        assertEquals(2, rows(news, R.id.dynamic_follow_list));
        assertEquals("今天试了新款补水面膜，皮肤水润了很多",
                ShopPage.texts(row(news, R.id.dynamic_follow_list), R.id.dynamic_follow_content));
        // The second follow post starts below the visible area; scrolling 400 px brings list
        // position 2 into view, and subtracting the first visible position turns that into a child
        // index.
        ListView follow = news.findViewById(R.id.dynamic_follow_list);
        follow.scrollListBy(400);
        View noPictures = follow.getChildAt(2 - follow.getFirstVisiblePosition());
        assertEquals("补水护理案例：三周告别干燥", ShopPage.texts(noPictures, R.id.dynamic_follow_content));
        // That post has no pictures, so its picture grid is hidden rather than left empty.
        assertEquals(View.GONE, noPictures.findViewById(R.id.dynamic_follow_bg).getVisibility());
        assertEquals(2, rows(news, R.id.dynamic_case_list));
        assertEquals("控油案例：T区出油明显减少", ShopPage.texts(row(news, R.id.dynamic_case_list), R.id.case_content));

        // The second radio button moves the pager to page 1, whose fragment is the messages web
        // page.
        news.findViewById(R.id.news_tab_radio2).performClick();
        assertEquals(1, ((ViewPager) news.findViewById(R.id.news_view_pager)).getCurrentItem());
        LmFragment messages = (LmFragment) news.getSupportFragmentManager().getFragments().get(1);
        assertEquals("https://app.example:446/msg", messages.webLayout.getUrl());
    }

    @Test
    public void unlikeAndLikeReachTheBackEnd() throws Exception {
        // Post 1 starts liked by C002 with one like; the first image unlikes it and the second
        // likes it again, each changing the count at once and the server's IsHit afterwards.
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
    public void aLikeStaysWhenThePostIsScrolledAwayAndBack() throws Exception {
        NewsActivity news = open("C002");
        View post = row(news, R.id.dynamic_whole_list);
        // The count is read before the like, so the expected text afterwards is one higher.
        int count = Integer.parseInt(ShopPage.texts(post, R.id.dynamic_zan));
        post.findViewById(R.id.myskin_zan_img2).performClick();
        ListView whole = news.findViewById(R.id.dynamic_whole_list);
        // Scrolling 5000 px away and back makes the list recycle and rebind the row, so the new
        // count and the liked image must come from the stored post, not from the old view.
        whole.scrollListBy(5000);
        whole.scrollListBy(-5000);
        post = row(news, R.id.dynamic_whole_list);
        assertEquals(String.valueOf(count + 1), ShopPage.texts(post, R.id.dynamic_zan));
        assertEquals(View.VISIBLE, post.findViewById(R.id.myskin_zan_img1).getVisibility());
    }

    @Test
    public void aPullAfterAFailedFirstLoadLoadsTheWholeFeed() throws Exception {
        // The intent is built before going offline, so only the screen's own first load fails.
        Intent community = ShopPage.send("C002", 51, "{act:2}");
        offline(true);
        NewsActivity news = ShopPage.open(NewsActivity.class, community);
        // The first pull fails as well because the screen is still offline; the second, back
        // online, must load the feed even though no earlier load succeeded.
        pull(news.findViewById(R.id.dynamic_whole_list));
        offline(false);
        pull(news.findViewById(R.id.dynamic_whole_list));
        WebScreen.await(() -> rows(news, R.id.dynamic_whole_list) > 0);
    }

    @Test
    public void aCommentWithoutAPhotoShowsThePlaceholder() throws Exception {
        NewsActivity news = open("C002");
        // The first look brings the second commenter's photo into memory; the second look binds
        // it at once, while the rows are measured.
        comments(news);
        // This second look is the one checked: the first comment has no photo and must keep the
        // placeholder rather than show the other commenter's cached photo.
        ListView comments = comments(news);
        assertEquals("求链接", ShopPage.texts(comments.getChildAt(0), R.id.dy_deta_item_content));
        assertTrue(placeholder(comments.getChildAt(0)));
    }

    @Test
    public void aPhotoOpensTheAuthorsCenterAndARowItsDetails() throws Exception {
        NewsActivity news = open("C002");
        View post = row(news, R.id.dynamic_whole_list);
        // The author's photo starts that author's center, and the name shown there must match the
        // post's author name.
        post.findViewById(R.id.dynamic_photo).performClick();
        MyPersonalCoreActivity center = ShopPage.open(MyPersonalCoreActivity.class, shadowOf(news).getNextStartedActivity());
        WebScreen.await(() -> ShopPage.texts(center, R.id.myskin_name)
                .equals(ShopPage.texts(post, R.id.dynamic_name)));
        // The title bar's right image is hidden on a center opened this way.
        assertEquals(View.GONE, center.titleLayout.rightImageone.getVisibility());

        DynamicDetailsActivity details = ShopPage.open(DynamicDetailsActivity.class, clickRow(news, R.id.dynamic_whole_list));
        WebScreen.await(() -> ShopPage.texts(details, R.id.dy_details_title)
                .equals(ShopPage.texts(post, R.id.dynamic_content)));
        // The follow feed's first row carries post id 1 in its intent.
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
        // With no user, the whole feed is hidden and the not-logged-in view is shown in its place;
        // its add button only toasts.
        assertEquals(View.GONE, news.findViewById(R.id.dynamic_whole_list).getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.whole_not_login).getVisibility());
        news.findViewById(R.id.add_fill_whole).performClick();
        assertEquals("您还没有登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingInOnAWebScreenShowsEachFeedOnce() throws Exception {
        // Built with a controller instead of open so the screen can be paused and resumed around
        // the login.
        ActivityController<NewsActivity> screen =
                Robolectric.buildActivity(NewsActivity.class, ShopPage.send(null, 51, "{act:2}")).setup();
        NewsActivity news = screen.get();
        // While logged out the whole and case feeds still load; their adapters are kept to detect
        // when a reload replaces them.
        WebScreen.await(() -> rows(news, R.id.dynamic_whole_list) > 0 && rows(news, R.id.dynamic_case_list) > 0);
        int whole = rows(news, R.id.dynamic_whole_list);
        Object wholeShown = ((ListView) news.findViewById(R.id.dynamic_whole_list)).getAdapter();
        Object casesShown = ((ListView) news.findViewById(R.id.dynamic_case_list)).getAdapter();
        // The login arrives through a web screen while the community is paused; on resume all
        // three feeds must reload.
        screen.pause();
        WebScreen.webActivity("https://app.example:446/login").send(22, "{custCode:'C002',IsLogin:'1',ShopCode:'S01'}");
        screen.resume();
        WebScreen.await(() -> ((ListView) news.findViewById(R.id.dynamic_whole_list)).getAdapter() != wholeShown
                && ((ListView) news.findViewById(R.id.dynamic_case_list)).getAdapter() != casesShown
                && rows(news, R.id.dynamic_follow_list) > 0);
        // An unchanged whole-feed count after login shows the reload replaced the rows instead of
        // appending a second copy.
        assertEquals(whole, rows(news, R.id.dynamic_whole_list));
        assertEquals(2, rows(news, R.id.dynamic_follow_list));
        assertEquals(2, rows(news, R.id.dynamic_case_list));
    }

    /** Every https request fails (through a proxy on a closed port) while down holds. */
    static void offline(boolean down) {
        if (down) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "1");
        } else {
            // Clearing both properties sends https traffic directly again; online calls this after
            // every test.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** Pulls the feed's header down past its height, lets go and lets the refresh delay pass. */
    private static void pull(ListView feed) {
        // Down at y 10, then moved to and lifted at y 400, a 390 px drag; every event uses time 0.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            feed.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The comments of the follow feed's first post, once the second commenter's photo shows. */
    private static ListView comments(NewsActivity news) throws Exception {
        // Each call opens a new details screen for the follow feed's first post, so a second call
        // binds rows whose photo is already loaded.
        ListView comments = ShopPage.open(DynamicDetailsActivity.class, clickRow(news, R.id.dynamic_follow_list))
                .findViewById(R.id.dy_details_comments);
        // The wait ends when both comments are shown and the second one's photo has replaced the
        // placeholder.
        WebScreen.await(() -> comments.getChildCount() == 2 && !placeholder(comments.getChildAt(1)));
        return comments;
    }

    /** Whether the comment row shows the placeholder photo. */
    private static boolean placeholder(View comment) {
        ImageView photo = comment.findViewById(R.id.dy_deta_item_photo);
        // Robolectric records the resource a drawable was created from; a match with R.mipmap.dlrb
        // means the placeholder is still shown.
        return shadowOf(photo.getDrawable()).getCreatedFromResId() == R.mipmap.dlrb;
    }

    /** The community as the user, once its three feeds have come. */
    static NewsActivity open(String user) throws Exception {
        NewsActivity news = ShopPage.open(NewsActivity.class, ShopPage.send(user, 51, "{act:2}"));
        // The three feeds load separately, so the wait requires at least one row in each.
        WebScreen.await(() -> rows(news, R.id.dynamic_whole_list) > 0 && rows(news, R.id.dynamic_follow_list) > 0
                && rows(news, R.id.dynamic_case_list) > 0);
        return news;
    }

    /** The feed's rows, without the list's header and footer. */
    private static int rows(NewsActivity news, int feed) {
        ListView list = news.findViewById(feed);
        // Before the first answer there is no adapter, which counts as 0; otherwise the 2
        // subtracted are the header and the footer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    /** The feed's first row (list position 1, after the header). */
    static View row(NewsActivity news, int feed) {
        ListView list = news.findViewById(feed);
        // Position 1 becomes a child index by subtracting the first visible position; if the row
        // has scrolled off the top, the index is negative and getChildAt returns null.
        return list.getChildAt(1 - list.getFirstVisiblePosition());
    }

    /**
     * Clicks the first row as position 1 with id 1 and returns the intent the click started, or
     * null if none was started.
     */
    private static Intent clickRow(NewsActivity news, int feed) {
        ((ListView) news.findViewById(feed)).performItemClick(row(news, feed), 1, 1);
        return shadowOf(news).getNextStartedActivity();
    }
}
