/*
 * Presents a full-screen dialog whose inner panel slides up and lists ListDialog rows in a
 * RecyclerView. It closes with a slide-down after a row tap, a tap on the cancel label, a backdrop
 * tap or the back key. Callers build it through newInstance, then optionally call setTitle,
 * setAdapter and setCustomCancelable. Every closing path goes through dismissWithAnimation. The
 * cancelable field gates the backdrop and the back key, while the cancel label and row taps close
 * the dialog regardless.
 */
package ir.garmetix.client.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import ir.garmetix.client.Models.ORM.ListDialog;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListDialog extends Dialog {
    private TextView text;
    private RecyclerView dialogList;
    public TextView cancel;
    private ConstraintLayout root;
    public ConstraintLayout mainRoot;
    /**
     * Starts false, so backdrop taps and the back key are ignored until setCustomCancelable(true)
     * is called.
     */
    private boolean cancelable;
    /**
     * Set only by the single-context constructor, which is the one newInstance uses; both slide
     * animations load from it.
     */
    private Context mContext;

    private CustomListDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    private CustomListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private CustomListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_list_dialog);
        setCancelable(false);
        mainRoot = findViewById(R.id.mainRoot);
        root = findViewById(R.id.root);
        text = findViewById(R.id.text);
        dialogList = findViewById(R.id.dialogList);
        cancel = findViewById(R.id.cancel);

        // mainRoot fills the window, so a tap outside the inner panel lands here. The field is
        // read at tap time, so a later setCustomCancelable still takes effect.
        mainRoot.setOnClickListener(view -> {
            if (cancelable)
                dismissWithAnimation();
        });

        cancel.setOnClickListener(view -> {
            dismissWithAnimation();
        });

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The entry animation starts while the dialog is being built, before show. It runs on the
        // inner root only, so the full-screen backdrop does not move.
        Animation slide_up = AnimationUtils.loadAnimation(mContext,
                R.anim.dialog_move_up);

        root.startAnimation(slide_up);


    }

    public CustomListDialog setTitle(String title) {
        text.setText(title);
        text.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * Replaces any earlier layout manager and adapter. Each row click both reports the item to the
     * listener and closes the dialog.
     */
    public CustomListDialog setAdapter(ArrayList<ListDialog> listDialogs, ListDialogOnItemClickListener itemClickListener) {
        dialogList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ListDialogAdapter(getContext(), listDialogs, itemClickListener);
        dialogList.setAdapter(mAdapter);

        return this;
    }

    public ListDialogAdapter mAdapter;


    public static CustomListDialog newInstance(Context context) {
        return new CustomListDialog(context);
    }

    /**
     * Both flags are set because this class's backdrop and back-key handlers read the field, not
     * the Dialog's own flag.
     */
    public CustomListDialog setCustomCancelable(boolean cancelable) {
        setCancelable(cancelable);
        this.cancelable = cancelable;
        return this;
    }

    public class ListDialogAdapter extends RecyclerView.Adapter {
        private List<ListDialog> mData;
        private Context context;
        private ListDialogOnItemClickListener listener;


        public ListDialogAdapter(Context context, List<ListDialog> data, ListDialogOnItemClickListener listener) {
            this.context = context;
            this.mData = data;
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(context).inflate(R.layout.row_list_dialog, parent, false);
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ListDialog item = mData.get(position);
            ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.title.setText(item.title);

            // The listener receives the item, the tapped row and item.id, and it runs before the
            // exit animation starts.
            viewHolder.root.setOnClickListener(view -> {
                listener.onClick(item, view, item.id);
                dismissWithAnimation();
            });
        }

        @Override
        public int getItemCount() {
            return this.mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ConstraintLayout root;


            ViewHolder(View view) {
                super(view);
                root = view.findViewById(R.id.root);
                title = view.findViewById(R.id.title);

            }
        }
    }

    /**
     * The real dismiss is posted 150 ms later on the calling thread's looper, so the slide-down
     * can play first. That delay is fixed here and is not read from the animation.
     */
    private void dismissWithAnimation() {
        Animation slide_down = AnimationUtils.loadAnimation(mContext,
                R.anim.dialog_move_down);

        root.startAnimation(slide_down);
        new Handler().postDelayed(this::dismiss, 150);
    }

    /**
     * Replaces the default handling, so the back key closes with the exit animation and does
     * nothing while cancelable is false.
     */
    @Override
    public void onBackPressed() {
        if (cancelable)
            dismissWithAnimation();
    }

    public interface ListDialogOnItemClickListener {
        void onClick(ListDialog listDialog, View view, int id);
    }

}
