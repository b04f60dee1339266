/*
 * Checks the home screen and the command path underneath it. One test opens MainActivity with no
 * user and reads its menu, banner and login button. The other two push a command through
 * CommandService with the helper run, which records the callback's result, exception and thread
 * into a three-slot array. They cover a normal answer from the local server and a failure when the
 * server is stopped.
 */
package com.zenronix.nontax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.zenronix.nontax.activity.MainActivity;
import com.zenronix.nontax.bean.MenuBean;
import com.zenronix.nontax.command.DynamicCommand;
import com.zenronix.nontax.command.VersionInfoCommand;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.command.base.ICallBack;
import com.zenronix.nontax.bean.DynamicListVo;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.service.CommandService;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Callable;

import server.NontaxServer;

public class HomeScreenTest extends AppTest {

	@Test
	public void launcherOpensHomeScreenWithMenuBannerAndLoginButton() {
		// No user is set, because AppTest clears it, so the title bar is expected to show the
		// login drawable.
		MainActivity activity = open(MainActivity.class);
		assertEquals("安徽省非税收入网上收缴平台", text(activity, R.id.title_textView));
		GridView menu = (GridView) activity.findViewById(R.id.menu_gridView);
		// The menu order matters elsewhere: InfoPagesTest taps positions 2 to 5 by these indices.
		String[] titles = {"交通违法罚款", "缴费记录", "注意事项", "非税动态", "关于", "联系我们"};
		assertEquals(titles.length, menu.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((MenuBean) menu.getAdapter().getItem(i)).getMenuTitle());
		}
		ViewPager banner = (ViewPager) activity.findViewById(R.id.benner_viewPager);
		// One banner page, and the pager holds one child view for it.
		assertEquals(1, banner.getAdapter().getCount());
		assertEquals(1, banner.getChildCount());
		ImageButton loginButton = (ImageButton) activity.findViewById(R.id.title_next_imageButton);
		assertEquals(View.VISIBLE, loginButton.getVisibility());
		assertEquals(R.drawable.dl, shadowOf(loginButton.getDrawable()).getCreatedFromResId());
	}

	/** Runs the command through CommandService; answers result, exception and whether the callback ran on the main thread. */
	private static <T> Object[] run(AbstractCommand<T> command) throws Exception {
		// The service is created before the command is queued, as AppTest.started does for
		// screens.
		Robolectric.buildService(CommandService.class).create();
		// Slots hold result, exception and a main-thread flag; the flag marks that the callback
		// ran, since result or exception may legitimately be null.
		final Object[] answer = new Object[3];
		command.addCallBack("", new ICallBack<T>() {
			public void callBack(AbstractCommand<T> c, T result, Exception ex) {
				answer[0] = result;
				answer[1] = ex;
				answer[2] = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		// Puts the command at the front of the service's queue so it is taken next.
		CommandService.addTaskAtFirst(command);
		// waitUntil idles the main looper, which lets a callback posted to it run.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answer[2] != null;
			}
		});
		return answer;
	}

	@Test
	public void commandRunsOffMainThreadAndCallsBackOnIt() throws Exception {
		Object[] answer = run(new DynamicCommand(new HashMap<String, String>()));
		JsonResults<DynamicListVo> result = (JsonResults<DynamicListVo>) answer[0];
		assertNull(answer[1]);
		assertTrue((Boolean) answer[2]);
		assertEquals(200, result.getStatus());
		// The first notice title is expected to come from the server's data.
		assertEquals("交通违法罚款网上缴费开通", result.getResult().getFirst().get(0).getNoticeTitle());
	}

	@Test
	public void unreachableServerHandsTheExceptionToTheCallback() throws Exception {
		int port = server.getPort();
		// The request must fail, so the server is down while the command runs.
		server.stop();
		Object[] answer;
		try {
			answer = run(new VersionInfoCommand(new HashMap<String, String>()));
		} finally {
			// Restarted on the same port in finally, because AppTest.startServer stops the static
			// server before the next test and the app keeps that address.
			server = new NontaxServer(port);
		}
		assertNull(answer[0]);
		assertNotNull(answer[1]);
		// A failed request is still expected to call back on the main thread, with no result and
		// an exception.
		assertTrue((Boolean) answer[2]);
	}
}
