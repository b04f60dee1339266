/*
 * Collects a penalty decision number and a city, then opens ResultActivity with them. The city
 * starts as the first city_list entry and is replaced by ChooseCityActivity's result. The number
 * field regroups its characters with spaces as the user types. query strips those spaces, checks
 * login, then validates the length, the prefix and a check digit before starting the result
 * screen.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.util.ToastUtils;

/**
 * 交通违法信息查询页面
 *
 */
public class QueryActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	/**
	 * This is sent to ResultActivity as the flag extra, and its value is the simple class name,
	 * QueryActivity.
	 */
	public static final String FLAG = QueryActivity.class.getSimpleName();
	/**标题栏*/
	private RelativeLayout title_layout;
	/** 返回按钮*/
	private ImageButton title_back_imageButton;
	/** 标题*/
	private TextView title_textView;
	/** 选择城市*/
	private TextView chooseCity_textView;
	/** 罚单编号文本框*/
	private EditText userNum_editText;
	/** 查询按钮*/
	private Button query_button;
	/** 城市名*/
	private String cityName;
	/** 城市代码*/
	private String cityCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        initData();
        initView();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		String[] citys = getResources().getStringArray(R.array.city_list);
		// Each city_list entry is read as a name and a code split at the slash, and the first
		// entry is the default until a city is chosen.
		String[] city = citys[0].split("/");
		cityName = city[0];
		cityCode = city[1];
	}

	/**
	 * 初始化控件并设置点击事件或相关属性
	 */
	private void initView() {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
		title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
		chooseCity_textView = (TextView) title_layout.findViewById(R.id.title_right_textView);
		
		title_textView.setText("查询交通违法信息");
		title_back_imageButton.setVisibility(View.VISIBLE);
		title_back_imageButton.setOnClickListener(this);
		chooseCity_textView.setText(cityName);
		chooseCity_textView.setOnClickListener(this); //选择城市
		
		query_button = (Button) findViewById(R.id.query_button);
		query_button.setOnClickListener(this);
		
		userNum_editText = (EditText) findViewById(R.id.userNum_editText);
		userNum_editText.addTextChangedListener(this);
	}
	
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_imageButton:
			finish();
			break;
		case R.id.title_right_textView:
			Intent chooseIntent = new Intent(this, ChooseCityActivity.class);
			startActivityForResult(chooseIntent, 10000);
			break;
		case R.id.query_button: //查询
			query();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count is the number of characters just inserted at start; a count of 1 is handled as
		// typing and 16 as pasting a whole number.
		if(count == 1) {
			// This branch runs when the text length is a multiple of 5 and the last character is
			// not a space, and it puts a space before that last character: typing the fifth digit
			// turns 12345 into 1234 5, and the tenth character turns 1234 56789 into 1234 5678 9.
			// It checks the end of the text, not the point where the character went in.
			if(((s.length() + 1) % 5 == 1) && !s.subSequence(s.length() - 1, s.length()).toString().equals(" ")){
				CharSequence str = s.subSequence(0, s.length() - 1) + " " + s.subSequence(s.length() - 1, s.length()); //字符分段
				// setText calls this listener again with count equal to the whole new length,
				// which neither branch acts on, because that length is never 1 and at 16 the text
				// already holds spaces.
				userNum_editText.setText(str);
				userNum_editText.setSelection(str.length()); //光标移到末尾
			} 
		} else if(count == 16){
			if(!s.toString().contains(" ")) {
				// A 16-character paste with no spaces is split 4, 4, 4 and the rest, so
				// 1234567890123456 becomes 1234 5678 9012 3456.
				CharSequence str = s.subSequence(0, 4) + " " + s.subSequence(4, 8) + " " + s.subSequence(8, 12) + 
						           " " + s.subSequence(12, s.length());
				userNum_editText.setText(str);
				userNum_editText.setSelection(str.length()); //光标移到末尾
			}
		} 
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	
	/**
	 * 查询罚单
	 */
	private void query() {
		// The spaces added by onTextChanged are removed first, so the checks see only the
		// characters the user entered.
		final String userNum = userNum_editText.getText().toString().replace(" ", "");
		// Nothing is checked or started unless checkLogin returns true.
		if(checkLogin(QueryActivity.this)) {
			if(TextUtils.isEmpty(userNum)) {
				ToastUtils.show(QueryActivity.this,"请输入罚单编号!");
			} else if(userNum.length() < 16 || !userNum.startsWith("34") || Integer.valueOf(userNum.substring(7, 15)) % 11 % 10 != Integer.valueOf(userNum.substring(15))){
				ToastUtils.show(QueryActivity.this,"处罚决定书编号不正确！");
			} else {
				Intent queryIntent = new Intent(QueryActivity.this, ResultActivity.class);
				queryIntent.putExtra("flag", FLAG);
				queryIntent.putExtra("userNum", userNum);
				// mercId and provCode are fixed values; only userNum and cityCode change with
				// input.
				queryIntent.putExtra("mercId", "1001");
				queryIntent.putExtra("provCode", "340000000");
				queryIntent.putExtra("cityCode", cityCode);
				startActivity(queryIntent);
			}
		}
	}
	
	/**
	 * 城市选择页面跳转回来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result intent changes the city; requestCode and resultCode are not
		// compared, and the label is updated to the new name.
		if(data != null) {
			cityName = data.getExtras().getString("cityName");
			cityCode = data.getExtras().getString("cityCode");
			chooseCity_textView.setText(cityName);
		}
	}

	
}
