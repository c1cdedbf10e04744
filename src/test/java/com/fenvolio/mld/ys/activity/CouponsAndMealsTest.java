/*
 * Opens the coupon and meal screens directly and checks their tabbed layouts, where each radio
 * item moves the ViewPager to its page and switches which indicator view is visible. For coupons
 * it also opens the proof popup from the first list row, waits for the QR bitmap loaded into it,
 * and closes it. For meals it opens a meal from the list and checks the detail screen's two tabs.
 */
package com.fenvolio.mld.ys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CouponsAndMealsTest {

    @Test
    public void couponTabsListCouponsAndAProofShowsItsQrCode() throws Exception {
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // One fragment per coupon tab; the first one holds the list checked below.
        assertEquals(3, coupons.getSupportFragmentManager().getFragments().size());
        ListView list = coupons.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.coupon_normal_list);
        // A row built fresh from the adapter; on the first tab its proof button is shown.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.coupon_proof).getVisibility());

        row.findViewById(R.id.coupon_proof).performClick();
        // The popup is kept in the adapter's private field popwindows and is read by reflection.
        CouponPopCourse pop = ReflectionHelpers.getField(list.getAdapter(), "popwindows");
        assertTrue(pop.isShowing());
        // The QR image is set later, so the test polls until a drawable appears.
        WebScreen.await(() -> pop.popimg.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) pop.popimg.getDrawable()).getBitmap();
        // The code is drawn 450 pixels wide.
        assertEquals(450, qr.getWidth());
        pop.cuohao.performClick();
        assertTrue(!pop.isShowing());

        // The third radio item selects page index 2.
        coupons.findViewById(R.id.coupon_group_radio3).performClick();
        assertEquals(2, ((ViewPager) coupons.findViewById(R.id.coupon_view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupon_view3).getVisibility());
        // After the switch, a newly built row of the first list hides its proof button as
        // INVISIBLE, not GONE, so the button keeps its space.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.coupon_proof).getVisibility());
    }

    @Test
    public void mealListOpensTheMealWithItsTwoTabs() {
        MealActivity meals = Robolectric.buildActivity(MealActivity.class).setup().get();
        ListView list = meals.findViewById(R.id.meal_list);
        // Clicks the first row whose text contains the meal word, which starts the detail screen.
        shadowOf(list).clickFirstItemContainingText("套餐");
        // Built from the intent the list started, so the detail screen gets the chosen meal's
        // extras.
        MealDataActivity meal = Robolectric.buildActivity(MealDataActivity.class,
                shadowOf(meals).getNextStartedActivity()).setup().get();
        assertEquals(2, meal.getSupportFragmentManager().getFragments().size());

        meal.findViewById(R.id.meal_group_radio2).performClick();
        assertEquals(1, ((ViewPager) meal.findViewById(R.id.meal_view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, meal.findViewById(R.id.meal_data_view2).getVisibility());
        assertEquals(View.INVISIBLE, meal.findViewById(R.id.meal_data_view1).getVisibility());
    }
}
