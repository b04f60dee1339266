/*
 * Drives the traffic-fine payment flow end to end. QueryActivity checks and formats the number,
 * ResultActivity shows the bill from the local server, and pressing 缴费 starts PayActivity with the
 * order's tn. The server's back-notice path then decides whether the order counts as paid. The
 * private helpers chain in that order (query feeds bill, bill feeds order, then notice and answer
 * complete it), and pay runs the whole chain as setup for other tests. Tests share AppTest's
 * static server, which is replaced before each test with the user cleared, and PayActivity's
 * static next answer, which returns to cancel after every plug-in run.
 */
package com.zenronix.nontax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.zenronix.nontax.activity.ChooseCityActivity;
import com.zenronix.nontax.activity.LoginActivity;
import com.zenronix.nontax.activity.MainActivity;
import com.zenronix.nontax.activity.PaymentSuccessActivity;
import com.zenronix.nontax.activity.QueryActivity;
import com.zenronix.nontax.activity.RecordActivity;
import com.zenronix.nontax.activity.ResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.NontaxServer;

/**
 * Each test begins logged out, because AppTest.startServer clears MainApplication.user and userId
 * before it runs.
 */
public class FinesTest extends AppTest {
	private static final String BILL = "3401001123456784";
	/**
	 * Queried after the second city in the list is chosen; BILL is queried under the default city.
	 */
	private static final String OTHER_BILL = "3402001000011110";

	/**
	 * newMobile raises a static counter, so each call registers a number not used before in the
	 * run: the first gives 13800000001, the next 13800000002.
	 */
	private void loggedIn() throws Exception {
		String mobile = newMobile();
		register(mobile, "abc123");
		login(mobile, "abc123");
	}

	/** Types the number into QueryActivity, presses 查询 and returns what it starts. */
	private Intent query(String userNum) throws Exception {
		// open drains whatever earlier screens started, so the next started activity read below
		// can come only from this query button.
		QueryActivity activity = open(QueryActivity.class);
		type(activity, R.id.userNum_editText, userNum);
		click(activity, R.id.query_button);
		// Null when the input was refused; numberIsGroupedByFoursAndChecked relies on that.
		return shadowOf(activity).getNextStartedActivity();
	}

