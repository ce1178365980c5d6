/*
 * Shows a modal receipt dialog with a person's name, an amount, a date and an order code, filled
 * either from a MightyTransaction or one field at a time. Callers get an instance only through
 * newInstance, chain the setters, and then call show. Each setter writes straight into a view that
 * init looked up once, and returns the same dialog. The single action button runs the caller's
 * listener and then dismisses the dialog.
 */
package ir.garmetix.client.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.Util;

public class CustomInvoiceDialog extends Dialog {
    private TextView personName;
    private TextView price;
    private TextView invoiceNumber;
    private TextView date;
    private CustomButton cashButton;

    private CustomInvoiceDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private CustomInvoiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private CustomInvoiceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Runs from every constructor, so each dialog starts without a title bar and not cancelable.
     * The window is stretched to full width with wrap-content height and given a transparent
     * background, so only the layout's own drawing shows.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_invoice_dialog);
        setCancelable(false);
        personName = findViewById(R.id.person_name);
        price = findViewById(R.id.price);
        date = findViewById(R.id.date);
        invoiceNumber = findViewById(R.id.invoice_number);
        cashButton = findViewById(R.id.cash_btn);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public CustomInvoiceDialog setMightyTransaction(MightyTransaction mightyTransaction) {
        // A null or empty fullName falls back to a fixed placeholder label, and the price gets a
        // fixed unit suffix. user and bankTransaction must be non-null, or this throws.
        personName.setText(mightyTransaction.user.fullName == null || mightyTransaction.user.fullName.equals("") ? "کاربر مهمان" : mightyTransaction.user.fullName);
        price.setText(String.format("%s تومان", mightyTransaction.bankTransaction.payPrice));
        date.setText(Util.miladiToJalali(mightyTransaction.createDate));
        invoiceNumber.setText(mightyTransaction.bankTransaction.orderCode);

        return this;
    }

    public CustomInvoiceDialog setPersonName(String personName) {
        this.personName.setText(personName);
        return this;
    }

    public CustomInvoiceDialog setPrice(String price) {
        this.price.setText(String.format("%s تومان", price));
        return this;
    }

    public CustomInvoiceDialog setDate(String date) {
        this.date.setText(date);
        return this;
    }

    public CustomInvoiceDialog setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber.setText(invoiceNumber);
        return this;
    }

    public static CustomInvoiceDialog newInstance(Context context) {
        return new CustomInvoiceDialog(context);
    }

    public CustomInvoiceDialog setCustomCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * The wrapped listener runs before dismiss. A null listener makes every click on the button
     * throw.
     */
    public CustomInvoiceDialog setButton(View.OnClickListener onClickListener) {
        cashButton.setOnClickListener(view -> {
            onClickListener.onClick(view);
            dismiss();
        });
        return this;
    }
}
