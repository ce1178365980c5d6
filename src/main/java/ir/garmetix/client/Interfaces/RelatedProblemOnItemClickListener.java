/*
 * Click callback for a related Problem, with its view, position and a ProgressBar for the handler.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;
import android.widget.ProgressBar;

import ir.garmetix.client.Models.ORM.Problem;

public interface RelatedProblemOnItemClickListener {
    void onClick(Problem problem, View view, int position, ProgressBar progressBar);
}
