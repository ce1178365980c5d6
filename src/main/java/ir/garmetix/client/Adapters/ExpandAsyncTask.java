/*
 * Toggles an ExpandableViewHolder between showing and hiding its child list. It takes the
 * activity, the holder, the outer RecyclerView and the position, in that order, as untyped
 * arguments. View changes are posted to the UI thread, while the isExpanded flag is flipped right
 * away on the background thread.
 */
package ir.garmetix.client.Adapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

class ExpandAsyncTask extends AsyncTask<Object, Void, ProgressBar> {

    @Override
    protected ProgressBar doInBackground(Object... obj) {
        final Activity activity = (Activity) obj[0];
        final ExpandableViewHolder holder = (ExpandableViewHolder) obj[1];
        final RecyclerView recycler = (RecyclerView) obj[2];
        // The fourth argument must be a boxed Integer; the cast fails on any other type.
        final int position = (int) obj[3];

        if (holder.isExpanded) activity.runOnUiThread(() -> holder.child_base_layout.removeView(holder.child_recycler));
        else{
            activity.runOnUiThread(() -> holder.child_base_layout.addView(holder.child_recycler));

            if (recycler != null){
                activity.runOnUiThread(() -> recycler.scrollToPosition(position));
            }
        }

        holder.isExpanded = !holder.isExpanded;

        // Returns the holder's progress bar, which is passed to onPostExecute; that method does
        // nothing with it.
        return holder.progress;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(ProgressBar progressBar) {

    }
}
