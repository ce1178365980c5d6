/*
 * Click callback passing the view, a String value and an int score.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

public interface ScoreOnClickListener {
    void onClick(View view, String value, int scores);
}
