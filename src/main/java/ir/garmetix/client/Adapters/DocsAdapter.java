/*
 * Lists ProblemCategory documents in a RecyclerView. Each row shows a font icon, a title and a
 * verification status, and only unverified rows show a delete button. Taps on the row and on the
 * delete button go to the same listener, which tells them apart by the view it receives. addItem
 * appends one item at a time, and getList returns the live list itself, not a copy.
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
import ir.garmetix.client.Interfaces.AdapterOnItemClickListener;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class DocsAdapter extends RecyclerView.Adapter{

    Context context;
    /**
     * Starts as an empty list so the two-argument constructor leaves the adapter usable; the
     * three-argument constructor replaces it with the caller's list.
     */
    List<ProblemCategory> mData = new ArrayList<>();
    AdapterOnItemClickListener listener;

    public DocsAdapter(Context ctx, AdapterOnItemClickListener listener){
        this.context = ctx;
        this.listener = listener;
    }

    public DocsAdapter(Context ctx,List<ProblemCategory> mData, AdapterOnItemClickListener listener) {
        context = ctx;
        this.mData = mData;
        this.listener = listener;
    }

    public List<ProblemCategory> getList(){
        return mData;
    }

    /**
     * Appends the item and redraws every row; with the three-argument constructor this also
     * changes the caller's list, because that list is held by reference.
     */
    public void addItem(ProblemCategory item){
        mData.add(item);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_docs, parent, false);
        // When App.isRtl returns false, the whole row is mirrored horizontally with scaleX -1; in
        // a right-to-left context it is shown as laid out.
        if (!App.isRtl(context))
            v.setScaleX(-1f);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProblemCategory item = mData.get(position);
        ViewHolder docsHolder = (ViewHolder) holder;

        // fontIcon holds HTML, so Html.fromHtml turns its entities into the glyph text; a null or
        // empty value shows a blank icon.
        docsHolder.icon.setText(item.fontIcon != null && !item.fontIcon.equals("") ? Html.fromHtml(item.fontIcon).toString() : "");
        docsHolder.title.setText(item.categoryTitle);
        // The position is found with indexOf when the tap happens, not at bind time, so it follows
        // the item after later additions; indexOf uses equals, returns the first match and returns
        // -1 if the item is no longer in the list.
        docsHolder.root.setOnClickListener(v -> listener.onClick(item, docsHolder.root, mData.indexOf(item)));
        docsHolder.delete.setOnClickListener(v -> listener.onClick(item, docsHolder.delete, mData.indexOf(item)));

        // Verified items hide the delete button and show the verified label, while the rest show
        // it with the awaiting-verification label. Both branches set both views because holders
        // are reused.
        if (item.isRequiredAnswersVerified){
            docsHolder.delete.setVisibility(View.GONE);
            docsHolder.docStatus.setText("تایید شده");
        }
        else {
            docsHolder.delete.setVisibility(View.VISIBLE);
            docsHolder.docStatus.setText("در انتظار تایید");
        }

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout root;
        TextView icon,title, docStatus;
        ImageView delete;

        ViewHolder(View view){
            super(view);

            root = view.findViewById(R.id.rootStatus);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            docStatus = view.findViewById(R.id.docStatus);
            delete = view.findViewById(R.id.delete);
        }
    }
}
