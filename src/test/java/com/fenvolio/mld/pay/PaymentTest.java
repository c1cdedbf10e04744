/*
 * Drives payment requests from a page through WebScreen: send posts JSON for id 3 or 303, and the
 * page's answer is read back as its last script, always CallBack(3, ...) carrying the request's
 * fields plus an f field. Across these cases f is 0 when a check fails, 2 when nothing was paid
 * and 1 when paid, while pt picks the channel: 0 Alipay, 1 WeChat, 2 UnionPay, 3 mini program, 4
 * intent URI. Id 303 also shows a waiting dialog that the answer closes. WeChat answers arrive
 * through their entry activities and reach the page only when its tab resumes. The paid test
 * changes static results on PayTask and UPPayAssistEx and restores them in finally.
 */
package com.fenvolio.mld.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.fenvolio.mld.Page;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.wxapi.WXEntryActivity;
import com.fenvolio.mld.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPPayActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payment: the page's ids 3 and 303 through PayManager, answered with CallBack(3, order). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void alipayOnATabWaitsThenAnswersThePageUnpaid() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        tab.send(303, "{\"pt\":0,\"o\":\"A1\",\"a\":\"signed-order\"}");

        // Read right after send and before any answer, so this is the waiting dialog that id 303
        // opens.
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("生成订单信息", shadowOf(waiting).getMessage());
        // Polls because the Alipay answer comes back later; it waits until the latest script is a
        // CallBack(3.
        WebScreen.await(() -> tab.lastScript() != null && tab.lastScript().contains("CallBack(3"));
        // The answer keeps the request's fields and adds f=2, the value when no paid status is
        // set.
        assertEquals("javascript:$.Raw.CallBack(3,'{\"pt\":0,\"o\":\"A1\",\"f\":2,\"a\":\"signed-order\"}')",
                tab.lastScript());
        assertFalse(waiting.isShowing());
    }

    @Test
    public void failedChecksToastTheirTextAndAnswerFailed() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        // Each row holds the message, the expected toast and the expected answer: WeChat with the
        // app not installed, Alipay with no a field, and UnionPay with an empty tn. The expected
        // strings pin the exact key order the answer is written in, for example prepayid before
        // pt.
        String[][] cases = {
                {"{\"pt\":1,\"prepayid\":\"P\"}", "请安装微信", "{\"prepayid\":\"P\",\"pt\":1,\"f\":0}"},
                {"{\"pt\":0,\"o\":\"A2\"}", "订单金额为空，交易失败", "{\"pt\":0,\"o\":\"A2\",\"f\":0}"},
                {"{\"pt\":2,\"tn\":\"\"}", "交易流水号为空，交易失败", "{\"pt\":2,\"f\":0,\"tn\":\"\"}"}};
        for (String[] c : cases) {
            // With id 3 no await is used; the toast and the answer are checked right after send.
            tab.send(3, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals("javascript:$.Raw.CallBack(3,'" + c[2] + "')", tab.lastScript());
        }
    }

    @Test
    public void unionPayOnAWebScreenAnswersThePageUnpaid() throws Exception {
        WebScreen screen = WebScreen.webActivity("https://app.example:446/pay");
        screen.send(3, "{\"pt\":2,\"tn\":\"T1\"}");

        // open returns the UnionPay activity the screen started, and answer feeds its result back;
        // with the default result the page gets f=2.
        screen.answer(screen.open(UPPayActivity.class));
        assertEquals("javascript:$.Raw.CallBack(3,'{\"pt\":2,\"f\":2,\"tn\":\"T1\"}')", screen.lastScript());
    }

    /** Paid answers (the stand-ins set by this test alone) reach the page as paid, f=1. */
    @Test
    public void paidAlipayAndUnionPayAnswerThePagePaid() throws Exception {
        // These are static settings that outlive the test, which is why finally puts back the
        // unpaid results for the other tests.
        PayTask.setResultStatus("9000");
        UPPayAssistEx.setPayResult("success");
        try {
            WebScreen tab = WebScreen.homeTab();
            tab.send(3, "{\"pt\":0,\"o\":\"A3\",\"a\":\"signed-order\"}");
            // answered(3) waits for any CallBack(3 rather than a particular script; the exact text
            // is checked next.
            WebScreen.await(() -> tab.answered(3));
            assertEquals("javascript:$.Raw.CallBack(3,'{\"pt\":0,\"o\":\"A3\",\"f\":1,\"a\":\"signed-order\"}')",
                    tab.lastScript());

            WebScreen screen = WebScreen.webActivity("https://app.example:446/pay");
            screen.send(3, "{\"pt\":2,\"tn\":\"T2\"}");
            screen.answer(screen.open(UPPayActivity.class));
            assertEquals("javascript:$.Raw.CallBack(3,'{\"pt\":2,\"f\":1,\"tn\":\"T2\"}')", screen.lastScript());
        } finally {
            PayTask.setResultStatus("6001");
            UPPayAssistEx.setPayResult("cancel");
        }
    }

    @Test
    public void unionPayOnATabAnswersThePageAndClosesTheWaitingDialog() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        tab.send(303, "{\"pt\":2,\"tn\":\"T3\"}");
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();

        // On a tab the UnionPay result also comes back through the hosting activity, and it closes
        // the dialog opened for id 303.
        tab.answer(tab.open(UPPayActivity.class));
        assertEquals("javascript:$.Raw.CallBack(3,'{\"pt\":2,\"f\":2,\"tn\":\"T3\"}')", tab.lastScript());
        assertFalse(waiting.isShowing());
    }

    /**
     * WeChat answers its pay entry screen; the tab that is shown (我的, where the page tops up) tells
     * the page when it comes back: 0 paid, -2 cancelled. 首页 leaves the answer alone.
     */
    @Test
    public void weChatPayAnswerReachesTheShownTabWhenItComesBack() throws Exception {
        WebScreen home = WebScreen.homeTab();
        // Switches to tab 3 so it is the tab shown when the WeChat screen finishes.
        WebScreen account = home.tab(3);
        // Pairs of WeChat errCode and the f the page should get: 0 becomes 1 (paid) and -2 becomes
        // 2.
        int[][] answers = {{0, 1}, {-2, 2}};
        for (int[] answer : answers) {
            // A fresh entry activity for each answer; each one must finish itself after onResp.
            WXPayEntryActivity weChat = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = answer[0];
            weChat.onResp(resp);
            assertTrue(weChat.isFinishing());
            // The answer is held until the shown tab comes back, and only then does the page get
            // its script.
            account.comeBack();
            assertEquals("javascript:$.Raw.CallBack(3,'{\"pt\":1,\"f\":" + answer[1] + "}')", account.lastScript());
        }
        // Across both rounds the home tab never gets an id 3 answer.
        assertFalse(home.answered(3));
    }

    /** The mini program's answer reaches the tab that paid (商城) with its order, not 首页. */
    @Test
    public void miniProgramsAnswerReachesTheTabThatPaidWhenItComesBack() throws Exception {
        WebScreen home = WebScreen.homeTab();
        WebScreen mall = home.tab(1);
        // Sending from the mall tab makes it the tab that paid; order M5 and its path are echoed
        // back in the answer.
        mall.send(303, "{\"pt\":3,\"o\":\"M5\",\"path\":\"pages/order/M5\"}");

        WXEntryActivity weChat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // extMsg "1" becomes f=1 in the mall's answer.
        resp.extMsg = "1";
        weChat.onResp(resp);
        assertTrue(weChat.isFinishing());
        mall.comeBack();
        assertEquals("javascript:$.Raw.CallBack(3,'{\"pt\":3,\"o\":\"M5\",\"f\":1,\"path\":\"pages/order/M5\"}')",
                mall.lastScript());
        assertFalse(home.answered(3));
    }

    @Test
    public void miniProgramOpeningTheAppShowsTheMainScreenWhoseTabsGetItsExtInfo() throws Exception {
        WXEntryActivity weChat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "coupon-7";
        // A request from the mini program, unlike a response, starts the main screen and hands
        // messageExt on.
        weChat.onReq(req);
        assertTrue(weChat.isFinishing());

        assertEquals(MainActivity.class.getName(), shadowOf(weChat).getNextStartedActivity().getComponent().getClassName());
        // A newly built main screen's home page gets the ext info under callback id 72.
        WebScreen tab = WebScreen.homeTab();
        assertTrue(Page.scripts(tab.webView).contains(
                "javascript:$.Raw.CallBack(72,'{\"msg\":\"ok\",\"data\":\"coupon-7\"}')"));
    }

    @Test
    public void anIntentUriOpensOnlyABrowsableScreen() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        // The intent URI names a scheme and an explicit component.
        tab.send(3, "{\"pt\":4,\"path\":\"intent://pay/1#Intent;scheme=shop;component=x.y/.Z;end\"}");
        Intent pay = tab.next();
        // Only the data rebuilt from scheme and path survives; the URI's component is dropped and
        // CATEGORY_BROWSABLE is added, so only screens that accept browsable links can receive it.
        assertEquals("shop://pay/1", pay.getDataString());
        assertNull(pay.getComponent());
        assertTrue(pay.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
