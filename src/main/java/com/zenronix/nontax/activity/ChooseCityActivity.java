/*
 * Lists cities from the city_list array by name and returns the tapped city's name and code to the
 * caller with RESULT_OK. Leaving by the back button finishes without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;

/**
 * 选择城市: 返回 "cityName" 与 "cityCode"
 */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View title_layout;
	private TextView title_textView;
	private ImageButton title_back_imageButton;
	private ListView city_listView;

	/** city_list 的每项为 "城市名/城市代码" */
	private String[] citys;
	private String[] cityNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		citys = getResources().getStringArray(R.array.city_list);
		// cityNames is built index for index from citys, so a list position also indexes citys in
		// onItemClick; an entry with no slash is shown whole.
		cityNames = new String[citys.length];
		for (int i = 0; i < citys.length; i++) {
			cityNames[i] = citys[i].split("/")[0];
		}
		initView();
	}

	private void initView() {
		title_layout = findViewById(R.id.title_layout);
		title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
		title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
		title_textView.setText("选择城市");
		title_back_imageButton.setVisibility(View.VISIBLE);
		title_back_imageButton.setOnClickListener(this);

		city_listView = (ListView) findViewById(R.id.list_listView);
		city_listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames));
		city_listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_imageButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Re-splits the raw entry: for an entry Name/0101, city[0] is Name and city[1] is 0101,
		// and anything after a second slash is dropped.
		String[] city = citys[position].split("/");
		Intent data = new Intent();
		data.putExtra("cityName", city[0]);
		data.putExtra("cityCode", city[1]);
		setResult(RESULT_OK, data);
		finish();
	}
}
