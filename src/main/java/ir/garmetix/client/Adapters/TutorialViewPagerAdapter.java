/*
 * Feeds a pager a fixed three pages, each a TutorialViewPagerFragment built from its position 0, 1
 * or 2.
 */
package ir.garmetix.client.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.garmetix.client.Fragments.TutorialViewPagerFragments.TutorialViewPagerFragment;

public class TutorialViewPagerAdapter extends FragmentPagerAdapter {
    
    public TutorialViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        return TutorialViewPagerFragment.newInstance(position);
    }
    
    @Override
    public int getCount() {
        // getItem is only asked for positions below this count.
        return 3;
    }
}
