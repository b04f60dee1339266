/*
 * Loads notice titles from the server when opened and lists them; tapping a title opens
 * WebViewActivity with that notice's content. initData shows a loading dialog and queues a
 * DynamicCommand at the front of CommandService's queue. The command's callback runs on the main
 * thread, where it dismisses the dialog and fills the list. dynamicList and titleList are kept in
 * the same order, so a list position indexes both.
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
import com.zenronix.nontax.bean.DynamicListVo;
import com.zenronix.nontax.command.DynamicCommand;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.command.base.ICallBack;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.service.CommandService;
import com.zenronix.nontax.util.ToastUtils;
import com.zenronix.nontax.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 非税动态: 公告标题列表，点击查看公告内容
 */
public class DynamicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View title_layout;
	private TextView title_textView;
	private ImageButton title_back_imageButton;
	private ListView dynamic_listView;

	/**
	 * Holds the fetched notices; titleList holds their titles at the same indexes and is the list
	 * the adapter shows.
	 */
	private List<DynamicListVo.DynamicVo> dynamicList = new ArrayList<DynamicListVo.DynamicVo>();
	private List<String> titleList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
		initData();
	}

	private void initView() {
		title_layout = findViewById(R.id.title_layout);
		title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
		title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
		title_textView.setText("非税动态");
		title_back_imageButton.setVisibility(View.VISIBLE);
		title_back_imageButton.setOnClickListener(this);

		dynamic_listView = (ListView) findViewById(R.id.list_listView);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titleList);
		dynamic_listView.setAdapter(adapter);
		dynamic_listView.setOnItemClickListener(this);
	}

	private void initData() {
		LoadingDialog.show(this);
		DynamicCommand command = new DynamicCommand(new HashMap<String, String>());
		command.addCallBack("", new ICallBack<JsonResults<DynamicListVo>>() {
			@Override
			public void callBack(AbstractCommand<JsonResults<DynamicListVo>> command,
					JsonResults<DynamicListVo> jsonResult, Exception ex) {
				LoadingDialog.dismiss();
				// There are three outcomes. An exception or no response gives a network toast, and
				// a status other than 200 shows the server message. A 200 with a non-null first
				// list fills the screen, while a 200 with a null list leaves it empty without a
				// message.
				if (ex != null || jsonResult == null) {
					ToastUtils.show(DynamicActivity.this, "访问异常！请检查网络设置！");
				} else if (jsonResult.getStatus() != 200) {
					ToastUtils.show(DynamicActivity.this, jsonResult.getMessage());
				} else if (jsonResult.getResult().getFirst() != null) {
					dynamicList.addAll(jsonResult.getResult().getFirst());
					// Both lists start empty and initData runs once, from onCreate, so walking all
					// of dynamicList adds exactly one title per notice.
					for (DynamicListVo.DynamicVo vo : dynamicList) {
						titleList.add(vo.getNoticeTitle());
					}
					// The adapter wraps titleList itself, so it must be told that the backing list
					// changed before the ListView redraws.
					adapter.notifyDataSetChanged();
				}
			}
		});
		CommandService.addTaskAtFirst(command);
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
		Intent intent = new Intent(this, WebViewActivity.class);
		// The flag extra names this activity, and content carries the tapped notice's body text.
		intent.putExtra("flag", "DynamicActivity");
		intent.putExtra("content", dynamicList.get(position).getNoticeContext());
		startActivity(intent);
	}
}
