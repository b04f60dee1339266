/*
 * Drives the first step of password recovery, where the user enters a phone number, asks for an
 * SMS code, and then submits the number together with that code. getCode checks the number, starts
 * a 60-second countdown that locks the code button, and queues a send-SMS command. doNextStep
 * checks both fields, shows a loading dialog and queues a forgot-password command. Both commands
 * go to the front of CommandService's queue and report back through callbacks that toast failures.
 * A successful recovery reply whose first row has both flags equal to "0" opens ResettingActivity.
 * The countdown timer is shared state that is cancelled before a restart and in onDestroy.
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
import com.zenronix.nontax.bean.ForgotPassVo;
import com.zenronix.nontax.bean.SysCustomerVo;
import com.zenronix.nontax.command.ForgotPasswordCommand;
import com.zenronix.nontax.command.SendSMSCommand;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.command.base.ICallBack;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.service.CommandService;
import com.zenronix.nontax.util.Md5Tools;
import com.zenronix.nontax.util.ToastUtils;
import com.zenronix.nontax.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找回密码第一步
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Title bar views are looked up inside title_layout, so their ids resolve within that bar
	 * rather than the whole screen.
	 */
	private RelativeLayout title_layout;
	private ImageButton title_back_imageButton;
	private TextView title_textView;
	private TextView title_right_textView;

    private EditText phoneNumber_editText;
    private EditText code_editText;
    private Button getCode_button;

    /**
     * Both getCode and doNextStep overwrite this field. The recovery callback reads it when the
     * reply arrives, so it passes on whichever value was read most recently.
     */
    private String phoneNumber;
    private String code;
    /** 验证码倒计时 */
    private MyCount count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initView();
	}

	public void initView() {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
		title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
		title_right_textView = (TextView) title_layout.findViewById(R.id.title_right_textView);

		// The back arrow and the "next" text both route to onClick, which tells them apart by view
		// id.
		title_back_imageButton.setVisibility(View.VISIBLE);
		title_textView.setText("找回密码");
		title_back_imageButton.setOnClickListener(this);
		title_right_textView.setText("下一步");
		title_right_textView.setOnClickListener(this);

		phoneNumber_editText = (EditText) findViewById(R.id.phoneNumber_editText);
		code_editText = (EditText) findViewById(R.id.code_editText);
        getCode_button = (Button) findViewById(R.id.getCode_button);
        getCode_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids that match no case fall to default and do nothing.
		switch (v.getId()) {
        case R.id.getCode_button:
            getCode();
            break;
		case R.id.title_back_imageButton://返回
			finish();
			break;
		case R.id.title_right_textView://下一步
			doNextStep();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode() {
	    // Trimming makes a number made only of spaces count as empty, so it gets the "cannot be
	    // empty" toast and not the format one.
	    phoneNumber = phoneNumber_editText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, "手机号不能为空");
        } else if(!checkPhone(phoneNumber)){
            ToastUtils.show(this, "手机号输入有误");
        } else {
            //设置验证码倒计时
            if (count != null) {
                // The old timer is stopped before a new one is created, so two timers never write
                // the button label at once.
                count.cancel();
            }
            // A total of 60000 ms with 1000 ms ticks; each tick relabels the button and the finish
            // re-enables it.
            count = new MyCount(60000, 1000);
            count.start();
            
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("mobile", phoneNumber);
            // msgType is a fixed value sent alongside the mobile number for this SMS request.
            paramMap.put("msgType", "04");

            //封装短信请求参数
            SendSMSCommand command = new SendSMSCommand(paramMap);
            command.addCallBack("", new ICallBack<JsonResults<List<SysCustomerVo>>>() {
                @Override
                public void callBack(AbstractCommand<JsonResults<List<SysCustomerVo>>> command,
                        JsonResults<List<SysCustomerVo>> jsonResult, Exception ex) {
                    // An exception or a null result is reported as a network problem, and the
                    // status is never checked in that case.
                    if (ex != null || jsonResult == null) {
                        ToastUtils.show(ForgetActivity.this, "访问异常！请检查网络设置！");
                        return;
                    }
                    // Only status 200 counts as success; any other status shows the server's
                    // message. The countdown keeps running either way.
                    if(jsonResult.getStatus() == 200){
                        ToastUtils.show(ForgetActivity.this, "获取验证码成功");
                    } else{
                        ToastUtils.show(ForgetActivity.this, jsonResult.getMessage());
                    }
                }
            });
            // addTaskAtFirst puts this request ahead of any commands already waiting.
            CommandService.addTaskAtFirst(command);
        }
	}

	/**
	 * 操作下一步逻辑
	 */
	private void doNextStep() {
	    phoneNumber = phoneNumber_editText.getText().toString().trim();
        code = code_editText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(ForgetActivity.this, "手机号不能为空");
        } else if(!checkPhone(phoneNumber)){
            ToastUtils.show(ForgetActivity.this, "手机号输入有误");
        } else if(TextUtils.isEmpty(code)){
            ToastUtils.show(ForgetActivity.this, "请输入短信验证码");
        } else {
            // The dialog is dismissed first thing in the callback, so it clears on every outcome,
            // including errors.
            LoadingDialog.show(this);
            //封装忘记密码请求参数
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("username", phoneNumber);//用户名：默认与手机号相同
            paramMap.put("captcha", code);//短信验证码
            // The sign is the MD5 of the phone number followed directly by the code, with no
            // separator.
            paramMap.put("sign", Md5Tools.encrypByMd5Jar(phoneNumber + code));//md5加密

            ForgotPasswordCommand command = new ForgotPasswordCommand(paramMap);
            command.addCallBack("", new ICallBack<JsonResults<List<ForgotPassVo>>>() {
                @Override
                public void callBack(AbstractCommand<JsonResults<List<ForgotPassVo>>> command,
                        JsonResults<List<ForgotPassVo>> jsonResult, Exception ex) {
                    LoadingDialog.dismiss();
                    if (ex != null || jsonResult == null) {
                        ToastUtils.show(ForgetActivity.this, "访问异常！请检查网络设置！");
                        return;
                    }
                    if(jsonResult.getStatus() == 200){
                        List<ForgotPassVo> dataList = jsonResult.getRows();
                        // An empty row list leaves the user on this screen with no toast.
                        if(dataList.size() > 0){
                            ForgotPassVo vo = dataList.get(0);
                            // Both flags must be exactly "0". Writing "0".equals(...) makes a null
                            // flag count as a mismatch instead of throwing. In any other case
                            // nothing happens.
                            if("0".equals(vo.getCardFlag())
                                    && "0".equals(vo.getSafeQuestionFlag())){
                                Intent intent = new Intent(ForgetActivity.this,ResettingActivity.class);
                                // The reset screen receives the phone number under the key
                                // "phoneNumber".
                                intent.putExtra("phoneNumber",phoneNumber);
                                startActivity(intent);
                            }
                        }
                    } else{
                        ToastUtils.show(ForgetActivity.this, jsonResult.getMessage());
                    }
                }
            });
            CommandService.addTaskAtFirst(command);
        }
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops ticks from touching the button after the activity is
		// destroyed.
		if (count != null) {
			count.cancel();
		}
		super.onDestroy();
	}

	/**
     * 验证码倒计时类
     */
    public class MyCount extends CountDownTimer {
        /**
         * MyCount is an inner class, which gives it direct access to getCode_button; the caller
         * supplies the total duration and the tick interval.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button can be tapped again and shows a retry label.
            getCode_button.setClickable(true);
            getCode_button.setText("重新获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode_button.setClickable(false);
            // The label counts down in whole seconds. For example, 59400 ms left shows 59, because
            // integer division drops the remainder.
            getCode_button.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }
}
