/*
 * Drives the wallet screens end to end under Robolectric: each test logs in its own phone number,
 * builds OwnAccountAct, PayAct, CashOutAct, ChangeCashOutAccountAct, ResultAct or WebEntry, clicks
 * their buttons and asserts on toasts, started intents and shown text. Started intents are read
 * from each activity's shadow queue by startedOrNull, which throws away every intent it passes
 * over, so each lookup consumes what came before it. Balances only change through topUp, which
 * hands the charge intent to WXPayEntryActivity and returns that activity's result to PayAct.
 * Server replies arrive asynchronously, so the tests wait on Wait.until instead of asserting at
 * once.
 */
package com.xl.rent.act.own.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xl.rent.Accounts;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.Wait;
import com.xl.rent.business.UserLogic;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.util.PreferencesUtil;
import com.xl.rent.web.WebEntry;
import com.xl.rent.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs J37–J40: wallet balance, top-up through Ping++, cash-out and payout accounts, wallet web pages. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** J37: the wallet shows the server balance; withdraw needs a balance, then opens the cash-out screen. */
    @Test
    public void walletShowsBalanceAndWithdrawNeedsOne() {
        login("13600000001");
        ActivityController<OwnAccountAct> ctl = Robolectric.buildActivity(OwnAccountAct.class).setup();
        OwnAccountAct own = ctl.get();
        // A freshly logged-in account shows a zero balance once the server's reply has filled the
        // text view, which is why this waits instead of reading the text directly.
        waitText(own, R.id.tv_balance, "￥ 0.0");
        own.findViewById(R.id.bt_withdraw).performClick();
        assertEquals("账户余额不足!请充值", ShadowToast.getTextOfLatestToast());
        // The failed balance check shows only a toast and starts no activity.
        assertNull(shadowOf(own).getNextStartedActivity());

        own.findViewById(R.id.bt_top_up).performClick();
        // started consumes the PayAct intent the wallet launched, and topUp builds PayAct from it;
        // passing "success" makes the charge paid, so 50 is credited.
        topUp(started(own, PayAct.class), "50", "success");
        // The test expects the new balance only after the wallet is paused and resumed, so the
        // activity is cycled before waiting for 50.0.
        ctl.pause().resume();
        waitText(own, R.id.tv_balance, "￥ 50.0");
        own.findViewById(R.id.bt_withdraw).performClick();
        // The balance travels as the double extra "balance"; if it were missing, the default 0
        // would fail against 50.0.
        assertEquals(50.0, started(own, CashOutAct.class).getDoubleExtra("balance", 0), 0);
    }

    /** J38: a top-up runs the Ping++ charge; unpaid shows the FAIL page, paid credits the balance. */
    @Test
    public void topUpCreditsOnlyAPaidCharge() {
        login("13600000002");
        // A null result leaves the payment activity's default answer, unpaid, so PayAct opens
        // ResultAct instead of finishing.
        PayAct pay = topUp(new Intent(), "20", null);
        Intent result = started(pay, ResultAct.class);
        assertEquals(ResultAct.PAGE_TOP_UP_ACT, result.getIntExtra("page", 0));
        // ResultAct is built from the very intent PayAct started, so its "page" extra decides that
        // the failure text is shown.
        ResultAct page = Robolectric.buildActivity(ResultAct.class, result).setup().get();
        assertEquals(page.getString(R.string.top_up_fail), text(page, R.id.tv_state));

        pay = topUp(new Intent(), "20", "success");
        // A paid charge finishes PayAct; the credit of 20 is then read from a new wallet screen.
        assertTrue(pay.isFinishing());
        OwnAccountAct own = Robolectric.buildActivity(OwnAccountAct.class).setup().get();
        waitText(own, R.id.tv_balance, "￥ 20.0");
    }

    /** PayAct's amount checks: empty, not above 0, above 99999; none of them starts a charge. */
    @Test
    public void topUpAmountChecks() {
        login("13600000005");
        PayAct pay = Robolectric.buildActivity(PayAct.class).setup().get();
        // Each row is the typed amount and the toast expected for it; "." is the one input that is
        // not a number at all.
        String[][] cases = {{"", "充值金额不能为空"}, {"0", "充值金额不能低于0元"}, {"100000", "充值金额不能高于10万元"},
                {".", "请输入正确的充值金额"}};
        for (String[] c : cases) {
            ((EditText) pay.findViewById(R.id.et_price)).setText(c[0]);
            pay.findViewById(R.id.bt_sure).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        Wait.until(() -> true);
        // No charge was launched for a result by any of the four rejected inputs.
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
        assertTwoDecimalsKept((EditText) pay.findViewById(R.id.et_price));
    }

    /** J39: cash out to Alipay, the account is saved and listed; tap pre-fills, long press deletes. */
    @Test
    public void cashOutSavesTheAccountForTheAccountList() {
        login("13600000003");
        // PayAct is built directly here, so the 100 is credited without going through the wallet's
        // top-up button.
        topUp(new Intent(), "100", "success");
        ActivityController<OwnAccountAct> ctl = Robolectric.buildActivity(OwnAccountAct.class).setup();
        OwnAccountAct own = ctl.get();
        waitText(own, R.id.tv_balance, "￥ 100.0");
        own.findViewById(R.id.bt_withdraw).performClick();
        // CashOutAct is built from the intent the wallet started, so it gets the "balance" extra
        // of 100.0.
        CashOutAct cash = Robolectric.buildActivity(CashOutAct.class, started(own, CashOutAct.class)).setup().get();
        // Withdrawing 30 from 100 should leave 70, which is checked after the resume below.
        fill(cash, "张三", "13600000003", "30");
        // The withdraw request is answered asynchronously, so the success toast is awaited before
        // looking for ResultAct.
        Wait.until(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent result = started(cash, ResultAct.class);
        assertEquals(ResultAct.PAGE_CASH_OUT_ACT, result.getIntExtra("page", 0));
        ResultAct page = Robolectric.buildActivity(ResultAct.class, result).setup().get();
        assertEquals(page.getString(R.string.withdraw_success), text(page, R.id.tv_state));
        assertTrue(cash.isFinishing());

        ctl.pause().resume();
        waitText(own, R.id.tv_balance, "￥ 70.0");
        // With an account saved, the withdraw button now leads to ChangeCashOutAccountAct instead
        // of CashOutAct.
        own.findViewById(R.id.bt_withdraw).performClick();
        ActivityController<ChangeCashOutAccountAct> listCtl =
                Robolectric.buildActivity(ChangeCashOutAccountAct.class, started(own, ChangeCashOutAccountAct.class)).setup();
        ChangeCashOutAccountAct list = listCtl.get();
        ListView lv = (ListView) list.findViewById(R.id.acounts_listview);
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        // The row is built straight from the adapter with no convert view, so clicks below go to
        // that row's own listeners.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("13600000003", ((TextView) row.findViewById(R.id.account)).getText().toString());

        // Tapping a saved account starts CashOutAct with its name and account filled in.
        row.findViewById(R.id.account_item_layout).performClick();
        Intent again = started(list, CashOutAct.class);
        CashOutAct prefilled = Robolectric.buildActivity(CashOutAct.class, again).setup().get();
        assertEquals("张三", text(prefilled, R.id.et_user_name));
        assertEquals("13600000003", text(prefilled, R.id.et_pay_account));

        row.findViewById(R.id.account_item_layout).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the long-press menu deletes the account; the wait then covers both the adapter
        // and the accounts stored by PreferencesUtil.
        shadowOf(menu).clickOnItem(0);
        Wait.until(() -> lv.getAdapter().getCount() == 0 && PreferencesUtil.getCashOutAccounts(list).isEmpty());
        listCtl.pause().resume();
        // nothing left on the server: the list screen goes on to a new account
        Wait.until(() -> startedOrNull(list, CashOutAct.class) != null);
        // back from it without a new account, the list asks again and stays
        List<String> replies = Collections.synchronizedList(new ArrayList<String>());
        // Each reply to tenant.getWithdrawAccount is recorded, so the test knows the list's reload
        // has come back before checking that nothing was started.
        UiObserverManager.getInstance().registerEvent("tenant.getWithdrawAccount", (cmd, ok, msg, data) -> replies.add(cmd));
        listCtl.pause().resume();
        Wait.until(() -> !replies.isEmpty());
        // The earlier CashOutAct intent was already consumed by startedOrNull above, so null here
        // means the second resume started none.
        assertNull(startedOrNull(list, CashOutAct.class));
    }

    /** CashOutAct's checks: name, account, account format, amount empty, below 1, above the balance; none sends. */
    @Test
    public void cashOutChecks() {
        // The balance is given directly as an extra, so this test needs no login or server
        // balance.
        Intent intent = new Intent().putExtra("balance", 50.0);
        CashOutAct cash = Robolectric.buildActivity(CashOutAct.class, intent).setup().get();
        // Each row holds name, account, amount and the expected toast; the checks run in this
        // order, so each row fills correctly only the fields before the one under test.
        // "13600000009" passes the account check, and 60 then fails against the balance of 50.0.
        String[][] cases = {
                {"", "", "", "用户名不能为空!"},
                {"张三", "", "", "支付账号不能为空!"},
                {"张三", "12345", "10", "支付宝账户不合法!"},
                {"张三", "zhang@example.com", "", "输入金额不能为空!"},
                {"张三", "zhang@example.com", "0.5", "输入金额不能低于1元"},
                {"张三", "13600000009", "60", "当前余额为: 50.0\r\n提现金额大于余额了!请重新输入提现金额!"},
                {"张三", "zhang@example.com", ".", "输入金额不合法!"}};
        for (String[] c : cases) {
            fill(cash, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(startedOrNull(cash, ResultAct.class));
        assertTwoDecimalsKept((EditText) cash.findViewById(R.id.et_price));

        // A zero balance makes CashOutAct finish as soon as it is set up.
        CashOutAct empty = Robolectric.buildActivity(CashOutAct.class, new Intent().putExtra("balance", 0.0)).setup().get();
        assertTrue(empty.isFinishing());
    }

    /** J40: the wallet screens' title-bar pages open in WebEntry with their URLs. */
    @Test
    public void walletPagesOpenInWebEntry() {
        login("13600000004");
        // Each screen's title-bar icon must open its own RunProfile URL in WebEntry.
        assertOpensPage(Robolectric.buildActivity(OwnAccountAct.class).setup().get(), RunProfile.Fund_Url.getVal());
        assertOpensPage(Robolectric.buildActivity(PayAct.class).setup().get(), RunProfile.PayProtocel_Url.getVal());
        assertOpensPage(Robolectric.buildActivity(CashOutAct.class, new Intent().putExtra("balance", 1.0)).setup().get(),
                RunProfile.CashWithDraw.getVal());
    }

    /** Runs PayAct with amount; the Ping++ stand-in answers payResult (null = its default, unpaid). */
    private static PayAct topUp(Intent intent, String amount, String payResult) {
        PayAct pay = Robolectric.buildActivity(PayAct.class, intent).setup().get();
        // The start queue is shared across the app, so it is drained first; otherwise the wait
        // below could see an older intent.
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            // drops what earlier screens started for a result (the list is app-wide, newest first)
        }
        ((EditText) pay.findViewById(R.id.et_price)).setText(amount);
        pay.findViewById(R.id.bt_sure).performClick();
        // The charge is launched only after the server has answered, hence the wait before taking
        // it.
        Wait.until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult charge = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), charge.intent.getComponent().getClassName());
        // The charge is passed under the key the Ping++ payment activity reads.
        assertNotNull(charge.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        if (payResult != null) {
            WXPayEntryActivity.setNextResult(payResult);
        }
        // create() is enough for WXPayEntryActivity to set its result code and intent.
        WXPayEntryActivity ping = Robolectric.buildActivity(WXPayEntryActivity.class, charge.intent).create().get();
        // The payment result is handed back to PayAct as its activity result, which is what
        // credits or fails the top-up.
        shadowOf(pay).receiveResult(charge.intent, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        Wait.until(() -> true);
        return pay;
    }

    /** Logs in phone, logging out whoever is logged in first. */
    private static long login(String phone) {
        // A uid above 0 means someone is logged in; logout finishes asynchronously, so the loop
        // waits until the uid drops to 0 or below.
        if (UserLogic.getInstance().getUid() > 0) {
            UserLogic.getInstance().logoutAndStart("ui");
            Wait.until(() -> UserLogic.getInstance().getUid() <= 0);
        }
        return Accounts.login(phone);
    }

    /** A digit typed before the dot is kept with the decimals; a third decimal is not taken. */
    private static void assertTwoDecimalsKept(EditText price) {
        // "3.45" with "1" put in front becomes "13.45" and is accepted, while appending "6" would
        // make a third decimal and must be refused, leaving "13.45".
        price.setText("3.45");
        price.getText().insert(0, "1");
        price.getText().append("6");
        assertEquals("13.45", price.getText().toString());
    }

    /**
     * Fills all three fields and presses confirm, so each call is exactly one submission.
     */
    private static void fill(CashOutAct cash, String name, String account, String amount) {
        ((EditText) cash.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) cash.findViewById(R.id.et_pay_account)).setText(account);
        ((EditText) cash.findViewById(R.id.et_price)).setText(amount);
        cash.findViewById(R.id.bt_sure).performClick();
    }

    private static void assertOpensPage(Activity from, String url) {
        ArrayList<View> icons = new ArrayList<View>();
        // The title-bar icon is found by its content description "icon2", and the first match is
        // clicked.
        from.getWindow().getDecorView().findViewsWithText(icons, "icon2", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icons.get(0).performClick();
        Intent intent = started(from, WebEntry.class);
        assertEquals(url, intent.getStringExtra("param_url"));
        WebEntry web = Robolectric.buildActivity(WebEntry.class, intent).setup().get();
        // The WebView shadow confirms that WebEntry loads the URL it got as "param_url".
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static Intent started(Activity from, Class<?> cls) {
        Intent intent = startedOrNull(from, cls);
        assertNotNull(cls.getSimpleName() + " not started", intent);
        return intent;
    }

    /** The next activity `from` started of class cls, skipping others (e.g. the Ping++ one). */
    private static Intent startedOrNull(Activity from, Class<?> cls) {
        Intent intent;
        // Every intent passed over is removed from the queue for good, so the order of lookups
        // matters; intents with no component are skipped.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity a, int id, String expected) {
        Wait.until(() -> expected.equals(text(a, id)));
    }
}
