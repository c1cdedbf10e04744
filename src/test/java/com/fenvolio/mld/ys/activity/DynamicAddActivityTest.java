/*
 * Checks the publish screen reached from the C102 feed. It fills the place from the bdlocation.*
 * properties and the model from Build.MODEL, takes pictures through the picker, publishes and
 * finishes, after which the new post leads the C102 whole feed. Pictures come from files copied
 * into DCIM, and pick and choose play the picker by clicking its rows and feeding its result back.
 * Offline mode, switched through NewsActivityTest, makes publishing fail. The @After method clears
 * the place and turns offline mode off so later tests start from the default.
 */
package com.fenvolio.mld.ys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ShopPage;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.activity.ShowPictureAvtivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.fireking.app.imagelib.widget.PicSelectActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Publishing, as C102: only this class publishes, so its post tops the whole feed. */
@RunWith(RobolectricTestRunner.class)
public class DynamicAddActivityTest {

    /**
     * Pairs of property name and value: even indexes are names, odd indexes their values.
     */
    private static final String[] PLACE = {"bdlocation.province", "山东省", "bdlocation.city", "青岛市",
            "bdlocation.district", "市南区"};

    @After
    public void clearPlace() {
        // Steps by 2 so only the names are cleared.
        for (int i = 0; i < PLACE.length; i += 2) {
            System.clearProperty(PLACE[i]);
        }
        NewsActivityTest.offline(false);
    }

    @Test
    public void publishesTextPicturesModelAndPlaceAndThePostShowsInTheFeed() throws Exception {
        for (int i = 0; i < PLACE.length; i += 2) {
            System.setProperty(PLACE[i], PLACE[i + 1]);
        }
        DynamicAddActivity add = publishScreen("a.png", "b.png", "c.png");
        View page = add.getWindow().getDecorView();
        // Waits because the place is filled in later; the district is set but the screen shows
        // only province and city.
        WebScreen.await(() -> ShopPage.texts(page, R.id.bf_add_map).equals("山东省 青岛市"));
        assertEquals(Build.MODEL, ShopPage.texts(page, R.id.bf_add_phone));

        GridView grid = add.findViewById(R.id.bf_add_gridView);
        // The limit the picker receives drops from 9 to 7 once two pictures are in the grid.
        pick(add, "9", 0, 1);
        pick(add, "7", 2);
        // Tapping the picture in cell 1 opens the viewer at that index.
        grid.getChildAt(1).findViewById(R.id.item_img).performClick();
        Intent view = shadowOf(add).getNextStartedActivity();
        assertEquals(ShowPictureAvtivity.class.getName(), view.getComponent().getClassName());
        assertTrue(view.getStringExtra("PICS_JSON").endsWith(",index:1,url:0}"));
        View loading = ShopPage.open(ShowPictureAvtivity.class, view).findViewById(R.id.loading_layout);
        // Waits until the viewer has loaded the picture and hidden its loading view.
        WebScreen.await(() -> loading.getVisibility() == View.GONE);
        // The delete button in cell 0 removes one of the three pictures, leaving 3 cells counting
        // the add cell.
        grid.getChildAt(0).findViewById(R.id.item_btn).performClick();
        WebScreen.await(() -> grid.getChildCount() == 3);

        ((EditText) add.findViewById(R.id.bf_add_content)).setText("新买的面膜到了，今晚试用");
        add.findViewById(R.id.right_image_one_nclick).performClick();
        // Publishing finishes later; success shows the toast and the screen then finishes.
        WebScreen.await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());

