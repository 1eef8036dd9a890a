/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each view is its own key object: it is
 * added to the container when the pager instantiates it and removed when the pager destroys it.
 * The list reference is stored as given.
 */
package com.alviza.hairstyleswiththeirhands;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages for the ViewPager: one view a step. A page's title is its tag.
 */
public class MainPageAdapter extends PagerAdapter {
		private List<View> mPages;

		public MainPageAdapter(List<View> pages) {
			mPages = pages;
		}

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = mPages.get(position);
			// The list's views are reused, so destroyItem must remove a page before it is added
			// again, or addView fails because the view still has a parent.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tag must be a CharSequence or null; any other type makes this cast throw.
			return (CharSequence) mPages.get(position).getTag();
		}
}
