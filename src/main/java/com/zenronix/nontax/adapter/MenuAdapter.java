/*
 * Builds one centered TextView per MenuBean for an AdapterView, placing the bean's drawable
 * resource above its title.
 */
package com.zenronix.nontax.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenronix.nontax.bean.MenuBean;

import java.util.List;

/**
 * 首页菜单适配器: 每项是图标在上、标题在下的文字
 */
public class MenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuBean> mList;

	public MenuAdapter(Context context, List<MenuBean> list) {
		mContext = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view when one is given, which assumes every row is a TextView; all
		// properties are set again, so no stale title or icon remains.
		TextView menuView = convertView == null ? new TextView(mContext) : (TextView) convertView;
		menuView.setGravity(Gravity.CENTER);
		menuView.setText(mList.get(position).getMenuTitle());
		// The second argument is the top drawable; a resource id of 0 sets no drawable there.
		menuView.setCompoundDrawablesWithIntrinsicBounds(0, mList.get(position).getMenuImageRes(), 0, 0);
		return menuView;
	}
}
