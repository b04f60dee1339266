/*
 * Covers the home menu's information pages and the start-up version check. menu opens
 * MainActivity, taps a grid position and returns the intent it started. The tests then open that
 * intent themselves, since AppTest.open only records starts. serverVersion edits the server's
 * version data in place before MainActivity opens, and waitForDialog polls for the update dialog.
 * The last test drives MainActivity's back key to check the press-twice exit over open and
 * destroyed activities.
 */
package com.zenronix.nontax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenronix.nontax.activity.AboutActivity;
import com.zenronix.nontax.activity.ContactUsActivity;
import com.zenronix.nontax.activity.DynamicActivity;
import com.zenronix.nontax.activity.MainActivity;
import com.zenronix.nontax.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

public class InfoPagesTest extends AppTest {

	/** Taps the home screen's menu item and returns what it starts. */
	private static Intent menu(int position) {
		// Opened afresh each call, so only the tap's start is waiting to be read.
		MainActivity main = open(MainActivity.class);
		GridView menu = (GridView) main.findViewById(R.id.menu_gridView);
		menu.performItemClick(null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	private static AlertDialog waitForDialog() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Changes the server's version record in place; it is called before MainActivity opens, so the
	 * start-up check reads the new values.
	 */
	private static JsonObject serverVersion(int versionNo, boolean force) {
		JsonObject version = server.data.getAsJsonObject("version");
		version.addProperty("version_no", versionNo);
		version.addProperty("force_upgrade", force);
		return version;
	}

	@Test
	public void precautionsPageLoadsFromAssets() throws Exception {
		// Position 2 is 注意事项, which is expected to load a page from the app's assets.
		WebViewActivity activity = open(WebViewActivity.class, menu(2));
		assertEquals("注意事项", text(activity, R.id.title_textView));
		WebView webView = (WebView) activity.findViewById(R.id.content_webView);
		assertEquals("file:///android_asset/precautions.html", shadowOf(webView).getLastLoadedUrl());
		InputStream page = activity.getAssets().open("precautions.html");
		// Also reads the asset itself, so a missing or emptied file fails the test.
		assertTrue(new String(page.readAllBytes(), "UTF-8").contains("注意事项"));
	}

	@Test
	public void noticesListByTitleAndOpenTheirContent() throws Exception {
		final DynamicActivity activity = open(DynamicActivity.class, menu(3));
		final ListView list = (ListView) activity.findViewById(R.id.list_listView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The notices come from the server, so the list is polled until both titles are
				// in.
				return list.getAdapter().getCount() == 2;
			}
		});
		// Adapter items here are the titles as plain strings.
		assertEquals("缴费系统维护公告", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		WebViewActivity detail = open(WebViewActivity.class, shadowOf(activity).getNextStartedActivity());
		assertEquals("动态详情", text(detail, R.id.title_textView));
		WebView webView = (WebView) detail.findViewById(R.id.content_webView);
		// The notice body is loaded as data with a base URL rather than from an address, so its
		// text is read from that call.
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("系统将于周六凌晨0点至6点维护"));
	}

	@Test
	public void aboutShowsNameAndVersionAndChecksForUpdates() throws Exception {
		AboutActivity activity = open(AboutActivity.class, menu(4));
		// Name and version are shown on two lines in one field.
		assertEquals("安徽非税缴费\nV1.0", text(activity, R.id.about_textView));
		click(activity, R.id.update_button);
		// The server's version equals the app's, so the check ends with a toast and no dialog.
		waitForToast("当前已是最新版本！");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void contactUsDialsTheNumber() {
		ContactUsActivity activity = open(ContactUsActivity.class, menu(5));
		assertEquals("0551-00000000", text(activity, R.id.phone_textView));
		click(activity, R.id.phone_textView);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0551-00000000", dial.getDataString());
	}

	@Test
	public void newerVersionOffersTheDownloadAtStart() throws Exception {
		// A higher version that is not forced; the dialog must keep its cancel button and be
		// cancelable.
		serverVersion(2, false);
		MainActivity activity = open(MainActivity.class);
		AlertDialog dialog = waitForDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		assertEquals("修复已知问题，提升缴费体验。", shadowOf(dialog).getMessage().toString());
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download is started after the button click has been handled on the main looper, so
		// it is idled before reading.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download page address is built from the local server's port.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/ntis/page/phonedownload.html", download.getDataString());
	}

	@Test
	public void forcedUpgradeLeavesNoCancel() throws Exception {
		serverVersion(2, true);
		open(MainActivity.class);
		AlertDialog dialog = waitForDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		// A forced upgrade hides the negative button and blocks dismissing the dialog.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void sameVersionShowsNothingAtStart() throws Exception {
		open(MainActivity.class);
		// Nothing is expected to appear, so there is no condition to poll; settle just gives the
		// start-up requests time.
		settle();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondBackPressWithinTwoSecondsFinishesEverything() {
		MainActivity main = open(MainActivity.class);
		AboutActivity about = open(AboutActivity.class);
		// Already destroyed before the back presses, so the exit is expected to leave it
		// untouched.
		ContactUsActivity destroyed = Robolectric.buildActivity(ContactUsActivity.class).setup().pause().stop().destroy().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Two seconds pass, so the next press is again treated as a first press and only toasts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Cleared so the next assertion sees a toast from the second press, not the first.
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Third press comes at once after the second, within the window, so MainActivity and the
		// open AboutActivity finish.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertTrue(about.isFinishing());
		assertFalse(destroyed.isFinishing());
		// Runs out any delayed work left by the last press before the test ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
