/*
 * Binds a list of payment records to an AdapterView, one row per record. Each row shows the
 * merchant name and account number, the amount in yuan, the payment date and a state label. Rows
 * are recycled through a Holder kept in each view's tag, so findViewById runs only when a new row
 * is inflated.
 */
package com.zenronix.nontax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenronix.nontax.R;
import com.zenronix.nontax.bean.PaymentRecordVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<PaymentRecordVo> mList;

    public RecordAdapter(Context context, List<PaymentRecordVo> list) {
        mContext = context;
        // Keeps the caller's list itself, so later changes to it show once notifyDataSetChanged is
        // called. A null list makes getCount throw.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place and not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_record_item, null);
            holder.typeName_orderNo_textView = (TextView) convertView.findViewById(R.id.typeName_orderNo_textView);
            holder.money_textView = (TextView) convertView.findViewById(R.id.money_textView);
            holder.time_TextView = (TextView) convertView.findViewById(R.id.time_TextView);
            holder.state_textView = (TextView) convertView.findViewById(R.id.state_textView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // State 1 shows unpaid, 2 paid successfully and 3 payment failed. Any other value leaves
        // the label empty, and that empty string also clears text left by a recycled row.
        int state = mList.get(position).getState();

        String stateStr = "";

        if (1 == state) {
            stateStr = "未缴费";
        } else if (2 == state) {
            stateStr = "缴费成功";
        } else if (3 == state) {
            stateStr = "缴费失败";
        }

        holder.typeName_orderNo_textView.setText(mList.get(position).getMercName() + ": " + mList.get(position).getUserNum());
        holder.money_textView.setText(mList.get(position).getMoney() + "元");

        // payTime is read as milliseconds since the epoch and formatted as year, month and day
        // with Chinese unit characters, in the device's default time zone.
        holder.time_TextView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(mList.get(position).getPayTime())));

        holder.state_textView.setText(stateStr);

        return convertView;
    }

    private class Holder {
        private TextView typeName_orderNo_textView;
        private TextView money_textView;
        private TextView time_TextView;
        private TextView state_textView;
    }
}
