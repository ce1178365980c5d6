/*
 * Pages a ViewPager over views already inside its container, picked by the resource ids passed to
 * setIds; nothing is inflated or removed.
 */
package ir.garmetix.client.Adapters;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StaticViewPagerAdapter extends PagerAdapter {
    private List<Integer> Ids = new ArrayList<>();

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        // The page object is the child view found by its id, which is why isViewFromObject can
        // match by identity.
        return container.findViewById(Ids.get(position));
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        // The page stays in the container, where instantiateItem finds it again.
    }

    /**
     * Replaces the id list, refreshes the pager and returns this for chaining.
     */
    public StaticViewPagerAdapter setIds(List<Integer> ids) {
        Ids = ids;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return Ids.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
