/*
 * Click callback for a ProblemCategory item, given with its view and position.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.ProblemCategory;

public interface AdapterOnItemClickListener {
    void onClick(ProblemCategory obj, View view, int position);
}
