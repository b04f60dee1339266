/*
 * Pages a fixed list of ImageViews: each page adds the list's own view to the pager and removes it
 * when destroyed, and the returned key is that same view.
 */
package com.zenronix.nontax.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页轮播图适配器
 */
public class BennerAdapter extends PagerAdapter {
	private List<ImageView> mList;

	public BennerAdapter(Context context, List<ImageView> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Keys are the views themselves, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mList.get(position));
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
