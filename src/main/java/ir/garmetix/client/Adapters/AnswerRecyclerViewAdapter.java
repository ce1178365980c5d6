/*
 * Lists MyFeatureAnswerModel entries as rows, each showing that entry's featureAnswers text, with
 * no click handling.
 */
package ir.garmetix.client.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.Models.ORM.MyFeatureAnswerModel;
import ir.garmetix.client.R;

import java.util.List;

public class AnswerRecyclerViewAdapter extends RecyclerView.Adapter {

    Context context;
    List<MyFeatureAnswerModel> mData;

    public AnswerRecyclerViewAdapter(Context context, List<MyFeatureAnswerModel> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.all_answer_rows, viewGroup, false);
        // Mirroring is applied once when the row is inflated, not on every bind, since it depends
        // only on the context's layout direction.
        if (!App.isRtl(context))
            view.setScaleX(-1);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyFeatureAnswerModel answer = mData.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Binding only sets the text; recycled rows keep the mirroring set at inflation.
        holder.answer.setText(answer.featureAnswers);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView answer;

        ViewHolder(View itemView) {
            super(itemView);

            answer = itemView.findViewById(R.id.answer);
        }
    }
}
