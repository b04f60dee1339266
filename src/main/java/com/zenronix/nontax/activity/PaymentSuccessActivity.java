/*
 * Shows the receipt for a finished payment. The serial and order numbers arrive as plain intent
 * extras, and the bill details arrive as JSON in billDesc, which Gson turns into a UserBillVo
 * whose getters fill the text views. initData must run before initView, because initView
 * dereferences userBillVo. The back button closes this screen and opens the home screen.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.bean.UserBillVo;

/**
 * 缴费成功页面
 */
public class PaymentSuccessActivity extends BaseActivity implements View.OnClickListener {
	/**标题栏*/
	private View title_layout;
	/**返回*/
	private ImageButton title_back_imageButton;
	/**标题*/
	private TextView title_textView;
	/** 缴费成功 相关布局*/
	private TextView ticketTitle_textView,ticketNo_textView,ticketCode_textView,ticketNumber_textView,
			ticketOffice_textView,ticketPerson_textView,
			ticketTime_textView,ticketAddress_textView,ticketMoney_textView,
			ticketForfeit_textView,ticketTotal_textView;
	
	/**用户罚单信息视图对象*/
	private UserBillVo userBillVo;
	/**流水号*/
	private String barCd;
	/**订单号*/
	private String chargeIdx;
	/**订单描述*/
	private String billDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentsuccess);
        initData();
        initView();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// All three extras are read through getExtras(), so the starting intent must carry a
		// Bundle holding barCd, chargeIdx and billDesc.
		barCd = intent.getExtras().getString("barCd");
		chargeIdx = intent.getExtras().getString("chargeIdx");
		billDesc = intent.getExtras().getString("billDesc");
	    // Gson fills only the UserBillVo fields whose names match keys in billDesc; fields the
	    // JSON does not mention are left as they are.
	    userBillVo = new Gson().fromJson(billDesc, UserBillVo.class);
	}

	/**
     * 初始化相关控件
     */
	private void initView() {
	    title_layout = findViewById(R.id.title_layout);
	    title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
		title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
		
		title_textView.setText("缴费成功");
		title_back_imageButton.setVisibility(View.VISIBLE);
		title_back_imageButton.setOnClickListener(this);
		
		ticketTitle_textView = (TextView) findViewById(R.id.ticketTitle_textView);
		ticketNumber_textView = (TextView) findViewById(R.id.ticketNumber_textView);
		ticketOffice_textView = (TextView) findViewById(R.id.ticketOffice_textView);
		ticketPerson_textView = (TextView) findViewById(R.id.ticketPerson_textView);
		ticketTime_textView = (TextView) findViewById(R.id.ticketTime_textView);
		ticketAddress_textView = (TextView) findViewById(R.id.ticketAddress_textView);
		ticketMoney_textView = (TextView) findViewById(R.id.ticketMoney_textView);
		ticketForfeit_textView = (TextView) findViewById(R.id.ticketForfeit_textView);
		ticketTotal_textView = (TextView) findViewById(R.id.ticketTotal_textView);
		ticketNo_textView = (TextView) findViewById(R.id.ticketNo_textView);
		ticketCode_textView = (TextView) findViewById(R.id.ticketCode_textView);
		
		// The two order identifiers come straight from the extras, and every other view below is
		// filled from the parsed bill.
		ticketNo_textView.setText(barCd);
		ticketCode_textView.setText(chargeIdx);
		ticketTitle_textView.setText(userBillVo.getTitle());
		ticketNumber_textView.setText(userBillVo.getUsrNum());
		ticketOffice_textView.setText(userBillVo.getPunishOffice());
		ticketPerson_textView.setText(userBillVo.getUserName());
		ticketTime_textView.setText(userBillVo.getPayTimeStr());
		ticketAddress_textView.setText(userBillVo.getAddress());
		// Only the fine and the late fee get a label prefix here; the time and the total come
		// already formatted from the bill's Str getters.
		ticketMoney_textView.setText("罚款金额:" + userBillVo.getTicketMoney());
		ticketForfeit_textView.setText("滞纳金:" + userBillVo.getForfeit());
		ticketTotal_textView.setText(userBillVo.getTotalMoneyStr());
	}
	
	
	/**
     * 点击事件处理
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_imageButton:
			// This screen finishes and a new MainActivity starts with no intent flags, rather than
			// only going back to whatever screen started this one.
			finish();
			startActivity(new Intent(this, MainActivity.class));
			break;
		default:
			break;
		}
	}

}
