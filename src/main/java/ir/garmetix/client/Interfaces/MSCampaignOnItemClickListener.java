/*
 * Click callback carrying a ProblemCategory, its view, a ProgressBar and the position, so the
 * handler can show progress on the clicked row.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;
import android.widget.ProgressBar;

import ir.garmetix.client.Models.ORM.ProblemCategory;

public interface MSCampaignOnItemClickListener {
    void onClick(ProblemCategory obj, View view, ProgressBar progressBar, int position);
}
