/*
 * Backs a three-page ViewPager whose pages are views already present in the layout and are never
 * inflated. Each position maps to an included view found by id, and getPageTitle gives a fixed
 * label for each of the same three positions. Pages are neither created nor removed here; the
 * pager only moves between these existing views.
 */
package ir.garmetix.client.Adapters;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import ir.garmetix.client.R;

public class FilterViewPagerAdapter extends PagerAdapter {

    @Override
    public Object instantiateItem(View collection, int position) {
        // getCount returns 3, so the pager only asks for positions 0 to 2, and each of them sets a
        // real view id below.
        int view_id = 0;

        switch (position)
        {
            case 0:
                view_id = R.id.include_branch;
                break;
            case 1:
                view_id = R.id.include_province;
                break;
            case 2:
                view_id = R.id.include_category;
                break;
        }

        // The page object is the view itself, which is why isViewFromObject can compare the two by
        // identity.
        return collection.findViewById(view_id);
    }

    @Override
    public void destroyItem(View collection, int position, Object object) {
        // The page stays in the layout, where instantiateItem finds it again.
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles follow the order used in instantiateItem: include_branch, then
        // include_province, then include_category.
        String val = "";

        switch (position){
            case 0:
                val = "مرکز خیریه";
                break;
            case 1:
                val = "استان";
                break;
            case 2:
                val = "دسته بندی";
                break;
        }

        return val;
    }
}
