/*
 * A TextView that mirrors the pager's current page title. setViewPager installs a listener that
 * rewrites the text on each page selection, and sets the first title at once, so it must be called
 * after the pager has its adapter.
 */
package com.alviza.hairstyleswiththeirhands;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the title of the page in view and follows the pager as it moves.
 */
public class TitlePageIndicator extends TextView {

		public TitlePageIndicator(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setViewPager(final ViewPager pager) {
			// This setter replaces any listener the pager already had.
			pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setText(pager.getAdapter().getPageTitle(position));
				}
			});
			// A pager with no pages has no title to show.
			if (pager.getAdapter().getCount() > 0)
				setText(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		}
}
