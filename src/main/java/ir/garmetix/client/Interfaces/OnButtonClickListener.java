/*
 * Button click callback that also passes a ProgressBar for the handler to drive.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;
import android.widget.ProgressBar;

public interface OnButtonClickListener {
    void onClick(View v, ProgressBar progressBar);
}
