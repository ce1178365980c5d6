/*
 * Click callback for a MightyTransaction item, with its view, position and an int type.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.MightyTransaction;

public interface PaymentOnItemClickListener {
    void onClick(MightyTransaction obj, View view, int position, int type);
}
