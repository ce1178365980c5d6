/*
 * Shows two buttons that pass the choice between cash and non-cash straight to a CashCallBack,
 * keeping no value of its own. getValue gives null, and hasValue and hasProgress give false, so
 * this step carries no answer.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.view.LayoutInflater;
import android.widget.Button;

import ir.garmetix.client.Interfaces.CashCallBack;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.R;

public class CashTypeLayout
        extends BaseLayout
{
    public CashTypeLayout(RootLayout rootLayout, CashCallBack callBack) {
        this.rootLayout = rootLayout;
        this.view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_cash_type, null);
        Button cash = view.findViewById(R.id.cash);
        Button nonCash = view.findViewById(R.id.non_cash);

        // The callback is invoked on each tap; nothing here records which button was pressed.
        cash.setOnClickListener(view -> callBack.cash());
        nonCash.setOnClickListener(view -> callBack.nonCash());
    }
    
    @Override
    public Object getValue() {
        return null;
    }
    
    @Override
    public boolean hasValue() {
        return false;
    }
    
    @Override
    public void goOnEdit(boolean goOnEdit) {
    
    }
    
    @Override
    public boolean hasProgress() {
        return false;
    }
}
