/*
 * Drives the account screens through Robolectric with helpers from AppTest, covering registration,
 * login, password reset, logout and each form's validation messages. Messages asserted straight
 * away with ShadowToast must appear synchronously on the click, while server answers are awaited
 * with waitForToast. Robolectric shadows reveal which activity each screen started next.
 */
package com.zenronix.nontax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenronix.nontax.activity.ForgetActivity;
import com.zenronix.nontax.activity.LoginActivity;
import com.zenronix.nontax.activity.MainActivity;
import com.zenronix.nontax.activity.RegisterActivity;
import com.zenronix.nontax.activity.ResettingActivity;
import com.zenronix.nontax.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTest {

	@Test
	public void registerWithTheSmsCodeOpensLogin() throws Exception {
		String mobile = newMobile();
		RegisterActivity activity = open(RegisterActivity.class);
		type(activity, R.id.phoneNumber_editText, mobile);
		type(activity, R.id.password_editText, "abc123");
		type(activity, R.id.confirmPassword_editText, "abc123");
		click(activity, R.id.getCode_button);
		waitForToast("获取验证码成功");
		// Read right after the success toast, the button must still show the countdown's starting
		// value of 60.
		assertEquals("重新获取(60)", text(activity, R.id.getCode_button));
		type(activity, R.id.code_editText, smsCode(mobile));
		click(activity, R.id.register_button);
		waitForToast("注册账号成功!");
		// The shadow records the intent of the last startActivity, so this checks that
		// registration leads to the login screen and closes itself.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginSetsTheUserAndOpensHome() throws Exception {
		String mobile = newMobile();
		register(mobile, "abc123");
		LoginActivity activity = login(mobile, "abc123");
		assertNotNull(MainApplication.user);
		// userId must hold the text form of the user's id and is set together with user.
		assertEquals(MainApplication.user.getId().toString(), MainApplication.userId);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherLoginButtonsChangeTheHintAndBackRestoresIt() {
		LoginActivity activity = open(LoginActivity.class);
		EditText account = (EditText) activity.findViewById(R.id.account_editText);
		// Choosing another login kind swaps the account hint and hides the other-login and
		// register/forget layouts; back first returns to phone login before it can close the
		// screen.
		click(activity, R.id.login_ylqb_button);
		assertEquals("请输入银联钱包账号", account.getHint().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.otherLogin_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.register_forget_layout).getVisibility());
		click(activity, R.id.title_back_imageButton);
		assertEquals("请输入手机号", account.getHint().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.otherLogin_layout).getVisibility());
		click(activity, R.id.login_95516_button);
		assertEquals("请输入95516.com账号", account.getHint().toString());
		click(activity, R.id.title_back_imageButton);
		// The first back leaves the alternate login mode, and only the second finishes the
		// activity.
		click(activity, R.id.title_back_imageButton);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void forgottenPasswordResetsIt() throws Exception {
		String mobile = newMobile();
		register(mobile, "old123");
		ForgetActivity forget = open(ForgetActivity.class);
		type(forget, R.id.phoneNumber_editText, mobile);
		click(forget, R.id.getCode_button);
		waitForToast("获取验证码成功");
		type(forget, R.id.code_editText, smsCode(mobile));
		click(forget, R.id.title_right_textView);
		Intent next = waitForStart(forget);
		assertEquals(ResettingActivity.class.getName(), next.getComponent().getClassName());
		// ResettingActivity is opened with this very intent, so the phone number reaches it
		// through the phoneNumber extra.
		assertEquals(mobile, next.getStringExtra("phoneNumber"));

		ResettingActivity resetting = open(ResettingActivity.class, next);
		type(resetting, R.id.newPassword_editText, "new456");
		type(resetting, R.id.confirmNewPassword_editText, "new456");
		click(resetting, R.id.resetting_button);
		waitForToast("重置密码成功!");
		assertEquals(LoginActivity.class.getName(), shadowOf(resetting).getNextStartedActivity().getComponent().getClassName());

		// The old password must now fail with the server's message and leave no user set.
		login(mobile, "old123");
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		assertNull(MainApplication.user);
		login(mobile, "new456");
		assertNotNull(MainApplication.user);
		// These are the form field names used by the flows above; ZenronixHttpTools.get puts
		// parameters in the URL, while post sends them in the body.
		assertNotInAddresses("password", "captcha", "newPwd", "confirmPwd");
	}

	@Test
	public void logoutClearsTheUserAndTheSession() throws Exception {
		String mobile = newMobile();
		register(mobile, "abc123");
		LoginActivity login = login(mobile, "abc123");
		PreferenceUtils preferences = PreferenceUtils.getInstance(login);
		// The login response must have stored the session id through the Set-Cookie handling in
		// ZenronixHttpTools.
		assertTrue(preferences.getString("JSESSIONID_KEY", "").length() > 0);
		MainActivity main = open(MainActivity.class);
		ImageButton button = (ImageButton) main.findViewById(R.id.title_next_imageButton);
		// The title button's image shows the state: zx while logged in, dl after logout.
		assertEquals(R.drawable.zx, shadowOf(button.getDrawable()).getCreatedFromResId());
		click(main, R.id.title_next_imageButton);
		assertNull(MainApplication.user);
		// Passing null as the default tells a stored empty string apart from a removed key, so
		// logout must write an empty id rather than delete it.
		assertEquals("", preferences.getString("JSESSIONID_KEY", null));
		waitForToast("您已退出登录!");
		assertEquals(R.drawable.dl, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void registerRulesShowTheirMessages() throws Exception {
		RegisterActivity activity = open(RegisterActivity.class);
		click(activity, R.id.register_button);
		// An empty phone number is reported first, synchronously on the click.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.phoneNumber_editText, "12345678901");
		click(activity, R.id.getCode_button);
		assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
		String mobile = newMobile();
		type(activity, R.id.phoneNumber_editText, mobile);
		type(activity, R.id.password_editText, "abc123");
		type(activity, R.id.confirmPassword_editText, "abc124");
		click(activity, R.id.register_button);
		assertEquals("输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.confirmPassword_editText, "abc123");
		click(activity, R.id.register_button);
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.getCode_button);
		waitForToast("获取验证码成功");
		String code = smsCode(mobile);
		// Picks a code certain to differ from the real one.
		type(activity, R.id.code_editText, code.equals("000000") ? "111111" : "000000");
		click(activity, R.id.register_button);
		waitForToast("短信验证码错误！");
		type(activity, R.id.code_editText, code);
		click(activity, R.id.register_button);
		waitForToast("注册账号成功!");

		ForgetActivity forget = open(ForgetActivity.class);
		type(forget, R.id.phoneNumber_editText, newMobile());
		click(forget, R.id.getCode_button);
		// A fresh number is unregistered, so asking for a reset code must fail on the server side.
		waitForToast("该手机号未注册！");
	}

	@Test
	public void loginRulesShowTheirMessages() throws Exception {
		LoginActivity activity = open(LoginActivity.class);
		click(activity, R.id.login_button);
		assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
		// Seven digits fail the account format check. A valid number then moves the failure to the
		// empty password, and a wrong password goes on to the server.
		type(activity, R.id.account_editText, "1380000");
		click(activity, R.id.login_button);
		assertEquals("账号输入有误!", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.account_editText, newMobile());
		click(activity, R.id.login_button);
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.password_editText, "wrong");
		click(activity, R.id.login_button);
		waitForToast("用户名或密码错误！");
		assertNull(MainApplication.user);
	}
}
