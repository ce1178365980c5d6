/*
 * Asks where to receive the category item, offering either a typed address or one picked from the
 * user's saved addresses. The constructor wires the text field, a deselect link and a save-address
 * checkbox, and fills the field from the served record in withAnswers mode. It then builds a
 * recycler adapter over the shared userAddresses list. When App has a token, it loads saved
 * addresses through DataSender into that list. Selecting a saved address locks the text field and
 * the save option, and deselecting reverses this. getValue, hasValue and isSaveAddress all check
 * the adapter's selection first.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Adapters.MyAddressShowRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.UserAddress;
import ir.garmetix.client.Networks.DataSender;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class AddressLayout
      extends BaseLayout {


    /**
     * Its selection decides whether the typed or the saved address is the answer;
     * setSelectedItem(-1) is used throughout to clear it.
     */
    private MyAddressShowRecyclerViewAdapter userAddressAdapter;
    private EditText address;
    private TextView addressDeselected;
    /**
     * Container of the save-address checkbox, hidden until saved addresses load with fewer than
     * five entries.
     */
    private ConstraintLayout addressConst;
    private AppCompatCheckBox addressCheck;
    private TextView addressText;
    /**
     * Backing list handed to the adapter; the server callback refills this same instance rather
     * than replacing it, so the adapter keeps seeing it.
     */
    private List<UserAddress> userAddresses = new ArrayList<>();
    private RecyclerView myAddressRecycler;
    private MightyServe mightyServe;

    public AddressLayout(RootLayout rootLayout, MightyServe mightyServe) {
        this.rootLayout = rootLayout;
        this.mightyServe = mightyServe;


        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_address, null);
        // Title starts with the category title taken from the hosting QuestionsActivity.
        String title = ((QuestionsActivity) rootLayout.getContext()).category.categoryTitle + " را دقیقاً در چه آدرسی از شما دریافت کنیم؟";
        ((TextView) view.findViewById(R.id.title)).setText(title, TextView.BufferType.SPANNABLE);
        address = view.findViewById(R.id.address);
        addressDeselected = view.findViewById(R.id.addressDeselected);
        addressConst = view.findViewById(R.id.addressConst);
        // Hidden by default; only the address-load callback makes it visible.
        addressConst.setVisibility(View.GONE);
        addressCheck = view.findViewById(R.id.addressCheck);
        addressText = view.findViewById(R.id.addressText);
        myAddressRecycler = view.findViewById(R.id.myAddressRecycler);

        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // the adapter does not exist yet while setValue() fills the field in the constructor
                if (userAddressAdapter != null)
                    userAddressAdapter.setSelectedItem(-1);
                // Typing has already cleared any saved-address selection, so the typed text is the
                // answer by the time listeners are told.
                notifyValueChanged();
            }
        });

        // Returns from a picked saved address to typing. It does the same steps as tapping the
        // selected row again, and also moves focus to the field.
        addressDeselected.setOnClickListener(view -> {
            userAddressAdapter.setSelectedItem(-1);
            address.setEnabled(true);
            address.setBackgroundResource(R.drawable.style_gray_solid);
            address.requestFocus();
            addressDeselected.setVisibility(View.GONE);
            addressCheck.setEnabled(true);
            addressText.setEnabled(true);
            notifyValueChanged();
        });

        // Lets a tap on the label toggle the checkbox too.
        addressText.setOnClickListener(view -> {
            addressCheck.setChecked(!addressCheck.isChecked());
        });

        // Runs before the adapter is created, which is why the text watcher checks for a null
        // adapter.
        if (((QuestionsActivity) rootLayout.getContext()).withAnswers) {
            setValue();
            address.setEnabled(false);
        }
        myAddressRecycler.setLayoutManager(new LinearLayoutManager(rootLayout.getContext()));
        // Tapping an unselected row selects it, locks the text field and disables the save option,
        // matching isSaveAddress, which is false while a saved address is selected. Tapping the
        // selected row again clears the selection and restores typing.
        userAddressAdapter = new MyAddressShowRecyclerViewAdapter(rootLayout.getContext(), userAddresses, (item, itemView, position, type) -> {
            if (userAddressAdapter.getSelectedItemPosition() != position) {
                userAddressAdapter.setSelectedItem(position);
                address.setEnabled(false);
                // Resource 0 removes the field's background while a saved address is shown.
                address.setBackgroundResource(0);
                addressDeselected.setVisibility(View.VISIBLE);
                addressCheck.setEnabled(false);
                addressText.setEnabled(false);
                notifyValueChanged();
            } else {
                userAddressAdapter.setSelectedItem(-1);
                address.setEnabled(true);
                address.setBackgroundResource(R.drawable.style_gray_solid);
                addressDeselected.setVisibility(View.GONE);
                addressCheck.setEnabled(true);
                addressText.setEnabled(true);
                notifyValueChanged();
            }

        });
        myAddressRecycler.setAdapter(userAddressAdapter);
        // Without a token no request is made, so the list stays empty and the save option stays
        // hidden.
        if (App.hasToken()) {
            new DataSender(new IOnServiceResult() {
                @Override
                public <T> void onServiceResult(ServerResponse<T> response, int code) {
                    if (response.successful) {
                        userAddresses.clear();
                        // Unchecked cast: the response's return value is taken to be a List of
                        // UserAddress.
                        userAddresses.addAll((List<UserAddress>) response.returnValue);
                        // Example: three saved addresses show the save option, while five or more
                        // keep it hidden.
                        if (userAddresses.size() < 5) addressConst.setVisibility(View.VISIBLE);
                        userAddressAdapter.notifyDataSetChanged();
                    }
                }
            }).GetMyAddresses();
        }
    }

    public void setValue(){
        // Only fills the text and leaves the adapter selection alone, so getValue returns this
        // text.
        address.setText(mightyServe.address);
    }

    @Override
    public Object getValue() {
        if (address.getText() == null)
            return null;

        // A selected saved address wins over the typed text. With no selection, the typed text is
        // returned even when it is empty.
        if (userAddressAdapter.getSelectedItem() == null)
            return address.getText().toString();

        else return userAddressAdapter.getSelectedItem().address;
    }

    /**
     * True only when the save option is shown and checked, its label has text, and no saved
     * address is selected.
     */
    public boolean isSaveAddress() {
        return ((addressConst.getVisibility() == View.VISIBLE) && addressCheck.isChecked() && addressText.getText().length() > 0
                && userAddressAdapter.getSelectedItem() == null);
    }

    @Override
    public boolean hasValue() {
        // With no selection the typed text must be non-empty; with one, the saved address string
        // must be non-empty.
        if (userAddressAdapter.getSelectedItem() == null)
            return !(address.getText() == null || address.getText().toString().equals(""));
        return !(userAddressAdapter.getSelectedItem() == null || userAddressAdapter.getSelectedItem().address.equals(""));

    }

    @Override
    public void goOnEdit(boolean goOnEdit) {
        address.setEnabled(goOnEdit);
        onEditMode = goOnEdit;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }

}
