/*
 * Click callback for a Province item, with its view and position.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.Province;

public interface ProvinceOnItemClickListener {
    void onClick(Province obj, View view, int position);
}
