/*
 * Shows the child transactions of a quick pay row, one row per transaction: the paid amount, the
 * problem category icon and title, and the branch name. Rows come from a single layout and forward
 * taps to the listener that PaymentsAdapter passes in.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.R;

import java.util.List;

public class PaymentsChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // data
    Context context;
    /**
     * Held by reference; PaymentsAdapter passes each parent's children list here directly.
     */
    List<MightyTransaction> mData;
    OnItemClickListener<MightyTransaction> listener;

    public PaymentsChildAdapter(Context context, List<MightyTransaction> data, OnItemClickListener<MightyTransaction> listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.payment_child_rows, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids, when enabled, use the transaction's categoryId.
        return mData.get(position).categoryId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MightyTransaction item = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The amount is negated before formatting, so a stored amount of -50000 reaches
        // App.addComma as the string 50000 and is shown with the currency label.
        viewHolder.serveStatus.setText(App.addComma(String.valueOf(-item.amount))+" تومان");
        // As with problem rows in PaymentsAdapter, item.problem, its category and its branch are
        // read without null checks. A null or empty fontIcon gives a blank icon.
        viewHolder.icon.setText(item.problem.problemCategory.fontIcon == null || item.problem.problemCategory.fontIcon.equals("") ? "" :
                Html.fromHtml(item.problem.problemCategory.fontIcon).toString());
        viewHolder.serveText.setText(item.problem.problemCategory.categoryTitle);
        // On every bind the branch name is forced visible and the badge and menu are hidden, since
        // this list shows no badge or menu.
        viewHolder.branchName.setVisibility(View.VISIBLE);
        viewHolder.branchName.setText(item.problem.branch.name);
        viewHolder.serveBadge.setVisibility(View.GONE);
        viewHolder.menu_serve.setVisibility(View.GONE);

        // listener
        viewHolder.rootStatus1.setOnClickListener(v -> listener.onClick(item, v, mData.indexOf(item), null));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // view holder
    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootStatus1;
        TextView serveStatus;
        TextView icon;
        TextView serveText;
        TextView serveBadge;
        TextView branchName;
        ImageView menu_serve;

        ViewHolder(View itemView) {
            super(itemView);

            rootStatus1 = itemView.findViewById(R.id.rootStatus1);
            serveStatus = itemView.findViewById(R.id.serveStatus);
            // The icon field is looked up under the serveicon id.
            icon = itemView.findViewById(R.id.serveicon);
            serveText = itemView.findViewById(R.id.serveText);
            serveBadge = itemView.findViewById(R.id.serveBadge);
            branchName = itemView.findViewById(R.id.branchName);
            menu_serve = itemView.findViewById(R.id.menu_serve);

        }
    }

}
