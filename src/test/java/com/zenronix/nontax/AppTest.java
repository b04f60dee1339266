package com.zenronix.nontax;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenronix.nontax.activity.LoginActivity;
import com.zenronix.nontax.activity.RegisterActivity;
import com.zenronix.nontax.service.CommandService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.NontaxServer;

/** Runs the app under Robolectric against the server replacement of stubs/ on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static NontaxServer server;
	private static int mobiles;

	@Before
	public void startServer() throws Exception {
		// a fresh server for each test, on the port that the app was pointed at
		if (server == null) {
			server = new NontaxServer(0);
			System.setProperty("nontax.server", "http://127.0.0.1:" + server.getPort());
		} else {
			int port = server.getPort();
			server.stop();
			server = new NontaxServer(port);
		}
		MainApplication.user = null;
		MainApplication.userId = null;
	}

	/** The host's part: creates CommandService from the intent that the activity's startService recorded. */
	protected static <T extends Activity> T started(T activity) {
		Intent service = shadowOf(activity).getNextStartedService();
		if (service != null) {
			Robolectric.buildService(CommandService.class, service).create();
		}
		return activity;
	}

	/** Opens the screen; what was started before it is dropped, so tests see only what it starts. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = started(Robolectric.buildActivity(type, intent).setup().get());
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		while (shadowOf(activity).getNextStartedActivityForResult() != null) {
		}
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	/** Idles the main looper, while CommandService works, until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	/** Idles the main looper for half a second, for answers that show nothing to wait on. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the next activity that the activity starts. */
	protected static Intent waitForStart(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Asserts that no address in the server's access log carries the named parameters. */
	protected static void assertNotInAddresses(String... names) {
		for (String line : server.accessLog()) {
			for (String name : names) {
				assertFalse(line, line.matches(".*[?&]" + name + "=.*"));
			}
		}
	}

	protected static String newMobile() {
		return String.format("1380000%04d", ++mobiles);
	}

	/** Registers the mobile through RegisterActivity with the code of the server's SMS. */
	protected static void register(String mobile, String password) throws Exception {
		RegisterActivity activity = open(RegisterActivity.class);
		type(activity, R.id.phoneNumber_editText, mobile);
		type(activity, R.id.password_editText, password);
		type(activity, R.id.confirmPassword_editText, password);
		click(activity, R.id.getCode_button);
		waitForToast("获取验证码成功");
		type(activity, R.id.code_editText, smsCode(mobile));
		click(activity, R.id.register_button);
		waitForToast("注册账号成功!");
	}

	protected static String smsCode(String mobile) {
		return server.lastSms(mobile).replaceAll("\\D", "");
	}

	/** Logs in through LoginActivity; returns it when the server has answered. */
	protected static LoginActivity login(String mobile, String password) throws Exception {
		final LoginActivity activity = open(LoginActivity.class);
		type(activity, R.id.account_editText, mobile);
		type(activity, R.id.password_editText, password);
		ShadowToast.reset();
		click(activity, R.id.login_button);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return activity;
	}
}
