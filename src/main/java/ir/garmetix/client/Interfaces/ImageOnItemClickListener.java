/*
 * Click callback for an image item given as a String, with its view and position.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

public interface ImageOnItemClickListener {
    void onClick(String obj, View view, int position);
}
