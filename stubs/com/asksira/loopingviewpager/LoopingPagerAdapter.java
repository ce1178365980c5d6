// Stand-in for LoopingViewPager's LoopingPagerAdapter (com.asksira.loopingviewpager): a PagerAdapter
// over a list whose pages the subclass inflates and binds. When infinite, a copy of the last item
// comes before the first page and a copy of the first item after the last page; the pager is moved
// from a copy to the real page once it settles there, so paging runs round the list.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    /**
     * The items. Subclasses extend this adapter as a raw type, where a List field would hand out
     * plain Objects; get is therefore generic in the type that the caller assigns.
     */
    protected ItemList itemList;
    private final boolean isInfinite;
    private ViewPager attachedPager;

    public LoopingPagerAdapter(Context context, List<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = new ItemList(itemList);
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    private boolean looping() {
        return isInfinite && itemList.size() > 1;
    }

    /** Index in itemList of the page at position. */
    private int getListPosition(int position) {
        if (!looping())
            return position;
        if (position == 0)
            return itemList.size() - 1;
        if (position == itemList.size() + 1)
            return 0;
        return position - 1;
    }

    @Override
    public int getCount() {
        return looping() ? itemList.size() + 2 : itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (looping() && container instanceof ViewPager && container != attachedPager)
            attach((ViewPager) container);
        int listPosition = getListPosition(position);
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void attach(ViewPager pager) {
        attachedPager = pager;
        // The first real page, once the pager has finished laying out its pages.
        pager.post(() -> {
            if (pager.getAdapter() == this && pager.getCurrentItem() == 0)
                pager.setCurrentItem(1, false);
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE || pager.getAdapter() != LoopingPagerAdapter.this || !looping())
                    return;
                int current = pager.getCurrentItem();
                if (current == 0 || current == getCount() - 1)
                    pager.setCurrentItem(getListPosition(current) + 1, false);
            }
        });
    }

    /** Read-only view of the adapter's items. */
    public static class ItemList {
        private final List<?> items;

        ItemList(List<?> items) {
            this.items = items != null ? items : new ArrayList<>();
        }

        @SuppressWarnings("unchecked")
        public <E> E get(int index) {
            return (E) items.get(index);
        }

        public int indexOf(Object item) {
            return items.indexOf(item);
        }

        public int size() {
            return items.size();
        }
    }
}
