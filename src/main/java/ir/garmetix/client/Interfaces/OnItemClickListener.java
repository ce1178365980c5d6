/*
 * Generic item-click callback with the item, view, position and a ProgressBar.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;
import android.widget.ProgressBar;

public interface OnItemClickListener<T> {
    void onClick(T item, View view, int position, ProgressBar progressBar);
}
