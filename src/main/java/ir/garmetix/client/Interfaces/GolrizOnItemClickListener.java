/*
 * Click callback for a Golriz item, given with the clicked view and an int type.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.Golriz;

public interface GolrizOnItemClickListener {
    void onClick(Golriz golriz, View view, int type);
}