	private ResultActivity bill(String userNum) throws Exception {
		final ResultActivity activity = open(ResultActivity.class, query(userNum));
		// The bill arrives through CommandService off the main thread, so the page counts as
		// loaded once the title field is no longer empty.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.ticketTitle_textView).length() > 0;
			}
		});
		return activity;
	}

	/** Presses 缴费 and returns the intent that hands the order's tn to UnionPay. */
	private ShadowActivity.IntentForResult order(final ResultActivity activity) throws Exception {
		// The order request is answered asynchronously, so the plug-in start has to be polled for
		// rather than read at once.
		click(activity, R.id.submit_button);
		final ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// UPPayAssistEx.startPayByJAR records a start for result whose intent carries the
				// order's tn extra.
				pay[0] = shadowOf(activity).getNextStartedActivityForResult();
				return pay[0] != null;
			}
		});
		// Checks that the screen the order started is the plug-in's PayActivity.
		assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		return pay[0];
	}

	/** What UnionPay's back end sends to the server when the tn is paid (respCode 00) or not. */
	private static void notice(String tn, String respCode) throws Exception {
		// respCode 00 marks the tn as paid; recordsListTheOrdersAndOpenTheirReceipt sends 01 and
		// expects the order to show as 缴费失败.
		URL url = new URL("http://127.0.0.1:" + server.getPort() + NontaxServer.BACK_NOTIFY + "?tn=" + tn + "&respCode=" + respCode);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Any status other than 200 fails the test here, before the app is asked about the order.
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();
	}

	/** The plug-in answers: its activity runs and its result goes back to the caller. */
	private static void answer(ResultActivity activity, ShadowActivity.IntentForResult pay, String answer) {
		// With null the plug-in keeps its default answer, cancel; PayActivity resets to cancel
		// after every onCreate, so answerNext covers only this run.
		if (answer != null) {
			PayActivity.answerNext(answer);
		}
		// create alone is enough, because onCreate already sets the result and finishes.
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, pay.intent).create().get();
		// Delivers the plug-in's RESULT_OK and its pay_result extra to ResultActivity, as if its
		// onActivityResult fired.
		shadowOf(activity).receiveResult(pay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
	}

	private void pay(String userNum) throws Exception {
		// The notice goes before the plug-in's success answer, so the server already holds the
		// order as paid when the app asks; waitForStart then waits for the receipt screen.
		ResultActivity activity = bill(userNum);
		ShadowActivity.IntentForResult pay = order(activity);
		notice(pay.intent.getStringExtra("tn"), "00");
		answer(activity, pay, "success");
		waitForStart(activity);
	}

	private static String rowText(ListView list, int position, int id) {
		// Builds the row through the adapter with no recycled view, so the list does not need to
		// be laid out to read a row's field.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void queryNeedsLoginFirst() throws Exception {
		// No user is logged in, so the query is turned away with a toast and LoginActivity is
		// started with goBack set.
		Intent started = query(BILL);
		assertEquals("请登录您的账号!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("goBack", false));
	}

	@Test
	public void chosenCityComesBackToQuery() throws Exception {
		loggedIn();
		QueryActivity activity = open(QueryActivity.class);
		// 合肥市 is the city shown before any choice is made.
		assertEquals("合肥市", text(activity, R.id.title_right_textView));
		click(activity, R.id.title_right_textView);
		ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ChooseCityActivity.class.getName(), choose.intent.getComponent().getClassName());
		ChooseCityActivity cities = open(ChooseCityActivity.class, choose.intent);
		ListView list = (ListView) cities.findViewById(R.id.list_listView);
		// Position 1 is the second row of the city list; choosing it finishes ChooseCityActivity
		// with its result set.
		list.performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		// Returns the chosen city to QueryActivity through onActivityResult, which is expected to
		// change the title to 芜湖市.
		shadowOf(activity).receiveResult(choose.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("芜湖市", text(activity, R.id.title_right_textView));
		type(activity, R.id.userNum_editText, OTHER_BILL);
		click(activity, R.id.query_button);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
		// The field groups digits by fours, yet the intent is expected to carry the number without
		// spaces, together with the chosen city's code.
		assertEquals(OTHER_BILL, started.getStringExtra("userNum"));
		assertEquals("340200000", started.getStringExtra("cityCode"));
	}

	@Test
	public void numberIsGroupedByFoursAndChecked() throws Exception {
		loggedIn();
		QueryActivity activity = open(QueryActivity.class);
		EditText number = (EditText) activity.findViewById(R.id.userNum_editText);
		// Appending one character at a time, as typing does, must still give groups of four: 16
		// digits become 19 characters with three spaces.
		for (char c : BILL.toCharArray()) {
			number.append(String.valueOf(c));
		}
		assertEquals("3401 0011 2345 6784", number.getText().toString());
		// Cleared first so the next check covers a whole number set at once rather than appended
		// to old text.
		number.setText("");
		number.setText(BILL);
		assertEquals("3401 0011 2345 6784", number.getText().toString());

		// Refused inputs are an empty field, a number one digit short, one differing in its second
		// digit and one differing in its last digit, each paired with its expected toast.
		String[][] refused = {{"", "请输入罚单编号!"}, {"340100112345678", "处罚决定书编号不正确！"},
				{"3501001123456784", "处罚决定书编号不正确！"}, {"3401001123456785", "处罚决定书编号不正确！"}};
		for (String[] rule : refused) {
			type(activity, R.id.userNum_editText, rule[0]);
			click(activity, R.id.query_button);
			// The input is the failure message, so a failing case names which number slipped
			// through.
			assertEquals(rule[0], rule[1], ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void billShowsWhatTheServerHolds() throws Exception {
		loggedIn();
		ResultActivity activity = bill(BILL);
		assertEquals("公安交通管理简易程序处罚决定书", text(activity, R.id.ticketTitle_textView));
		assertEquals(BILL, text(activity, R.id.ticketNumber_textView));
		assertEquals("合肥市公安局交通警察支队", text(activity, R.id.ticketOffice_textView));
		assertEquals("张三", text(activity, R.id.ticketPerson_textView));
		assertEquals("2016-05-12 09:30", text(activity, R.id.ticketTime_textView));
		assertEquals("合肥市蜀山区长江西路与潜山路交口", text(activity, R.id.ticketAddress_textView));
		// Fine 200 plus late fee 0 is shown as the total 200.00元 below.
		assertEquals("罚款金额:200", text(activity, R.id.ticketMoney_textView));
		assertEquals("滞纳金:0", text(activity, R.id.ticketForfeit_textView));
		assertEquals("200.00元", text(activity, R.id.ticketTotal_textView));
		// The order number row is hidden because this bill has not been paid.
		assertEquals(View.GONE, activity.findViewById(R.id.ticketNo_layout).getVisibility());
	}

	@Test
	public void cancelledPaymentReturnsToQuery() throws Exception {
		loggedIn();
		ResultActivity activity = bill(BILL);
		// The null answer makes the plug-in reply cancel, which is expected to toast, return to
		// QueryActivity and finish the bill page.
		answer(activity, order(activity), null);
		assertEquals("缴费取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(QueryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paidOrderOpensTheReceipt() throws Exception {
		loggedIn();
		ResultActivity activity = bill(BILL);
		ShadowActivity.IntentForResult pay = order(activity);
		notice(pay.intent.getStringExtra("tn"), "00");
		answer(activity, pay, "success");
		Intent receipt = waitForStart(activity);
		assertEquals(PaymentSuccessActivity.class.getName(), receipt.getComponent().getClassName());
		PaymentSuccessActivity success = open(PaymentSuccessActivity.class, receipt);
		assertEquals("缴费成功", text(success, R.id.title_textView));
		// The order number is expected to be 20 characters; the payment code is only required to
		// be non-empty.
		assertEquals(20, text(success, R.id.ticketNo_textView).length());
		assertTrue(text(success, R.id.ticketCode_textView).length() > 0);
		assertEquals(BILL, text(success, R.id.ticketNumber_textView));
		assertEquals("200.00", text(success, R.id.ticketTotal_textView));
		// Besides the receipt, no request address in the server's log may have carried the amount,
		// the bill id or the description as parameters.
		assertNotInAddresses("money", "queryBillId", "billDesc");
	}

	@Test
	public void successWithoutTheNoticeIsStillProcessing() throws Exception {
		loggedIn();
		ResultActivity activity = bill(BILL);
		// The plug-in says success but no notice was sent, so the server does not hold the order
		// as paid and the app is expected to report it as processing and go home.
		answer(activity, order(activity), "success");
		Intent next = waitForStart(activity);
		assertEquals("订单处理中，如果缴费不成功，系统将自动退款", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void paidNumberShowsItsRecord() throws Exception {
		loggedIn();
		pay(BILL);
		// Queries the number that pay has just settled; the server's answer is expected to bring
		// up a dialog instead of a payable bill.
		final ResultActivity activity = open(ResultActivity.class, query(BILL));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("处罚单已缴费", shadowOf(dialog).getTitle().toString());
		// The negative button is expected to show the paid record on the page: order number row
		// shown, submit hidden, amount labelled 缴费金额.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.ticketNo_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, activity.findViewById(R.id.submit_button).getVisibility());
		assertEquals("缴费金额", text(activity, R.id.payMoney_textView));
		assertEquals(BILL, text(activity, R.id.ticketNumber_textView));
	}

	@Test
	public void recordsListTheOrdersAndOpenTheirReceipt() throws Exception {
		// Built directly without open, so the LoginActivity it starts at once is not drained and
		// can be read.
		RecordActivity gated = Robolectric.buildActivity(RecordActivity.class).setup().get();
		Intent login = shadowOf(gated).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Returning result code 20000 with no data is expected to finish the gated screen.
		shadowOf(gated).receiveResult(login, 20000, null);
		assertTrue(gated.isFinishing());

		loggedIn();
		final RecordActivity activity = open(RecordActivity.class);
		// With no orders yet the list is expected to report it has no records; this also shows the
		// first load has finished.
		waitForToast("没有缴费记录!");
		final ListView list = (ListView) activity.findViewById(R.id.record_listView);
		// Three orders follow: BILL paid, OTHER_BILL ordered with a failing notice, and a third
		// number ordered but never answered.
		pay(BILL);
		ResultActivity failed = bill(OTHER_BILL);
		notice(order(failed).intent.getStringExtra("tn"), "01");
		ResultActivity unpaid = bill("3401001876543217");
		order(unpaid);

		((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		// The rows are expected in the reverse of the order the three were placed: the unpaid one
		// first, the paid one last.
		String[] states = {"未缴费", "缴费失败", "缴费成功"};
		for (int i = 0; i < states.length; i++) {
			assertEquals(states[i], rowText(list, i, R.id.state_textView));
		}
		assertEquals("交通违法罚款: " + BILL, rowText(list, 2, R.id.typeName_orderNo_textView));
		assertEquals("200.00元", rowText(list, 2, R.id.money_textView));
		// The row date is expected as four-digit year, then two-digit month and day, each followed
		// by its Chinese unit.
		assertTrue(rowText(list, 2, R.id.time_TextView).matches("\\d{4}年\\d{2}月\\d{2}日"));

		// Tapping the paid row opens ResultActivity as a record: order number shown, submit
		// hidden, bill details filled in.
		list.performItemClick(null, 2, 2);
		ResultActivity record = open(ResultActivity.class, shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, record.findViewById(R.id.ticketNo_layout).getVisibility());
		assertEquals(View.GONE, record.findViewById(R.id.submit_button).getVisibility());
		assertEquals("张三", text(record, R.id.ticketPerson_textView));

		list.performItemClick(null, 0, 0);
		ResultActivity unpaidRecord = open(ResultActivity.class, shadowOf(activity).getNextStartedActivity());
		// A record opened from the list is expected to refuse payment with the same message as a
		// bill page that timed out, and then to close.
		click(unpaidRecord, R.id.submit_button);
		assertEquals("页面操作时间过长，请重新查询再确认缴费！", ShadowToast.getTextOfLatestToast());
		assertTrue(unpaidRecord.isFinishing());
	}

	@Test
	public void billPageTimesOutAfterSixtySeconds() throws Exception {
		loggedIn();
		ResultActivity activity = bill(BILL);
		// Advances the main looper's clock by 61 seconds, one past the limit the test name gives,
		// so the page's timeout runs without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		click(activity, R.id.submit_button);
		assertEquals("页面操作时间过长，请重新查询再确认缴费！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
