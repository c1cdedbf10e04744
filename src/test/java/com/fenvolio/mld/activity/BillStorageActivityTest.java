/*
 * Tests the stock-document screens opened by page id 21. open sends the command through ShopPage,
 * builds BillStorageActivity from the started intent and waits until its back-end requests have
 * settled. rows and texts flatten each list row into its shown, id-bearing texts joined by spaces,
 * which the tests compare with expected strings. Back-end answers come back on other threads, so
 * every check after an action goes through WebScreen.await.
 */
package com.fenvolio.mld.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ShopPage;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.app.MYSJApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stock documents (page id 21): U1001 sees shops S01 and S02, U1002 shop S03; only this class
 * voids a record (U1002's CK003).
 */
@RunWith(RobolectricTestRunner.class)
public class BillStorageActivityTest {

    /**
     * The types 1 to 4 map in order to the four titles. Each row is matched as a regular
     * expression, where ".*" leaves open the texts between the status and the later columns.
     */
    @Test
    public void eachTypeListsTheUsersRecordsOfTheLast30Days() throws Exception {
        String[][] expected = {{"入库单据", "RK-001 正常 .* 30 旗舰店仓库", "RK-002 已作废 .*"},
                {"出库单据", "CK-001 正常 .* 6 旗舰店仓库 销售出库", "CK-002 .*"},
                {"仓库盘点", "PD-001 正常 .* 旗舰店仓库 月末盘点", "PD-002 .*"},
                {"调拨详情", "DB-001 正常 .* 8 旗舰店仓库 市南店仓库", "DB-002 .*"}};
        // type counts from 1, so its expectations are at index type - 1.
        for (int type = 1; type <= 4; type++) {
            BillStorageActivity bills = open("U1001", type).get();
            List<String> rows = rows(bills);
            assertEquals(expected[type - 1][0], ShopPage.texts(bills, R.id.title));
            assertEquals(2, rows.size());
            // The row itself is the failure message, so a mismatch prints what was shown.
            assertTrue(rows.get(0), rows.get(0).matches(expected[type - 1][1]));
            assertTrue(rows.get(1), rows.get(1).matches(expected[type - 1][2]));
        }
    }

    /**
     * With the end 40 days back and the start still at its default, the range holds nothing.
     * Moving the start to 60 days back leaves only RK-003.
     */
    @Test
    public void theDateDialogsChangeTheRange() throws Exception {
        BillStorageActivity bills = open("U1001", 1).get();
        pickDate(bills, R.id.after_time, -40);
        // A row still shown while the new range loads opens its record.
        ListView list = bills.findViewById(R.id.bill_list);
        // pickDate does not idle, so the old rows are still in the list when this tap lands.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("RK001", shadowOf(bills).getNextStartedActivity().getStringExtra("RecordId"));
        // isShown also needs every parent to be visible, so this waits for the empty view actually
        // on screen.
        WebScreen.await(() -> bills.findViewById(R.id.no_content).isShown());

        pickDate(bills, R.id.previous_time, -60);
        WebScreen.await(() -> bills.findViewById(R.id.no_content).getVisibility() == View.GONE);
        assertTrue(rows(bills).get(0).startsWith("RK-003"));
        assertEquals(1, rows(bills).size());
    }

    @Test
    public void theSearchNarrowsToOneShop() throws Exception {
        BillStorageActivity bills = open("U1001", 1).get();
        // im_right opens the search screen for a result.
        bills.findViewById(R.id.im_right).performClick();
        Intent searchIntent = shadowOf(bills).getNextStartedActivity();
        BillStorageSearch search = ShopPage.open(BillStorageSearch.class, searchIntent);
        search.findViewById(R.id.determine_bt).performClick();
        // Confirming with no shop chosen only toasts and returns nothing.
        assertEquals("请选择一个门店！", ShadowToast.getTextOfLatestToast());

        search.findViewById(R.id.shop_choice_tv).performClick();
        // Item 1 is the second shop in the list open sends, the one with code S02.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        search.findViewById(R.id.determine_bt).performClick();
        assertEquals("S02", shadowOf(search).getResultIntent().getStringExtra("code"));
        // The search's result goes back to the list screen as Android would deliver it on return.
        shadowOf(bills).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        WebScreen.await(() -> rows(bills).size() == 1);
        assertTrue(rows(bills).get(0).startsWith("RK-002"));
    }

    @Test
    public void aRowShowsItsLinesAndTotalAndVoidVoidsIt() throws Exception {
        // U1002's outbound documents, whose first row is the record voided here.
        ActivityController<BillStorageActivity> controller = open("U1002", 2);
        BillStorageDataActivity data = details(controller.get());
        WebScreen.await(() -> rows(data, R.id.bill_list_data).size() == 1);
        // The row shows name, quantity and amount, and Aggregate_amount sums the quantity, 3 for
        // the single line.
        assertEquals("控油爽肤水 3 234.00", rows(data, R.id.bill_list_data).get(0));
        assertEquals("3", ShopPage.texts(data, R.id.Aggregate_amount));

        // Here bt_login_login is the void button; the toast and finish follow the back-end's
        // answer.
        data.findViewById(R.id.bt_login_login).performClick();
        WebScreen.await(() -> "作废成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(data.isFinishing());
        // The screen asks again in onResume, so a pause and resume reloads the list with the new
        // status.
        controller.pause().resume();
        WebScreen.await(() -> rows(controller.get()).get(0).startsWith("CK-003 已作废"));
    }

    @Test
    public void inventoryAndTransferDetailsShowTheirColumnsAndAVoidRecordNoVoidButton() throws Exception {
        // Inventory details show four columns and hide the content block; the row reads name, then
        // three numbers.
        BillStorageDataActivity inventory = details(open("U1001", 3).get());
        WebScreen.await(() -> rows(inventory, R.id.bill_list_data).size() == 2);
        assertEquals("玻尿酸补水面膜 46 45 -1", rows(inventory, R.id.bill_list_data).get(0));
        assertEquals(View.VISIBLE, inventory.findViewById(R.id.The_four_column).getVisibility());
        assertEquals(View.GONE, inventory.findViewById(R.id.content).getVisibility());

        // The transfer details name the outgoing and receiving warehouses, and the void button is
        // hidden for this record.
        BillStorageDataActivity transfer = details(open("U1002", 4).get());
        assertEquals("崂山店仓库 旗舰店仓库", ShopPage.texts(transfer, R.id.out_library, R.id.warehousing));
        assertEquals(View.GONE, transfer.findViewById(R.id.bt_login_login).getVisibility());
    }

    /** The user's documents of the type, opened from page id 21 and shown. */
    private static ActivityController<BillStorageActivity> open(String user, int type) throws Exception {
        // The same two shops are sent for every user; user and type pick the documents.
        Intent intent = ShopPage.send("C001", 21,
                "{shops:[{name:'青岛旗舰店',code:'S01'},{name:'市南店',code:'S02'}],userid:'" + user + "',type:" + type + "}");
        assertEquals(BillStorageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BillStorageActivity> controller =
                Robolectric.buildActivity(BillStorageActivity.class, intent).setup();
        // The screen asks twice at start (onCreate and onResume): both answers are in before a
        // test asks for anything else, so a late one can't overwrite the next.
        Set<?> asking = ReflectionHelpers.getField(MYSJApplication.mQueue, "requests");
        // Waiting for both an empty queue and rows keeps a test from starting while the second
        // answer is still on its way.
        WebScreen.await(() -> asking.isEmpty() && !rows(controller.get()).isEmpty());
        return controller;
    }

    /** The details of the first row, opened by a tap on it. */
    private static BillStorageDataActivity details(BillStorageActivity bills) {
        ListView list = bills.findViewById(R.id.bill_list);
        // Taps the first visible child as position 0 with id 0, which opens that row's details.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return ShopPage.open(BillStorageDataActivity.class, shadowOf(bills).getNextStartedActivity());
    }

    /**
     * Sets the date of a date field's dialog to days from today. The dialog is answered as its OK
     * button does, but at once, so the new range is asked for before the main looper runs again.
     */
    private static void pickDate(BillStorageActivity bills, int field, int days) {
        Calendar date = Calendar.getInstance();
        // Counting from today keeps the tests valid on any day; for example, -40 rolls back across
        // month ends as Calendar does.
        date.add(Calendar.DAY_OF_MONTH, days);
        bills.findViewById(field).performClick();
        // The field's click has just opened this dialog, so it is the latest one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Calls the OK path directly, so the date-set listener runs before the looper does.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Dismissed afterwards so it does not stay on top for later steps.
        dialog.dismiss();
    }

    private static List<String> rows(BillStorageActivity bills) {
        return rows(bills, R.id.bill_list);
    }

    /** The shown texts of each row of the list, joined by spaces. */
    private static List<String> rows(Activity activity, int list) {
        ViewGroup rows = activity.findViewById(list);
        List<String> texts = new ArrayList<>();
        // A hidden list gives an empty list of rows. The check is made on each round, so a list
        // hidden by the empty view reads as no rows.
        for (int i = 0; rows.isShown() && i < rows.getChildCount(); i++) {
            // trim drops the space that each text puts in front of itself.
            texts.add(texts(rows.getChildAt(i)).trim());
        }
        return texts;
    }

    private static String texts(View view) {
        // GONE and INVISIBLE views add nothing, so hidden columns vanish from the row string.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // TextViews without an id, such as fixed labels, are skipped. Each other text gets a
            // leading space, so "A" and "3" give " A 3".
            return view.getId() == View.NO_ID ? "" : " " + ((TextView) view).getText();
        }
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
