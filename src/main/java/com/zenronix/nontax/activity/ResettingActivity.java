/*
 * Sets a new password for the phone number handed in through the launching intent's "phoneNumber"
 * extra. resetting reads that extra on each tap and checks that both new-password fields are
 * filled and equal. It then shows a loading dialog, DES-encrypts both values and queues a
 * RestPassWordCommand with the username and both encrypted passwords. The callback dismisses the
 * dialog; on status 200 it opens LoginActivity and finishes, and any other status shows the server
 * message.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.command.RestPassWordCommand;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.command.base.ICallBack;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.service.CommandService;
import com.zenronix.nontax.util.DESCoder;
import com.zenronix.nontax.util.ToastUtils;
import com.zenronix.nontax.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:重置密码
 */
public class ResettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton title_back_imageButton;
    private TextView title_textView;
    /**
     * Kept as a plain View because it is only used to look up the title children.
     */
    private View title_layout;

    private EditText newPassword_editText;
    private EditText confirmNewPassword_editText;
    private Button resetting_button;

    /**
     * Phone number of the account being reset. It is taken from the intent extras when the button
     * is tapped, not in onCreate.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetting);

        initView();
    }

    private void initView() {
        title_layout = findViewById(R.id.title_layout);
        title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
        title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
        title_textView.setText("重置密码");
        title_back_imageButton.setVisibility(View.VISIBLE);
        title_back_imageButton.setOnClickListener(this);

        newPassword_editText = (EditText) findViewById(R.id.newPassword_editText);
        confirmNewPassword_editText = (EditText) findViewById(R.id.confirmNewPassword_editText);
        resetting_button = (Button) findViewById(R.id.resetting_button);
        resetting_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_imageButton:
                ResettingActivity.this.finish();
                break;

            case R.id.resetting_button:
                resetting();
                break;
        }
    }

    private void resetting() {
        // Needs the starting intent to carry extras containing phoneNumber. That value is sent as
        // the username.
        Bundle bundle = getIntent().getExtras();
        phoneNumber = bundle.getString("phoneNumber");
        String newPassword = newPassword_editText.getText().toString().trim();
        String confirmNewPassword = confirmNewPassword_editText.getText().toString().trim();

        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(ResettingActivity.this, "新密码不能为空");
            return;
        } else if (TextUtils.isEmpty(confirmNewPassword)) {
            ToastUtils.show(ResettingActivity.this, "确认密码不能为空");
            return;
        } else if (!newPassword.equals(confirmNewPassword)) {
            ToastUtils.show(ResettingActivity.this, "输入的密码不一致");
            return;
        }

        // The dialog is shown before encryption and is dismissed only in the command callback.
        LoadingDialog.show(ResettingActivity.this, "重置密码...");
        String userPwd = "";
        String userPwdConfirmStr = "";
        // Each field is encrypted on its own with a key from DESCoder.initKey(). On an exception
        // only the trace is printed and the request is still sent.
        try {
            userPwd = DESCoder.encrypt(newPassword, DESCoder.initKey());
            userPwdConfirmStr = DESCoder.encrypt(confirmNewPassword, DESCoder.initKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", phoneNumber);
        paramMap.put("newPwd", userPwd);
        paramMap.put("confirmPwd", userPwdConfirmStr);

        RestPassWordCommand rpwCommand = new RestPassWordCommand(paramMap);
        rpwCommand.addCallBack("", new ICallBack<JsonResults<List<?>>>() {
            @Override
            public void callBack(AbstractCommand<JsonResults<List<?>>> absCmd, JsonResults<List<?>> returnValue, Exception ex) {
                // The dialog is dismissed first so the early return on failure does not leave it
                // showing.
                LoadingDialog.dismiss();
                if (ex != null || returnValue == null) {
                    ToastUtils.show(ResettingActivity.this, "访问异常！请检查网络设置！");
                    return;
                }
                if (returnValue.getStatus() == 200) {
                    ToastUtils.show(ResettingActivity.this, "重置密码成功!");
                    // Login is opened and this screen finishes, so Back does not return to the
                    // reset form.
                    ResettingActivity.this.startActivity(new Intent(ResettingActivity.this, LoginActivity.class));
                    ResettingActivity.this.finish();
                } else {
                    ToastUtils.show(ResettingActivity.this, returnValue.getMessage());
                }
            }
        });

        CommandService.addTaskAtFirst(rpwCommand);
    }
}