        // First row of the whole list in a newly opened C102 feed, which is the new post.
        View post = NewsActivityTest.row(NewsActivityTest.open("C102"), R.id.dynamic_whole_list);
        // The texts of the content, phone and place views, joined with spaces.
        assertEquals("新买的面膜到了，今晚试用 " + Build.MODEL + " 山东省 青岛市",
                ShopPage.texts(post, R.id.dynamic_content, R.id.dynamic_phone, R.id.dynamic_map));
        // Two pictures remain after one was deleted.
        assertEquals(2, ((GridView) post.findViewById(R.id.dynamic_bg)).getCount());
    }

    @Test
    public void emptyTextIsRefusedAndAPublishWithNoAnswerStays() throws Exception {
        // A second way into publishing: page id 51 with act 1 opens the personal center, whose
        // title bar's right image starts the publish screen.
        MyPersonalCoreActivity center = ShopPage.open(MyPersonalCoreActivity.class, ShopPage.send("C102", 51, "{act:1}"));
        center.titleLayout.rightImageone.performClick();
        DynamicAddActivity add = ShopPage.open(DynamicAddActivity.class, shadowOf(center).getNextStartedActivity());
        // Publishing empty text shows the refusal toast and keeps the screen open.
        add.findViewById(R.id.right_image_one_nclick).performClick();
        assertEquals("还输入要发布的内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.bf_add_content)).setText("今晚试用新面膜");
        // Offline, the publish gets no answer, so the failure toast appears and the screen stays.
        NewsActivityTest.offline(true);
        add.findViewById(R.id.right_image_one_nclick).performClick();
        WebScreen.await(() -> "发表失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aPublishRightAfterPickingUploadsThePicturesNotYetScaled() throws Exception {
        DynamicAddActivity add = publishScreen("d.png");
        // Waits until the private field oss is set, read by reflection, before picking and
        // publishing.
        WebScreen.await(() -> ReflectionHelpers.getField(add, "oss") != null);
        List<Runnable> scaling = new ArrayList<>();
        // Background tasks are collected instead of run, so the picture scaling never runs before
        // the publish.
        ShadowPausedAsyncTask.overrideExecutor(scaling::add);
        // choose rather than pick, because pick waits for the grid to update while scaling is
        // being held back.
        choose(add, "9", 0);
        ((EditText) add.findViewById(R.id.bf_add_content)).setText("刚选的图直接发");
        add.findViewById(R.id.right_image_one_nclick).performClick();
        WebScreen.await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one scaling task was queued and never run, yet the publish still succeeded.
        assertEquals(1, scaling.size());
    }

    /** Puts the named pictures in the phone's DCIM, then opens publishing from C102's whole feed. */
    private static DynamicAddActivity publishScreen(String... pictures) throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdirs makes sure the folder exists; Files.copy without REPLACE_EXISTING throws if the
        // name is already there, which is why each test uses its own file names.
        dcim.mkdirs();
        for (String name : pictures) {
            // Every name gets a copy of the same picture.
            Files.copy(Paths.get("stubs/backend/picture.png"), new File(dcim, name).toPath());
        }
        NewsActivity news = NewsActivityTest.open("C102");
        // The add button on the whole feed starts the publish screen.
        news.findViewById(R.id.add_fill_whole).performClick();
        return ShopPage.open(DynamicAddActivity.class, shadowOf(news).getNextStartedActivity());
    }

    /** Taps the add cell, checks the pictures in the picker and waits for them in the grid. */
    private static void pick(DynamicAddActivity add, String limit, int... pictures) throws Exception {
        GridView grid = add.findViewById(R.id.bf_add_gridView);
        // The cell count before choosing, add cell included.
        int cells = grid.getChildCount();
        choose(add, limit, pictures);
        // Waits until each chosen picture has its own cell.
        WebScreen.await(() -> grid.getChildCount() == cells + pictures.length);
    }

    /** Taps the add cell and checks the pictures in the picker. */
    private static void choose(DynamicAddActivity add, String limit, int... pictures) throws Exception {
        GridView grid = add.findViewById(R.id.bf_add_gridView);
        // The last cell is always the add cell.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_img).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        // UP_TP carries the picker's limit as a string.
        assertEquals(limit, intent.getStringExtra("UP_TP"));
        PicSelectActivity picker = ShopPage.open(PicSelectActivity.class, intent);
        // Inside the picker's layout, child 0 is the list of pictures and child 1 the confirm
        // button.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Each click selects the picture at that position, using the position as its id too.
        for (int picture : pictures) {
            ((ListView) content.getChildAt(0)).performItemClick(null, picture, picture);
        }
        content.getChildAt(1).performClick();
        // Feeds the picker's result to the publish screen as the answer to its own request.
        shadowOf(add).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }
}
