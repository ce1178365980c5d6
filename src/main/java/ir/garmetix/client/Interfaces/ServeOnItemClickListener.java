/*
 * Click callback for a MightyServe item, with its view and position.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.MightyServe;

public interface ServeOnItemClickListener {
    void onClick(MightyServe obj, View view, int position);
}
