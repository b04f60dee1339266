/*
 * Shows the signed-in user's payment records in a pull-to-refresh list and opens ResultActivity
 * for a tapped record. onCreate builds the views first and loads data only when checkLogin passes.
 * onActivityResult closes the screen if MainApplication.user is null and otherwise loads again.
 * Every load, first or refresh, builds the same request map and queues a PaymentRecordCommand on
 * CommandService. Its callback refills recordList, the same list object the RecordAdapter was
 * given, and then notifies the adapter. Item taps read fields from recordList by position and pass
 * them as extras.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.nontax.MainApplication;
import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.adapter.RecordAdapter;
import com.zenronix.nontax.bean.PaymentRecordVo;
import com.zenronix.nontax.command.PaymentRecordCommand;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.command.base.ICallBack;
import com.zenronix.nontax.jsontools.JsonResults;
import com.zenronix.nontax.service.CommandService;
import com.zenronix.nontax.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:查看缴费记录
 * 1. 调用接口,获取缴费记录,以及给用户的缴费成功状态.
 * 2. 点击对应单子上去到结果页面.
 */
public class RecordActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Simple class name of this activity, passed as the "flag" extra when ResultActivity is
     * opened.
     */
    public static final String FLAG = RecordActivity.class.getSimpleName();
    private ImageButton title_back_imageButton;
    private TextView title_textView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout title_layout;
    private LinearLayout loading_layout;
    private ListView listView;
    private RecordAdapter adapter;

    /**
     * One list instance shared with the adapter. Loads clear and refill it in place rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private List<PaymentRecordVo> recordList;

    /**
     * Load modes for initData(int). FIRST_TAG also shows the full-screen loading layout, while
     * REFRESH_TAG relies on the swipe spinner alone. Only the two values being different matters.
     */
    private static final int FIRST_TAG = 1000;
    private static final int REFRESH_TAG = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        // Views and the adapter must exist before any load, because the load and its callback
        // touch loading_layout, swipeRefreshLayout and recordList.
        initView();
        if (checkLogin(this)) {
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs on return from any activity started for a result. With no user the screen closes;
        // otherwise the list reloads in first-load mode.
        if (MainApplication.user == null) {
            finish();
        } else {
            initData();
        }
    }

    private void initView() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
        title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
        title_textView.setText("交通违法罚款缴费记录");
        title_back_imageButton.setVisibility(View.VISIBLE);
        title_back_imageButton.setOnClickListener(this);

        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.record_swipeRefreshLayout);
        listView = (ListView) this.findViewById(R.id.record_listView);
        swipeRefreshLayout.setOnRefreshListener(this);

        recordList = new ArrayList<PaymentRecordVo>();
        adapter = new RecordAdapter(RecordActivity.this, recordList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        initData(FIRST_TAG);
    }

    @Override
    public void onRefresh() {
        initData(REFRESH_TAG);
    }

    /**
     * Shared loader for the first load and for pull-to-refresh. The tag only decides whether the
     * loading layout is shown before the request.
     */
    private void initData(final int tag) {
        if (tag == FIRST_TAG) {
            loading_layout.setVisibility(View.VISIBLE);
        }

        // The filter keys are put in with null values, and paging is fixed at page 1 with a count
        // of 100000000. Every load therefore asks for one large first page.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", MainApplication.userId);
        paramMap.put("mercId", "1001");
        paramMap.put("userNum", null);
        paramMap.put("startTime", null);//开始时间
        paramMap.put("endTime", null);//结束时间
        paramMap.put("orderNo", null);//订单号
        paramMap.put("page", "1");
        paramMap.put("count", "100000000");

        PaymentRecordCommand command = new PaymentRecordCommand(paramMap);
        command.addCallBack("", new ICallBack<JsonResults<List<PaymentRecordVo>>>() {
            @Override
            public void callBack(AbstractCommand<JsonResults<List<PaymentRecordVo>>> absCmd, JsonResults<List<PaymentRecordVo>> returnValue, Exception ex) {
                // Both indicators are cleared before the outcome is checked, so an exception or a
                // non-200 status still stops the spinner and hides the loading layout.
                swipeRefreshLayout.setRefreshing(false);
                loading_layout.setVisibility(View.GONE);

                if (ex != null || returnValue == null) {
                    ToastUtils.show(RecordActivity.this, "访问异常！请检查网络设置！");
                } else {
                    if (returnValue.getStatus() == 200) {
                        // Clear then addAll keeps the reference the adapter holds. An empty rows
                        // result leaves the list blank, and the adapter is still notified so old
                        // rows disappear.
                        recordList.clear();
                        recordList.addAll(returnValue.getRows());
                        if (recordList.size() == 0) {
                            adapter.notifyDataSetChanged();
                            ToastUtils.show(RecordActivity.this, "没有缴费记录!");
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(RecordActivity.this, returnValue.getMessage());
                    }
                }
            }
        });

        // The request goes to the front of the CommandService queue rather than the back.
        CommandService.addTaskAtFirst(command);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_imageButton:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes recordList directly. It matches what is on screen because the
        // adapter was built on that same list.
        Intent intent = new Intent(RecordActivity.this, ResultActivity.class);
        intent.putExtra("flag", FLAG);
        intent.putExtra("state", recordList.get(position).getState());
        intent.putExtra("billDesc", recordList.get(position).getRemark());
        intent.putExtra("barCd", recordList.get(position).getBarCd());
        intent.putExtra("usrInfo", recordList.get(position).getUsrInfo());
        intent.putExtra("chargeIdx", recordList.get(position).getChargeIdx());
        startActivity(intent);
    }
}
