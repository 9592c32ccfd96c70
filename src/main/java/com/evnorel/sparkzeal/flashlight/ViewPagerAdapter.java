/*
 * Gives a pager one plain page per entry of bg, so the count equals the array length; each page is
 * built on demand as a View painted that colour and added to the container, then removed when the
 * pager drops it.
 */
package com.evnorel.sparkzeal.flashlight;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page per colour in bg, each a view filled with that colour.
 */
public class ViewPagerAdapter extends PagerAdapter {
	Context context;
	int[] bg;
	public ViewPagerAdapter(Context context, int[] bg) {
		this.context = context;
		this.bg = bg;
	}
	@Override
	public int getCount() {
		return bg.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is itself the key object that instantiateItem returns, so an identity
		// check matches a view to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = new View(context);
		page.setBackgroundColor(bg[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
