/*
 * Common base for the app's fragments. On attach it records the hosting BaseActivity as parent and
 * builds a DataSender that reports back to this fragment through IOnServiceResult, so subclasses
 * send requests via mDataSender and handle replies in onServiceResult. If attach could not set
 * parent, onCreate and then onActivityCreated each try to resolve it again.
 */
package ir.garmetix.client.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Networks.DataSender;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements IOnServiceResult {

    protected DataSender mDataSender;
    protected BaseActivity parent = null;
    public ILoading loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity)
            this.parent=(BaseActivity)context;
        // Recreated on every attach with this fragment as its listener; mDataSender stays null
        // until the first attach.
        mDataSender = new DataSender(this);
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Resets both flags to false on every creation, so the fragment starts out marked as not
        // user-visible and adding no menu items.
        setUserVisibleHint(false);
        setMenuVisibility(false);

        if (App.isNullOrEmpty(parent))
        {
            Context c= getContext();
            if (c instanceof BaseActivity)
                parent= (BaseActivity) c;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (App.isNullOrEmpty(parent))
        {
            parent=(BaseActivity)getActivity();
        }
    }

    // Falls back to the application context when the fragment is detached
    @Override
    public Context getContext() {
        Context context = super.getContext();
        return context ==null?App.getAppContext():context;
    }
}
