/*
 * Registers a new account from a phone number and a password, confirmed by an SMS code. getCode
 * checks the phone number and both password fields, then starts a 60-second MyCount that locks the
 * code button and shows the seconds left. It then queues a SendSMSCommand for that mobile number.
 * register repeats the same checks plus a non-empty code, DES-encrypts the password, signs the
 * request with an MD5 of phone, encrypted password and code, and queues a RegisterCommand. On
 * status 200 it opens LoginActivity and closes itself. The mc timer is shared between getCode and
 * onDestroy.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.bean.SysCustomerVo;
import com.zenronix.nontax.command.RegisterCommand;
import com.zenronix.nontax.command.SendSMSCommand;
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
 * 功能描述:注册页面
 * 1. 调用接口,获取验证码.
 * 2. 用户填写手机号,密码,验证码完成注册.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton title_back_imageButton;
    private TextView title_textView;
    private RelativeLayout title_layout;

    private EditText phoneNumber_editText, password_editText,
            confirmPassword_editText, code_editText;
    private Button getCode_button, register_button;
    /**
     * Hold the last trimmed input. Both getCode and register read the edit texts again on every
     * call instead of relying on earlier values.
     */
    private String phoneNumber, password, confirmPassword, code;

    private static final int GET_CODE_TAG = 1000;
    private static final int REGISTER_TAG = 2000;
    /**
     * Current countdown. getCode replaces it after each successful validation, and onDestroy
     * cancels it.
     */
    private MyCount mc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
    }

    public void initView() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
        title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
        title_textView.setText("注册");
        title_back_imageButton.setVisibility(View.VISIBLE);
        title_back_imageButton.setOnClickListener(this);

        phoneNumber_editText = (EditText) findViewById(R.id.phoneNumber_editText);
        password_editText = (EditText) findViewById(R.id.password_editText);
        confirmPassword_editText = (EditText) findViewById(R.id.confirmPassword_editText);
        getCode_button = (Button) findViewById(R.id.getCode_button);
        code_editText = (EditText) findViewById(R.id.code_editText);
        register_button = (Button) findViewById(R.id.register_button);

        getCode_button.setOnClickListener(this);
        register_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_imageButton:
                finish();
                break;
            case R.id.getCode_button:
                getCode();
                break;
            case R.id.register_button:
                register();
                break;
        }
    }

    /**
     * The password fields are checked even here, so a code can only be requested once both
     * passwords are filled and equal. Checking stops at the first failure, which shows its own
     * toast.
     */
    private void getCode() {
        phoneNumber = phoneNumber_editText.getText().toString().trim();
        password = password_editText.getText().toString().trim();
        confirmPassword = confirmPassword_editText.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(RegisterActivity.this, "手机号不能为空");
            return;
        } else if (!checkPhone(phoneNumber)) {
            ToastUtils.show(RegisterActivity.this, "手机号输入有误");
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(RegisterActivity.this, "密码不能为空");
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(RegisterActivity.this, "确认密码不能为空");
            return;
        } else if (!password.equals(confirmPassword)) {
            ToastUtils.show(RegisterActivity.this, "输入的密码不一致");
            return;
        }

        // Cancelling the old timer first leaves only one countdown writing to the button.
        if (mc != null) {
            mc.cancel();
        }
        // Runs 60000 ms in total and ticks every 1000 ms. It starts before the SMS request is
        // queued, so the button is locked even if the request later fails.
        mc = new MyCount(1000 * 60, 1000);
        mc.start();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mobile", phoneNumber);
        paramMap.put("msgType", "01");

        SendSMSCommand command = new SendSMSCommand(paramMap);
        command.addCallBack("", new ICallBack<JsonResults<List<SysCustomerVo>>>() {
            @Override
            public void callBack(AbstractCommand<JsonResults<List<SysCustomerVo>>> absCmd, JsonResults<List<SysCustomerVo>> returnValue, Exception ex) {
                // An exception or a null result means the call itself failed. A non-200 status
                // shows the server's own message instead.
                if (ex != null || returnValue == null) {
                    ToastUtils.show(RegisterActivity.this, "访问异常！请检查网络设置！");
                } else {
                    if (returnValue.getStatus() == 200) {
                        ToastUtils.show(RegisterActivity.this, "获取验证码成功");
                    } else {
                        ToastUtils.show(RegisterActivity.this, returnValue.getMessage());
                    }
                }
            }
        });

        CommandService.addTaskAtFirst(command);
    }

    public void register() {
        phoneNumber = phoneNumber_editText.getText().toString().trim();
        password = password_editText.getText().toString().trim();
        confirmPassword = confirmPassword_editText.getText().toString().trim();
        code = code_editText.getText().toString().trim();
        //规范化验证
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(RegisterActivity.this, "手机号不能为空");
            return;
        } else if (!checkPhone(phoneNumber)) {
            ToastUtils.show(RegisterActivity.this, "手机号输入有误");
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(RegisterActivity.this, "密码不能为空");
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(RegisterActivity.this, "确认密码不能为空");
            return;
        } else if (!password.equals(confirmPassword)) {
            ToastUtils.show(RegisterActivity.this, "输入的密码不一致");
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(RegisterActivity.this, "请输入短信验证码");
            return;
        }
        // If encryption throws, the stack trace is printed and the request still goes out with
        // userPwd's initial value.
        String userPwd = "";
        try {
            // confirmPassword is encrypted here. The checks above guarantee it equals password.
            userPwd = DESCoder.encrypt(confirmPassword, DESCoder.initKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadingDialog.show(RegisterActivity.this, "正在注册...");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", phoneNumber);
        paramMap.put("password", userPwd);
        paramMap.put("captcha", code);
        paramMap.put("userType", "1");
        // The sign is the MD5 of phone number, encrypted password and code concatenated in that
        // order. It must be built from the same userPwd that is sent as password.
        paramMap.put("sign", Md5Tools.encrypByMd5Jar(phoneNumber + userPwd + code));

        RegisterCommand command = new RegisterCommand(paramMap);
        command.addCallBack("", new ICallBack<JsonResults<List<SysCustomerVo>>>() {
            @Override
            public void callBack(AbstractCommand<JsonResults<List<SysCustomerVo>>> absCmd, JsonResults<List<SysCustomerVo>> returnValue, Exception ex) {
                // The dialog is dismissed before any branch, so every outcome removes it.
                LoadingDialog.dismiss();
                if (ex != null || returnValue == null) {
                    ToastUtils.show(RegisterActivity.this, "访问异常！请检查网络设置！");
                } else {
                    if (returnValue.getStatus() == 200) {
                        ToastUtils.show(RegisterActivity.this, "注册账号成功!");
                        // LoginActivity is started and this screen then finishes, so Back from
                        // login does not return to the filled-in form.
                        RegisterActivity.this.startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                        RegisterActivity.this.finish();
                    } else {
                        ToastUtils.show(RegisterActivity.this, returnValue.getMessage());
                    }
                }
            }
        });

        CommandService.addTaskAtFirst(command);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity is torn down so no later tick or finish touches
        // getCode_button.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class so its callbacks can reach getCode_button. onTick keeps the button unclickable
     * on every tick, and onFinish makes it clickable again with retry text.
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCode_button.setClickable(true);
            getCode_button.setText("重新获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode_button.setClickable(false);
            // Integer division shows whole seconds, for example 45500 ms left shows 45.
            getCode_button.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }
}
