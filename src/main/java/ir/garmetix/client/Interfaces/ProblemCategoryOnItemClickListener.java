/*
 * Click callback for a Category item, with its view and position in the list.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.Category;

public interface ProblemCategoryOnItemClickListener {
    void onClick(Category category, View view, int position);
}
