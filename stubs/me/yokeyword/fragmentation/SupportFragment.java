// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation): a support Fragment
// that starts other fragments into its own container on the back stack, pops them, and passes
// results back to the fragment that started them.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    /** The activity this fragment is attached to. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    /** Adds toFragment into this fragment's container on top of it, as a new back-stack entry. */
    public void start(SupportFragment toFragment) {
        startOver(getFragmentManager(), this, getId(), toFragment);
    }

    /** Replaces this fragment by toFragment: this one is popped, then toFragment is started. */
    public void startWithPop(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        int containerId = getId();
        Fragmentation.pop(fm);
        startOver(fm, Fragmentation.topFragment(fm), containerId, toFragment);
    }

    /**
     * Starts toFragment; when it is popped, this fragment's onFragmentResult gets requestCode and
     * the result that toFragment set (RESULT_CANCELED and no data if it set none).
     */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }
        args.putInt(Fragmentation.KEY_REQUEST_CODE, requestCode);
        getFragmentManager().putFragment(args, Fragmentation.KEY_RESULT_TARGET, this);
        start(toFragment);
    }

    /** Pops the top fragment of this fragment's manager. */
    public void pop() {
        Fragmentation.pop(getFragmentManager());
    }

    /** The result handed to the starting fragment when this one (started for result) is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(Fragmentation.KEY_REQUEST_CODE))
            return;
        args.putInt(Fragmentation.KEY_RESULT_CODE, resultCode);
        args.putBundle(Fragmentation.KEY_RESULT_DATA, bundle);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    private void startOver(FragmentManager fm, SupportFragment from, int containerId, SupportFragment toFragment) {
        FragmentAnimator animator = _mActivity instanceof SupportActivity
                ? ((SupportActivity) _mActivity).getFragmentAnimator() : new FragmentAnimator();
        String tag = toFragment.getClass().getName();
        android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit())
                .add(containerId, toFragment, tag);
        if (from != null)
            transaction.hide(from);
        transaction.addToBackStack(tag).commit();
    }
}
