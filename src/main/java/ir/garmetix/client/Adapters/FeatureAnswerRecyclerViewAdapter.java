/*
 * Displays read-only MyFeatureAnswerModel rows, each pairing a needyFeature label with its
 * featureAnswers text, with no click handling. The adapter keeps the caller's list by reference
 * and has no method to change it. After that list changes, a notify call from outside is needed
 * for RecyclerView to redraw the rows.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.Models.ORM.MyFeatureAnswerModel;
import ir.garmetix.client.R;

import java.util.List;

public class FeatureAnswerRecyclerViewAdapter extends RecyclerView.Adapter{
    List<MyFeatureAnswerModel> mData;
    Context context;

    public FeatureAnswerRecyclerViewAdapter(Context context, List<MyFeatureAnswerModel> data) {
        this.context = context;
        mData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.all_feature_answer_rows, parent, false);
        return new FeatureAnswerRecyclerViewAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Both text views are set on every bind, so a reused holder never keeps text from an
        // earlier item.
        final MyFeatureAnswerModel featureAnswer = mData.get(position);
        final FeatureAnswerRecyclerViewAdapter.ViewHolder viewHolder = (FeatureAnswerRecyclerViewAdapter.ViewHolder) holder;

        viewHolder.needyFeature.setText(featureAnswer.needyFeature);
        viewHolder.featureAnswers.setText(featureAnswer.featureAnswers);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView needyFeature , featureAnswers;

        ViewHolder(View view){
            super(view);
            needyFeature = view.findViewById(R.id.needyFeature);
            featureAnswers = view.findViewById(R.id.featureAnswers);
        }
    }

}
