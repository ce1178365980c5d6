/*
 * Click callback for a suggested Problem and its clicked view.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.Problem;

public interface SuggestionOnItemClickListener {
    void onClick(Problem problem, View view);
}
