/*
 * Pager adapter over a fixed list of pre-built views. Each page is the list element itself: it is
 * added to the pager on instantiate and removed on destroy, and identity comparison matches views
 * to pages.
 */
package com.ixnorio.ios.screenlock;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter
        extends PagerAdapter {
    /**
     * The constructor replaces this list, and the passed list is used directly, so its size is
     * what getCount reports.
     */
    List items = new ArrayList();

    public ViewPagerAdapter(List items) {
        this.items = items;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.items.get(position));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.items.get(position));
        return this.items.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
