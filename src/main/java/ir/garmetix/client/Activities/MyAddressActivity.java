/*
 * Lists the user's saved addresses and lets the user add, edit and delete them, with a limit of
 * five counted on the loaded list. Requests go through mDataSender under callback ids: 540 loads
 * the list, 550 saves a new address, 560 updates the selected one and 570 deletes one.
 * onServiceResult reloads the list after each of 550, 560 and 570. Two loading indicators are kept
 * apart by loadingType: 0 swaps the save button for its spinner, and 1 shows the list spinner.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;

import ir.garmetix.client.Adapters.MyAddressRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.UserAddress;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity implements ILoading, OnItemClickListener<UserAddress>
{
    Intent intent;

    public ConstraintLayout parent_scroll;

    private ProgressBar progress, listProgress;
    public ImageView mainTop_Water;
    private CustomEditText edtAddress;

    private RecyclerView AddressRecycler;
    private AppCompatImageView btnSave;
    private String enteredAddress = "";

    private MyAddressRecyclerViewAdapter userAddressAdapter;
    /**
     * Passed to the adapter's constructor; it is cleared and refilled in place and never
     * reassigned.
     */
    private List<UserAddress> userAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);

        edtAddress = findViewById(R.id.edtAddress);
        btnSave = findViewById(R.id.btnSave);
        progress = findViewById(R.id.progress);
        listProgress = findViewById(R.id.listProgress);
        AddressRecycler = findViewById(R.id.AddressRecycler);
        mainTop_Water = findViewById(R.id.info_Top_Water);
        parent_scroll = findViewById(R.id.parent);
        intent = getIntent();

        findViewById(R.id.back).setOnClickListener(v ->
                                                   {
                                                       finish();
                                                       AndroidNetworking.forceCancel("MH");
                                                   });

        // The checks run in order: empty text, the five-address limit, then connectivity. Each
        // refusal calls endLoading so the save button is visible again.
        btnSave.setOnClickListener(v -> {
            enteredAddress = String.valueOf(edtAddress.getText());
            if (enteredAddress.length() == 0)
            {
                endLoading();
                App.customToast(this, "لطفا آدرس را وارد نمایید");
            } else if (userAddresses.size() >= 5)
            {
                endLoading();
                App.customToast(this, "امکان ثبت بیشتر از پنج مورد وجود ندارد");
            } else if (!checkInternetAndStartLoading())
            {
                endLoading();
                App.customToast(this, getString(R.string.network_not_connected));
            } else
                mDataSender.setCallBackID(550).UserAddress(new UserAddress(enteredAddress));
        });

        AddressRecycler.setLayoutManager(new LinearLayoutManager(this));
        userAddressAdapter = new MyAddressRecyclerViewAdapter(this, userAddresses, this);
        AddressRecycler.setAdapter(userAddressAdapter);

        // The first load uses loadingType 1, so only the list spinner shows while the save button
        // stays usable.
        if (!checkInternetAndStartLoading(1))
        {
            endLoading(1);
            App.customToast(this, getString(R.string.network_not_connected));
        } else
            mDataSender.setCallBackID(540).GetMyAddresses();
    }

    @Override
    public <T> void onServiceResult(ServerResponse<T> res, int callBackID)
    {
        if (res.successful)
        {
            switch (callBackID)
            {
                case 540:
                    // Clearing before adding makes a reload replace the rows instead of appending
                    // to them.
                    userAddresses.clear();
                    userAddresses.addAll((List<UserAddress>) res.returnValue);
                    userAddressAdapter.notifyDataSetChanged();
                    endLoading(1);
                    break;

                case 550:
                    // Empties the input and restores the save button, then falls through into the
                    // reload below.
                    edtAddress.setText("");
                    endLoading();
                    // falls through: reload the list after saving
                case 560:
                case 570:
                    // Clearing the selection before the reload means the next edit tap on a row
                    // selects it again first.
                    userAddressAdapter.setSelectedItem(-1);
                    if (!checkInternetAndStartLoading(1))
                    {
                        endLoading(1);
                        App.customToast(this, getString(R.string.network_not_connected));
                    } else
                        mDataSender.setCallBackID(540).GetMyAddresses();
                    break;

            }
        } else
        {
            // On failure, both loadings are ended and the server's message is shown.
            endLoading();
            endLoading(1);
            App.customToast(this, res.response);
        }
    }

    @Override
    public void onClick(UserAddress item, final View view, int position, ProgressBar progressBar)
    {
        // Dispatches on the id of the clicked child view, since the adapter reports taps from more
        // than one button through this single callback.
        switch (view.getId())
        {
            case R.id.btnDelete:
                // The delete request is sent only from the positive button. The negative button
                // does nothing, and the dialog can be cancelled.
                CustomDialog.newInstance(this)
                            .setText("از حذف آدرس مطمئنید؟")
                            .setPositiveButton("بله", v -> mDataSender.setCallBackID(570).DeleteUserAddress(item.id))
                            .setNegativeButton("خیر", v -> {})
                            .setCustomCancelable(true)
                            .show();
                break;
            case R.id.btnEdit:
                // Editing takes two taps on the same row: the first selects it, and the second
                // sends the adapter's selected item under id 560. A tap on another row only moves
                // the selection.
                if (userAddressAdapter.getSelectedItemPosition() != position)
                    userAddressAdapter.setSelectedItem(position);
                else
                    mDataSender.setCallBackID(560).UserAddress(userAddressAdapter.getSelectedItem());

                break;
        }
    }

    @Override
    public boolean checkInternetAndStartLoading(int loadingType)
    {
        // An unknown type changes no views but still returns the connectivity result.
        switch (loadingType)
        {
            case 0:
                btnSave.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                break;
            case 1:
                listProgress.setVisibility(View.VISIBLE);
                break;
        }
        return App.isNetworkConnected(this);
    }

    @Override
    public boolean checkInternetAndStartLoading()
    {
        // The no-argument ILoading methods map to type 0, the save button's spinner.
        return checkInternetAndStartLoading(0);
    }

    @Override
    public void endLoading(int loadingType)
    {
        switch (loadingType)
        {
            case 0:
                btnSave.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                break;
            case 1:
                listProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void endLoading()
    {
        endLoading(0);
    }

    @Override
    public void onBackPressedSupport()
    {
        // Finishes without calling the base back handling, then cancels requests tagged "MH".
        finish();
        AndroidNetworking.forceCancel("MH");
    }
}
