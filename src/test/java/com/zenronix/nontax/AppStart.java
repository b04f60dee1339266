/*
 * Opens the launcher MainActivity against the local server that AppTest starts. It then lets the
 * main looper run for half a second through settle, so the start-up requests can answer. Finally
 * it prints the title, the title-bar button's state, the banner page count, each menu title and
 * whether a dialog appeared.
 */
package com.zenronix.nontax;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageButton;

import com.zenronix.nontax.activity.MainActivity;
import com.zenronix.nontax.bean.MenuBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * README's start: the launcher MainActivity under Robolectric against the server replacement of
 * stubs/ on this machine; prints what the home screen shows.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity activity = open(MainActivity.class);
		settle();
		System.out.println("== " + activity.getString(R.string.app_name) + " (server " + System.getProperty("nontax.server") + ")");
		System.out.println("标题: " + text(activity, R.id.title_textView));
		ImageButton loginButton = (ImageButton) activity.findViewById(R.id.title_next_imageButton);
		// The button counts as login when its drawable was made from R.drawable.dl; any other
		// drawable prints as logout.
		System.out.println("标题栏按钮: " + (shadowOf(loginButton.getDrawable()).getCreatedFromResId() == R.drawable.dl ? "登录" : "退出登录"));
		System.out.println("轮播图: " + ((ViewPager) activity.findViewById(R.id.benner_viewPager)).getAdapter().getCount() + " 张");
		GridView menu = (GridView) activity.findViewById(R.id.menu_gridView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("菜单 " + (i + 1) + ": " + ((MenuBean) menu.getAdapter().getItem(i)).getMenuTitle());
		}
		System.out.println("更新提示: " + (ShadowDialog.getLatestDialog() == null ? "无" : "有"));
	}
}
