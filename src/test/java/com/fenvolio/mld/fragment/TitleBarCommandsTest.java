/*
 * Checks the title-bar commands a page sends: 200 for colours, alignment and a script button; 60
 * for the theme flag; 36 and 41 for the two-part title; 32 for the right button's picture; and 42
 * for a web layer's search box. @Before opens MainActivity and keeps its first fragment's title
 * bar and WebView for every test.
 */
package com.fenvolio.mld.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenvolio.mld.Page;
import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.activity.WebActivity;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.view.HeaderTitleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Title bar commands from a tab's page (id 42 from a web layer, the only place for it). */
@RunWith(RobolectricTestRunner.class)
public class TitleBarCommandsTest {

    private BaseFragment tab;
    private HeaderTitleLayout bar;
    private WebView page;

    @Before
    public void openHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment of the manager is the home tab.
        tab = (BaseFragment) main.getSupportFragmentManager().getFragments().get(0);
        bar = tab.titleBar;
        page = tab.webLayout.getWebView();
    }

    @After
    public void clearThemeFlag() {
        // getflag is static, so a flag set by id 60 would otherwise colour the title in later
        // tests.
        GetConstant.getflag = null;
    }

    @Test
    public void changeTitleSetsColoursAlignmentAndAButtonThatRunsItsScript() throws Exception {
        // bc is the background, c "w" white text, ta "l" left alignment, and b.d the script the
        // right button runs.
        Page.send(page, 200, "{\"bc\":\"#3366FF\",\"c\":\"w\",\"ta\":\"l\",\"b\":{\"d\":\"share()\"}}");
        assertEquals(Color.parseColor("#3366FF"), ((ColorDrawable) bar.headerLayout.getBackground()).getColor());
        assertEquals(Color.WHITE, bar.titleTextView.getCurrentTextColor());
        // Only the horizontal bits are compared, because vertical gravity is also set on the view.
        assertEquals(Gravity.LEFT, bar.titleTextView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.VISIBLE, bar.rightButton.getVisibility());
        bar.rightButton.performClick();
        // The button runs its script prefixed with "javascript:".
        assertEquals("javascript:share()", Page.lastScript(page));

        // An empty command puts the plain bar back.
        Page.send(page, 200, "");
        assertEquals(Color.WHITE, ((ColorDrawable) bar.headerLayout.getBackground()).getColor());
        assertEquals(View.GONE, bar.rightButton.getVisibility());

        // So does a colour that is no colour.
        Page.send(page, 200, "{\"bc\":\"#3366FF\"}");
        // A valid colour is set first, so the white that follows shows that "#blue" resets the bar
        // rather than being ignored.
        Page.send(page, 200, "{\"bc\":\"#blue\"}");
        assertEquals(Color.WHITE, ((ColorDrawable) bar.headerLayout.getBackground()).getColor());
    }

    /** Id 60 sets the theme flag; with "1" the title takes the theme colour whatever 200 says. */
    @Test
    public void themeFlagColoursTheTitle() throws Exception {
        Page.send(page, 60, "{\"flag\":\"1\"}");
        // After flag "1", the c "w" of id 200 is overridden and the text takes qf_color instead of
        // white.
        Page.send(page, 200, "{\"c\":\"w\"}");
        assertEquals(tab.getResources().getColor(R.color.qf_color),
                bar.titleTextView.getCurrentTextColor());
    }

    /** Id 36 shows the two-part title across the bar, whose tap runs the page's script; 41 puts the plain title back. */
    @Test
    public void newTitleRunsItsScriptOnTapAndLoginStatusRestoresThePlainTitle() throws Exception {
        Page.send(page, 200, "");
        // t is the text shown in the new title and c the script its tap runs. The old title is
        // hidden and the header spans the whole bar width.
        Page.send(page, 36, "{\"t\":\"深圳\",\"c\":\"city()\"}");
        assertEquals("深圳", bar.titleTextViewnew2.getText().toString());
        assertTrue(bar.titleTextViewnew2.isShown());
        assertEquals(View.GONE, bar.titleTextView.getVisibility());
        assertEquals(bar.getWidth(), bar.headerLayout.getWidth());
        bar.findViewById(R.id.title_new).performClick();
        assertEquals("javascript:city()", Page.lastScript(page));

        Page.send(page, 41, null);
        assertEquals(View.VISIBLE, bar.titleTextView.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.title_new).getVisibility());
    }

    /** Id 41 on a web screen: the tab pages behind it put their plain title back (BaseFragment.bfs). */
    @Test
    public void loginStatusFromAWebScreenRestoresTheTabsPlainTitle() throws Exception {
        Page.send(page, 36, "{\"t\":\"深圳\",\"c\":\"city()\"}");
        // Id 41 is sent from a separate WebActivity and still restores the home tab's title behind
        // it.
        WebScreen.webActivity("https://app.example:446/goods/list").send(41, null);
        assertEquals(View.VISIBLE, bar.titleTextView.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.title_new).getVisibility());
    }

    /** Id 32: the quoted picture URL shows on the right button. */
    @Test
    public void changePictureShowsTheRightButtonPicture() throws Exception {
        File png = new File(tab.getContext().getCacheDir(), "cart.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URL is sent inside JSON quotes. The picture loads asynchronously, so the test
        // waits until the button has a drawable.
        Page.send(page, 32, "\"file://" + png + "\"");
        WebScreen.await(() -> bar.rightButton.getDrawable() != null);
        assertTrue(bar.rightButton.getDrawable() instanceof BitmapDrawable);
    }

    /** Id 42: i=1 sends the typed text (33) and clears it; i=0 only tells the page (37). */
    @Test
    public void searchBoxSendsTheInputOrTheTap() throws Exception {
        WebActivity layer = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("URL", "https://app.example:446/goods/list")).setup().get();
        WebView layerPage = layer.findViewById(R.id.webview);
        EditText input = layer.findViewById(R.id.ck_input);
        // p is the hint. With i=1, a tap sends the typed text as CallBack(33) and empties the box.
        // With i=0, a tap sends only CallBack(37), with no text.
        Page.send(layerPage, 42, "{\"p\":\"搜索商品\",\"i\":1}");
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("搜索商品", input.getHint().toString());
        input.setText("口红");
        input.performClick();
        assertEquals("javascript:$.Raw.CallBack(33,'口红')", Page.lastScript(layerPage));
        assertEquals("", input.getText().toString());

        Page.send(layerPage, 42, "{\"p\":\"搜索\",\"i\":0}");
        input.performClick();
        assertEquals("javascript:$.Raw.CallBack(37)", Page.lastScript(layerPage));
    }
}
