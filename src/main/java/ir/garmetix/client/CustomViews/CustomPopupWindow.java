/*
 * Builds a drop-down popup menu of text items shown under an anchor view. Items are inflated into
 * a container inside one content view, and show attaches that view just before displaying it.
 * Touches outside close the popup, and each item runs its listener and then dismisses.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.R;

public class CustomPopupWindow extends PopupWindow {
    Context context;
    private View contentView;
    private ViewGroup items_root;


    private CustomPopupWindow(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public static CustomPopupWindow newInstance(Context context) {
        return new CustomPopupWindow(context);
    }

    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_menu, null);
        items_root = contentView.findViewById(R.id.popup_items_root);

        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public CustomPopupWindow addItem(String title, View.OnClickListener onClickListener) {
        // Inflated with no parent, so the item has no layout params until addView gives it the
        // container's.
        TextView tvItem = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popup, null);
        tvItem.setText(title);
        tvItem.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dismiss();
        });

        items_root.addView(tvItem);
        // Must come after addView, and the cast to LinearLayout.LayoutParams holds only when the
        // container is a LinearLayout. Each item gets an 8 dp margin on all four sides.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvItem.getLayoutParams();
        int margin = App.dpToPx(context, 8.0F);
        layoutParams.setMargins(margin, margin, margin, margin);
        tvItem.setLayoutParams(layoutParams);

        return this;
    }

    public void show(View anchor) {
        setContentView(contentView);
        showAsDropDown(anchor);
    }
}
