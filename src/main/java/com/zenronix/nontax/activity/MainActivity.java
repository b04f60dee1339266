/*
 * Builds the home screen: a title bar whose right button switches between login and logout, a
 * banner ViewPager scaled to the screen width that advances itself every five seconds above a row
 * of indicator dots, and a grid of six menu entries that each open another activity. onCreate
 * fills the banner and menu lists in initData before initView hands them to adapters, so that
 * order must stay. Login state is read from the static MainApplication.user in onResume, onClick
 * and logout, and logout clears it locally before queuing a LogOutCommand. The back key needs two
 * presses within two seconds before ActivityCollector.finish is called.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.nontax.MainApplication;
import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.adapter.BennerAdapter;
import com.zenronix.nontax.adapter.MenuAdapter;
import com.zenronix.nontax.bean.MenuBean;
import com.zenronix.nontax.command.LogOutCommand;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.command.base.ICallBack;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.service.CommandService;
import com.zenronix.nontax.util.ActivityCollector;
import com.zenronix.nontax.util.PreferenceUtils;
import com.zenronix.nontax.util.ToastUtils;
import com.zenronix.nontax.util.VersionUtils;
import com.zenronix.nontax.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for menu clicks, the title button and banner page changes.
 */
public class MainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
	/** 标题栏*/
	private View title_layout;
	/** 标题*/
	private TextView title_textView;
	/** 标题栏右侧按钮*/
	private ImageButton loginOrlogout_imageButton;
	
	/** 轮播布局*/
	private RelativeLayout benner_layout;
	/** 点布局*/
	private LinearLayout point_layout; 
	/** 轮播图容器*/
	private ViewPager benner_viewPager;
	/** 点容器*/
	private ImageView[] pointImageViews;
	
	/** 底部菜单*/
	private GridView menu_gridView;
	
	/** 轮播适配器*/
	private BennerAdapter bennerAdapter;
	/** 菜单适配器*/
	private MenuAdapter menuAdapter;
	
	/** 轮播图集合*/
	private List<ImageView> bennerList;
	/** 菜单集合*/
	private List<MenuBean> menuList;
	
	/** 菜单标题*/
	private String [] menuTitles = {"交通违法罚款","缴费记录","注意事项","非税动态","关于", "联系我们"};
	/** 菜单图标*/
	private int [] menuIcons = {R.drawable.menu_wzjf,R.drawable.menu_jfjl,R.drawable.menu_zysx,
								R.drawable.menu_fsdt, R.drawable.menu_about, R.drawable.menu_phone};
	/** 轮播图图片*/
	private int [] bennerImages = {R.drawable.benner};
	/** 定时轮播*/
	private Handler bennerHandler;
	
    /** 再按一次退出程序*/
    private static boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initData must run first, because initView passes bennerList and menuList to the
		// adapters, which would otherwise get null.
		initData();
		initView();
		VersionUtils.update(MainActivity.this, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The icon is chosen again on every resume, so coming back from LoginActivity after a
		// login shows the logout icon without any result handling here.
		if(MainApplication.user == null) {
	    	loginOrlogout_imageButton.setImageResource(R.drawable.dl);
	    } else {
	    	loginOrlogout_imageButton.setImageResource(R.drawable.zx);
	    }
	}

	@Override
	protected void onDestroy() {
		// The banner Runnable re-posts itself with no end, so removing all callbacks and messages
		// with a null token is what stops it from touching the ViewPager after the activity is
		// gone.
		bennerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		bennerList = new ArrayList<ImageView>();
		// One ImageView is made per drawable in bennerImages, and that array holds a single entry,
		// so the pager has one page.
		for (int i = 0; i < bennerImages.length; i++) {
			ImageView bennerImageView = new ImageView(this);
			bennerImageView.setImageResource(bennerImages[i]);
			bennerList.add(bennerImageView);
		}
		menuList = new ArrayList<MenuBean>();
		// menuIcons is read with the same index, so both arrays must keep the same length and
		// order, and onItemClick depends on that order for its positions.
		for (int i = 0; i < menuTitles.length; i++) {
			menuList.add(new MenuBean(menuTitles[i], menuIcons[i]));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title_layout = findViewById(R.id.title_layout);
		title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
		title_textView.setText("安徽省非税收入网上收缴平台");
		loginOrlogout_imageButton = (ImageButton) title_layout.findViewById(R.id.title_next_imageButton);
		loginOrlogout_imageButton.setVisibility(View.VISIBLE);
		loginOrlogout_imageButton.setOnClickListener(this);
		
		benner_layout = (RelativeLayout) findViewById(R.id.benner_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The cast requires benner_layout's parent in activity_main to be a LinearLayout.
		LinearLayout.LayoutParams viewPagerParams = (LinearLayout.LayoutParams) benner_layout.getLayoutParams();
	    viewPagerParams.width = dm.widthPixels;
	    // The height keeps a 720 to 358 ratio, and the multiply runs before the integer divide, so
	    // a 1080-pixel-wide screen gives 1080 * 358 / 720 = 537 pixels.
	    viewPagerParams.height = dm.widthPixels * 358 / 720;
	    benner_layout.setLayoutParams(viewPagerParams);
	    		
		point_layout = (LinearLayout) findViewById(R.id.point_layout);
		bennerAdapter = new BennerAdapter(this, bennerList);
		benner_viewPager = (ViewPager) findViewById(R.id.benner_viewPager);
		benner_viewPager.setAdapter(bennerAdapter);
		benner_viewPager.setOnPageChangeListener(this);
		
		//定时轮播
		bennerHandler = new Handler();
		// The first advance waits five seconds after the views are built.
		bennerHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The index wraps to the first page after the last: with three images, page 2
				// becomes (2 + 1) % 3 = 0, and with the single image here it stays 0.
				benner_viewPager.setCurrentItem((benner_viewPager.getCurrentItem() + 1) % bennerImages.length);
				// Re-posts itself so the rotation repeats until onDestroy removes it.
				bennerHandler.postDelayed(this, 5000);
			}
		},5000);
		
		pointImageViews = new ImageView[bennerImages.length];
		for (int i = 0; i < bennerImages.length; i++) {
			ImageView pointImageView = new ImageView(this);
			// Each dot is 7 by 7 with 5-pixel side margins, and these LayoutParams values are raw
			// pixels, not dp.
			LinearLayout.LayoutParams pointparams = new LinearLayout.LayoutParams(7,7);
			pointparams.setMargins(5, 0, 5, 0);
			pointImageView.setLayoutParams(pointparams);
			pointImageViews[i] = pointImageView;
			// With a single banner no dot image is set, so the dot takes up space but shows
			// nothing; with more banners the first dot starts focused to match the pager's first
			// page, 0.
			if (bennerImages.length > 1) {
				if (i == 0) {
					pointImageViews[i].setImageResource(R.drawable.dot_focused);
				} else {
					pointImageViews[i].setImageResource(R.drawable.dot_default);
				}
			}
			point_layout.addView(pointImageView);
		}
		
		menuAdapter = new MenuAdapter(this, menuList);
		menu_gridView = (GridView) findViewById(R.id.menu_gridView);
		menu_gridView.setAdapter(menuAdapter);
		menu_gridView.setOnItemClickListener(this);
	}

	/**
	 * 底部菜单点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of menuTitles and menuIcons, so adding or reordering a menu
		// entry needs matching cases here.
		switch (position) {
		case 0:
			startActivity(new Intent(this, QueryActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, RecordActivity.class));
			break;
		case 2:
			// The notes entry reuses WebViewActivity and passes the string PaymentActivity under
			// the flag extra.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("flag", "PaymentActivity");
			startActivity(intent);
			break;
		case 3:
			startActivity(new Intent(this, DynamicActivity.class));
			break;
		case 4:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case 5:
			startActivity(new Intent(this, ContactUsActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 标题栏按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_next_imageButton:
			// The same button logs in or out depending on whether MainApplication.user is set;
			// login starts with request code 1000, while the icon change comes from onResume.
			if(MainApplication.user == null) {
				Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
				startActivityForResult(loginIntent,1000);
			}else{
			   logout();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		String flag = "";
		LoadingDialog.show(this,"退出登录...");
		// Logout happens locally first and on every path: the stored session id is blanked, the
		// user is cleared and the icon is reset before the server is asked, so a failed request
		// still leaves the app logged out.
		PreferenceUtils.getInstance(MainActivity.this).setString("JSESSIONID_KEY", "");
		MainApplication.user = null;
		loginOrlogout_imageButton.setImageResource(R.drawable.dl);
		LogOutCommand command = new LogOutCommand();
		command.addCallBack(flag, new ICallBack<JsonResults<List<?>>>() {

			@Override
			public void callBack(AbstractCommand<JsonResults<List<?>>> command,
					JsonResults<List<?>> jsonResult, Exception ex) {
				// The dialog is dismissed on every outcome, before the result is looked at.
				LoadingDialog.dismiss();
				// An exception or a missing result is reported as a network problem; otherwise
				// status 200 confirms the logout and any other status shows the server's message.
				if(ex==null && jsonResult != null) {
					if(jsonResult.getStatus() == 200) {
						loginOrlogout_imageButton.setImageResource(R.drawable.dl);
						ToastUtils.show(MainActivity.this,"您已退出登录!");
					} else {
						ToastUtils.show(MainActivity.this,jsonResult.getMessage());
					}
				} else {
					ToastUtils.show(MainActivity.this,"访问异常！请检查网络设置！");
				}
			}
		});
		// The command is handed to CommandService through addTaskAtFirst, and the callback above
		// handles its result.
		CommandService.addTaskAtFirst(command);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is repainted so that only the one at the selected position shows focused;
		// pointImageViews has one entry per banner image, the same count as the pager's pages.
		for (int i = 0; i < bennerImages.length; i++) {
			if (i == position) {
				pointImageViews[i].setImageResource(R.drawable.dot_focused);
			} else {
				pointImageViews[i].setImageResource(R.drawable.dot_default);
			}
		}
	}
	
	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// isExit is static, so the two-second window is shared by every MainActivity instance.
			if(!isExit) {
				isExit = true;
				ToastUtils.show(MainActivity.this, "再按一次退出程序");
				// A new Handler clears the flag after 2000 ms, and a second back press before then
				// reaches ActivityCollector.finish.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				ActivityCollector.finish();
			}
			// The back key is never passed to super.onKeyDown, so the default back handling does
			// not run here; every other key still goes to super.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
