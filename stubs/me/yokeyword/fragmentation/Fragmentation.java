// Stand-in for Fragmentation (me.yokeyword.fragmentation): the global set-up the app installs once,
// and the back-stack helpers shared by SupportActivity and SupportFragment.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class Fragmentation {

    /** Stack view shown as a floating bubble (a debugging aid of the library). */
    public static final int BUBBLE = 2;

    static final String KEY_REQUEST_CODE = "fragmentation_request_code";
    static final String KEY_RESULT_TARGET = "fragmentation_result_target";
    static final String KEY_RESULT_CODE = "fragmentation_result_code";
    static final String KEY_RESULT_DATA = "fragmentation_result_data";

    private static volatile Fragmentation instance;

    private final int stackViewMode;

    private Fragmentation(int stackViewMode) {
        this.stackViewMode = stackViewMode;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode;

        /** The stack view only appears in the library's debug mode, which the app never turns on. */
        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(stackViewMode);
            return instance;
        }
    }

    /** The visible SupportFragment on top of the manager's fragments, or null. */
    static SupportFragment topFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden())
                return (SupportFragment) f;
        }
        return null;
    }

    /**
     * Pops the last back-stack entry. When the fragment it removes was started for a result, the
     * fragment that started it gets onFragmentResult.
     */
    static void pop(FragmentManager fm) {
        SupportFragment top = topFragment(fm);
        fm.popBackStackImmediate();
        if (top == null)
            return;
        Bundle args = top.getArguments();
        if (args == null || !args.containsKey(KEY_REQUEST_CODE))
            return;
        Fragment target = fm.getFragment(args, KEY_RESULT_TARGET);
        if (target instanceof SupportFragment)
            ((SupportFragment) target).onFragmentResult(args.getInt(KEY_REQUEST_CODE),
                    args.getInt(KEY_RESULT_CODE, 0), args.getBundle(KEY_RESULT_DATA));
    }
}
