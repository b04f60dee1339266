/*
 * Handles sign-in with an account and password, and can switch the form between phone login and
 * two alternate account modes. login hides the keyboard, checks the input, DES-encrypts the
 * password with a key from DESCoder.initKey(), and signs the account plus ciphertext with MD5. It
 * then queues a LoginCommand at the front of CommandService. On status 200, the first returned row
 * becomes MainApplication.user and its id becomes MainApplication.userId. The title back button
 * and the hardware back key both restore the phone form when an alternate mode is showing.
 * Otherwise they call gotoActivity, which either returns result 20000 or opens MainActivity, and
 * then finishes.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.nontax.MainApplication;
import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.bean.SysCustomerVo;
import com.zenronix.nontax.command.LoginCommand;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.command.base.ICallBack;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.service.CommandService;
import com.zenronix.nontax.util.DESCoder;
import com.zenronix.nontax.util.Md5Tools;
import com.zenronix.nontax.util.ToastUtils;
import com.zenronix.nontax.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar views are found inside title_layout, the same way as on the other title-bar
     * screens.
     */
    private RelativeLayout title_layout;
    private TextView title_textView;
    private ImageButton title_back_imageButton;

    private EditText account_editText;
    private EditText password_editText;
    private Button login_button;
    /**
     * register_forget_layout and otherLogin_layout are hidden and shown together.
     * otherLogin_layout being GONE is the only marker that an alternate login mode is active.
     */
    private View register_forget_layout;
    private TextView register_textView;
    private TextView forget_textView;
    private View otherLogin_layout;
    private Button login_ylqb_button;
    private Button login_95516_button;

    private String account;
    private String password;
    /**
     * passwordStr holds the DES ciphertext, and it is sent in place of the plain password.
     */
    private String passwordStr;

    /**
     * initView must run after setContentView, since every lookup searches the inflated
     * activity_login layout.
     */
    public void initView() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
        title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);

        title_textView.setText("登录");
        title_back_imageButton.setVisibility(View.VISIBLE);
        title_back_imageButton.setOnClickListener(this);

        account_editText = (EditText) findViewById(R.id.account_editText);
        password_editText = (EditText) findViewById(R.id.password_editText);
        login_button = (Button) findViewById(R.id.login_button);
        login_button.setOnClickListener(this);

        register_forget_layout = findViewById(R.id.register_forget_layout);
        register_textView = (TextView) findViewById(R.id.register_textView);
        forget_textView = (TextView) findViewById(R.id.forget_textView);
        register_textView.setOnClickListener(this);
        forget_textView.setOnClickListener(this);

        otherLogin_layout = findViewById(R.id.otherLogin_layout);
        login_ylqb_button = (Button) findViewById(R.id.login_ylqb_button);
        login_95516_button = (Button) findViewById(R.id.login_95516_button);
        login_ylqb_button.setOnClickListener(this);
        login_95516_button.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Register and forget-password links open their screens without finishing this one.
        switch (v.getId()) {
            case R.id.register_textView://注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forget_textView://忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
                break;
            case R.id.login_button://登录
                login();
                break;
            case R.id.login_ylqb_button://使用银联钱包登录
                // Entering an alternate mode only hides the extra controls and changes the hint.
                // login() still validates the account with checkPhone and sends the same
                // LoginCommand.
                otherLogin_layout.setVisibility(View.GONE);
                register_forget_layout.setVisibility(View.GONE);
                account_editText.setHint("请输入银联钱包账号");
                break;
            case R.id.login_95516_button://使用95516登录
                otherLogin_layout.setVisibility(View.GONE);
                register_forget_layout.setVisibility(View.GONE);
                account_editText.setHint("请输入95516.com账号");
                break;
            case R.id.title_back_imageButton://返回
                // If an alternate mode is showing, back returns to the phone form; otherwise it
                // leaves through gotoActivity.
                if(View.GONE == otherLogin_layout.getVisibility()){
                    otherLogin_layout.setVisibility(View.VISIBLE);
                    register_forget_layout.setVisibility(View.VISIBLE);
                    account_editText.setHint("请输入手机号");
                } else{
                    gotoActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden before validation, so it goes away whether or not the input
        // passes.
        imm.hideSoftInputFromWindow(login_button.getWindowToken(), 0);

        account = account_editText.getText().toString().trim();
        password = password_editText.getText().toString().trim();
        // Checks run in order: empty account, then account format, then empty password. The first
        // failure shows a toast and stops without sending anything.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(LoginActivity.this, "账号不能为空！");
        } else if(!checkPhone(account)){
            ToastUtils.show(LoginActivity.this, "账号输入有误!");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(LoginActivity.this, "密码不能为空！");
        }else {
            try {
                passwordStr = DESCoder.encrypt(password, DESCoder.initKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoadingDialog.show(this,"登录中...");
            //封装登录请求参数
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("username",account);
            paramMap.put("password",passwordStr);
            // The sign is the MD5 of the account followed by the encrypted password string, not
            // the plain password.
            paramMap.put("sign", Md5Tools.encrypByMd5Jar(account+passwordStr));//md5加密

            LoginCommand command = new LoginCommand(paramMap);
            command.addCallBack("", new ICallBack<JsonResults<List<SysCustomerVo>>>() {
                @Override
                public void callBack(AbstractCommand<JsonResults<List<SysCustomerVo>>> command,
                        JsonResults<List<SysCustomerVo>> jsonResult, Exception ex) {
                    // The dialog is dismissed before any branch, so it never stays on screen after
                    // a reply or an error.
                    LoadingDialog.dismiss();
                    if (ex != null || jsonResult == null) {
                        ToastUtils.show(LoginActivity.this, "访问异常！请检查网络设置！");
                        return;
                    }
                    // A status other than 200 shows the server's message and keeps the user on the
                    // login form.
                    if(jsonResult.getStatus() != 200){
                        ToastUtils.show(LoginActivity.this, jsonResult.getMessage());
                    } else{
                        // The first row is taken as the signed-in customer, and its id is
                        // converted to a string for MainApplication.userId.
                        MainApplication.user = jsonResult.getRows().get(0);
                        MainApplication.userId = jsonResult.getRows().get(0).getId().toString();
                        gotoActivity();
                    }
                }
            });
            CommandService.addTaskAtFirst(command);
        }
    }

    /**
     * 返回或者进入首页
     */
    private void gotoActivity() {
        // When the "goBack" extra is absent it defaults to false, which opens MainActivity.
        Boolean goBack = getIntent().getBooleanExtra("goBack", false);
        if(goBack){//无条件返回原界面
            // Result code 20000 is set with no data intent, for a caller that started this screen
            // for a result.
            LoginActivity.this.setResult(20000);
        } else{
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }
        // Both branches call finish, so the login screen is removed from the back stack either
        // way.
        finish();    
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the title back button's logic exactly.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(View.GONE == otherLogin_layout.getVisibility()){
                otherLogin_layout.setVisibility(View.VISIBLE);
                register_forget_layout.setVisibility(View.VISIBLE);
                account_editText.setHint("请输入手机号");
            } else{
                gotoActivity(); 
            }
            // For back, super.onKeyDown is never called, so the activity's default back handling
            // is not started; other keys go through the normal path.
            return false;            
        } else{
          return super.onKeyDown(keyCode, event);  
        }
       
    }
}
