/*
 * Shows the details of one penalty bill and drives its payment, choosing one of two entry paths
 * from the "flag" extra. Launched from QueryActivity, it queries the server for the bill, starts a
 * 60-second timer and shows the bill with a pay button. Launched from RecordActivity, it shows a
 * stored payment record directly. Pressing pay calls payUserBill, which gets a transaction number
 * and an order number and hands the transaction number to UPPayTool. The outcome returns through
 * onActivityResult, and on success queryUserBillStatus checks the order by orderNo. The network
 * callbacks share the fields queryBillId, billDesc, totalMoney, orderNo and tag.
 */
package com.zenronix.nontax.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenronix.nontax.MainApplication;
import com.zenronix.nontax.R;
import com.zenronix.nontax.UPPay.UPPayTool;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.bean.PayUserBillVo;
import com.zenronix.nontax.bean.PaymentRecordVo;
import com.zenronix.nontax.bean.UserBillInfoVo;
import com.zenronix.nontax.bean.UserBillVo;
import com.zenronix.nontax.command.PayUserBillCommand;
import com.zenronix.nontax.command.PaymentRecordCommand;
import com.zenronix.nontax.command.QueryCommand;
import com.zenronix.nontax.command.QueryUserBillStatusCommand;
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
 * 缴费界面
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Identifier equal to the class's simple name, "ResultActivity".
	 */
	public final static String FLAG = ResultActivity.class.getSimpleName();

	private RelativeLayout title_layout;
	private TextView title_textView;
	private ImageButton titleBack_imageButton;

	/**
	 * Holds the voucher fields ticketNo_textView and ticketCode_textView; made visible only when a
	 * record's state is 2.
	 */
	private View ticketNo_layout;
	private TextView ticketTitle_textView;
	private TextView ticketNumber_textView;
	private TextView ticketOffice_textView;
	private TextView ticketPerson_textView;
	private TextView ticketTime_textView;
	private TextView ticketAddress_textView;
	private TextView ticketMoney_textView;
	private TextView ticketForfeit_textView;
	private TextView ticketTotal_textView;
	
	private TextView ticketNo_textView;
	private TextView ticketCode_textView;
	private TextView payMoney_textView;
	
	private Button submit_button;

	/**
	 * Tells which screen launched this activity and so whether initdata queries the bill or shows
	 * a record.
	 */
	private String flag;
	private String userNum;
	private String mercId;
	private String provCode;
	private String cityCode;
	/**
	 * Taken from the queried bill and sent as "money" in payUserBill; stays 0.0 on the record
	 * path.
	 */
	private double totalMoney;
	/**
	 * JSON of a UserBillVo: written by Gson on the query path, received on the record path, and
	 * parsed back in displayRecordView.
	 */
	private String billDesc;
	/**
	 * Set only by a successful query; while it is null, onClick refuses to pay.
	 */
	private String queryBillId;

	private String barCd;
	private String usrInfo;
	private String chargeIdx;
	/**
	 * Payment record state; only the value 2 reveals the voucher and hides the pay button.
	 */
	private int state;

	private LinearLayout loading_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		// initView must run first because initdata can call displayRecordView at once, and that
		// writes to these views.
		initView();
		initdata();
	}

	private void initView() {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_textView = (TextView) title_layout
				.findViewById(R.id.title_textView);
		title_textView.setText("缴费详情");
		titleBack_imageButton = (ImageButton) title_layout
				.findViewById(R.id.title_back_imageButton);
		titleBack_imageButton.setVisibility(View.VISIBLE);
		titleBack_imageButton.setOnClickListener(this);

		loading_layout = (LinearLayout) findViewById(R.id.result_loading);

		submit_button = (Button) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(this);

		ticketNo_layout = findViewById(R.id.ticketNo_layout);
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
		
		payMoney_textView = (TextView) findViewById(R.id.payMoney_textView);
		
	}

	private void initdata() {
		Intent intent = getIntent();
		// If the flag matches neither known screen, nothing is loaded and the views keep their
		// layout contents.
		flag = intent.getExtras().getString("flag");
		if (flag.equals(QueryActivity.FLAG)) {

			userNum = intent.getExtras().getString("userNum");
			mercId = intent.getExtras().getString("mercId");
			provCode = intent.getExtras().getString("provCode");
			cityCode = intent.getExtras().getString("cityCode");

			getData();
		} else if (flag.equals(RecordActivity.FLAG)) {

			state = intent.getExtras().getInt("state");
			barCd = intent.getExtras().getString("barCd");
			usrInfo = intent.getExtras().getString("usrInfo");
			chargeIdx = intent.getExtras().getString("chargeIdx");
			billDesc = intent.getExtras().getString("billDesc");

			displayRecordView(state, barCd, usrInfo, chargeIdx, billDesc);
		}
	}

	/**
	 * Becomes true when MyCount finishes, 60 seconds after a successful query; from then on
	 * onClick refuses payment.
	 */
	private boolean tag = false;
	/**
	 * Started in the query callback and cancelled in onDestroy.
	 */
	private MyCount mc;

	private void getData() {
		loading_layout.setVisibility(View.VISIBLE);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userNum", userNum);
		paramMap.put("queryMonth", "");
		paramMap.put("mercId", mercId);
		paramMap.put("provCode", provCode);
		paramMap.put("cityCode", cityCode);
		paramMap.put("channelType", "01");
		// The request signature is built by Md5Tools from userNum alone.
		paramMap.put("sign", Md5Tools.encrypByMd5Jar(userNum));
		QueryCommand command = new QueryCommand(paramMap);
		command.addCallBack("",
				new ICallBack<JsonResults<List<UserBillInfoVo>>>() {
					@Override
					public void callBack(
							AbstractCommand<JsonResults<List<UserBillInfoVo>>> command,
							JsonResults<List<UserBillInfoVo>> jsonResult,
							Exception ex) {
						// A null exception together with a non-null result means the request
						// completed and its reply was parsed.
						if (ex == null && jsonResult != null) {
							if (jsonResult.getStatus() == 200) {
								// 60000 ms in total with 1000 ms ticks, so the payment window
								// counts from the moment the bill arrives.
								mc = new MyCount(60000, 1000);
								mc.start();
								loading_layout.setVisibility(View.GONE);
								// Only the first row is read; its queryBillId later identifies the
								// bill in payUserBill and in that request's signature.
								queryBillId = jsonResult.getRows().get(0)
										.getQueryBillId();
								UserBillVo userBillVo = jsonResult.getRows()
										.get(0).getUserBillVo();
								// Stored as JSON so payUserBill can send the bill description as
								// one string parameter.
								billDesc = new Gson().toJson(userBillVo);
								totalMoney = userBillVo.getTotalMoney();
								displayView(userBillVo);
							} else if (jsonResult.getStatus() == 300
									&& jsonResult.getMessage().equals("该账单已缴费！")) {
								// Reached on status 300 with exactly this message text, meaning
								// the bill is already paid; a non-cancelable dialog offers to
								// leave or to load the payment record.
								AlertDialog dialog = new AlertDialog.Builder(
										ResultActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
										.setTitle("处罚单已缴费")
										.setMessage("该处罚单已经缴费，请点击详情查看缴费记录。")
										.setPositiveButton(
												"返回",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														finish();
													}
												})
										.setNegativeButton(
												"详情",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														getRecordByUserNum();
													}
												}).setCancelable(false)
										.create();
								dialog.show();
							} else {
								// Any other reply: show the server message and close the screen.
								ToastUtils.show(ResultActivity.this,
										jsonResult.getMessage());
								finish();
							}

						} else {
							// On a network or parse failure the screen stays open with empty
							// fields, and the timer is never started.
							loading_layout.setVisibility(View.GONE);
							ToastUtils.show(ResultActivity.this, "查询失败,请检查网络设置！");
						}
					}
				});
		CommandService.addTaskAtFirst(command);
	}

	/**
	 * Requests one record (page 1, count 1) of the logged-in user's payments for this userNum and
	 * shows it as a receipt; mercId is sent as the literal "1001", not the mercId field.
	 */
	private void getRecordByUserNum() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", MainApplication.userId);
		paramMap.put("mercId", "1001");
		paramMap.put("userNum", userNum);
		// HashMap accepts null values, so these keys are sent without a value.
		paramMap.put("startTime", null);
		paramMap.put("endTime", null);
		paramMap.put("orderNo", null);
		paramMap.put("page", "1");
		paramMap.put("count", "1");
		PaymentRecordCommand command = new PaymentRecordCommand(paramMap);
		command.addCallBack("",
				new ICallBack<JsonResults<List<PaymentRecordVo>>>() {
					@Override
					public void callBack(
							AbstractCommand<JsonResults<List<PaymentRecordVo>>> command,
							JsonResults<List<PaymentRecordVo>> jsonResult,
							Exception ex) {
						if (ex == null && jsonResult != null) {
							if (jsonResult.getStatus() == 200) {
								List<PaymentRecordVo> recordList = jsonResult
										.getRows();
								// A non-empty list: the first record replaces the fields and is
								// shown through displayRecordView.
								if (recordList.size() > 0) {
									state = recordList.get(0).getState();
									barCd = recordList.get(0).getBarCd();
									usrInfo = recordList.get(0).getUsrInfo();
									chargeIdx = recordList.get(0).getChargeIdx();
									billDesc = recordList.get(0).getRemark();
									loading_layout.setVisibility(View.GONE);
									displayRecordView(state, barCd, usrInfo,
											chargeIdx, billDesc);
								} else if (recordList.size() == 0) {
									// An empty list: per the dialog text, the bill was paid under
									// another account; confirming closes the screen.
									AlertDialog dialog = new AlertDialog.Builder(
											ResultActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
											.setTitle("缴费记录查询失败")
											.setMessage(
													"您可能使用了其它账号为此处罚单进行了缴费，如果要查看该处罚单的缴费记录，请尝试使用为该处罚单缴费的账号登录。")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															finish();
														}
													}).setCancelable(false)
											.create();
									dialog.show();
								}
							} else {
								// A non-200 status keeps the screen open and shows the server
								// message.
								loading_layout.setVisibility(View.GONE);
								ToastUtils.show(ResultActivity.this,
										jsonResult.getMessage());
							}
						} else {
							loading_layout.setVisibility(View.GONE);
							ToastUtils.show(ResultActivity.this,
									"访问异常！请检查网络设置！");
						}
					}
				});
		CommandService.addTaskAtFirst(command);
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops onFinish from running after the activity is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Only its finish matters: it sets tag to end the payment window, and the ticks do nothing.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tag = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	// 缴费凭证界面
	private void displayRecordView(int state, String barCd, String usrInfo,
			String chargeIdx, String billDesc) {
		
		// Sets the amount caption for a record view.
		payMoney_textView.setText("缴费金额");
		
		// For any state other than 2 the pay button stays visible, but queryBillId is null on this
		// path, so pressing it shows the timeout toast and finishes.
		if (state == 2) {// 缴费成功时显示凭证票据信息
			ticketNo_layout.setVisibility(View.VISIBLE);
			submit_button.setVisibility(View.GONE);// 隐藏缴费按钮
		}
		// billDesc must be JSON in UserBillVo form, as written in getData or returned as a
		// record's remark.
		UserBillVo userBillVo = new Gson().fromJson(billDesc, UserBillVo.class);
		displayView(userBillVo);
		ticketNo_textView.setText(barCd);
		ticketCode_textView.setText(chargeIdx);
	}

	private void displayView(UserBillVo userBillVo) {
		ticketTitle_textView.setText(userBillVo.getTitle());
		ticketNumber_textView.setText(userBillVo.getUsrNum());
		ticketOffice_textView.setText(userBillVo.getPunishOffice());
		ticketPerson_textView.setText(userBillVo.getUserName());
		ticketTime_textView.setText(userBillVo.getPayTimeStr());
		ticketAddress_textView.setText(userBillVo.getAddress());
		ticketMoney_textView.setText("罚款金额:" + userBillVo.getTicketMoney()
				);
		ticketForfeit_textView.setText("滞纳金:" + userBillVo.getForfeit()
				);
		// Appends the currency unit only when it is missing, e.g. "200" becomes "200元" and "200元"
		// stays unchanged.
		if(userBillVo.getTotalMoneyStr().contains("元")){
			ticketTotal_textView.setText(userBillVo.getTotalMoneyStr());
		}else{
			ticketTotal_textView.setText(userBillVo.getTotalMoneyStr() + "元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_imageButton:
			finish();
			break;
		case R.id.submit_button:
			// Payment proceeds only inside the 60-second window and after a successful query;
			// otherwise the user is sent back to query again.
			if (!tag && queryBillId != null) {
				payUserBill();
			} else {
				ToastUtils.show(ResultActivity.this, "页面操作时间过长，请重新查询再确认缴费！");
				finish();
			}
			break;
		default:
			break;
		}
	}

	// 请求缴费未缴账单
	private void payUserBill() {
		// The dialog is dismissed first in the callback, whatever the result.
		LoadingDialog.show(ResultActivity.this);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userNum", userNum);
		// Double to string, e.g. 200.0 becomes "200.0".
		paramMap.put("money", totalMoney + "");
		paramMap.put("mercId", mercId);
		paramMap.put("userId", MainApplication.userId);
		paramMap.put("billDesc", billDesc);
		paramMap.put("queryBillId", queryBillId);
		paramMap.put("provCode", provCode);
		paramMap.put("cityCode", cityCode);
		// The signature covers userNum, mercId and queryBillId concatenated in that order.
		paramMap.put(
				"sign",
				Md5Tools.encrypByMd5Jar(userNum + mercId + queryBillId));
		PayUserBillCommand command = new PayUserBillCommand(paramMap);
		command.addCallBack("", new ICallBack<JsonResults<PayUserBillVo>>() {
			@Override
			public void callBack(
					AbstractCommand<JsonResults<PayUserBillVo>> command,
					JsonResults<PayUserBillVo> jsonResult, Exception ex) {
				LoadingDialog.dismiss();
				if (ex == null && jsonResult != null) {
					if (jsonResult.getStatus() != 200) {
						ToastUtils.show(ResultActivity.this,
								jsonResult.getMessage());
					} else {
						String tn = jsonResult.getResult().getTn();
						// Kept so that queryUserBillStatus can look up this order after the
						// payment screen returns.
						orderNo=jsonResult.getResult().getOrderNo();
						// The payment outcome comes back through onActivityResult.
						UPPayTool.startPayByJAR(ResultActivity.this, tn);
					}
				} else {
					ToastUtils.show(ResultActivity.this, "查询失败,请检查网络设置！");
				}
			}
		});
		CommandService.addTaskAtFirst(command);
	}

	private String orderNo;

	/**
	 * Ignores requestCode and resultCode and reads only the "pay_result" extra: "success" checks
	 * the order, "fail" and "cancel" return to QueryActivity, and other values or a null intent do
	 * nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String str;
		if (data != null) {
			Bundle bundle = data.getExtras();
			str = bundle.getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				queryUserBillStatus();
			} else if (str.equalsIgnoreCase("fail")) {
				ToastUtils.show(this, "缴费失败！");
				startActivity(new Intent(this, QueryActivity.class));
				finish();
			} else if (str.equalsIgnoreCase("cancel")) {
				ToastUtils.show(this, "缴费取消！");
				startActivity(new Intent(this, QueryActivity.class));
				finish();
			}
		}
	}

	private void queryUserBillStatus() {

		Map<String, String> paramMap = new HashMap<String, String>();
		// Uses the orderNo saved in payUserBill's callback.
		paramMap.put("orderNo", orderNo);
		QueryUserBillStatusCommand command = new QueryUserBillStatusCommand(
				paramMap);

		command.addCallBack("",
				new ICallBack<JsonResults<PaymentRecordVo>>() {

					@Override
					public void callBack(
							AbstractCommand<JsonResults<PaymentRecordVo>> command,
							JsonResults<PaymentRecordVo> jsonResult, Exception ex) {

						if (ex == null && jsonResult != null) {

							// Any non-200 status counts as still processing: show the refund
							// notice and go to MainActivity.
							if (jsonResult.getStatus() != 200) {// 校验 账单是否缴费成功
								ToastUtils.show(ResultActivity.this,
										"订单处理中，如果缴费不成功，系统将自动退款");
								startActivity(new Intent(ResultActivity.this,
										MainActivity.class));
								finish();
							} else if (jsonResult.getStatus() == 200) {
								// The record fields are stored and then forwarded to
								// PaymentSuccessActivity; this screen is not finished on this
								// path.
								state = jsonResult.getResult().getState();
								barCd = jsonResult.getResult().getBarCd();
								usrInfo = jsonResult.getResult().getUsrInfo();
								chargeIdx = jsonResult.getResult()
										.getChargeIdx();
								billDesc = jsonResult.getResult().getRemark();
								Intent intent = new Intent(ResultActivity.this,
										PaymentSuccessActivity.class);
								intent.putExtra("barCd", barCd);
								intent.putExtra("chargeIdx", chargeIdx);
								intent.putExtra("billDesc", billDesc);
								startActivity(intent);
							}
						} else {
							// A network failure leaves the user on this screen with only a toast.
							ToastUtils.show(ResultActivity.this, "查询失败,请检查您的网络！");
						}
					}
				});
		CommandService.addTaskAtFirst(command);
	}
}
