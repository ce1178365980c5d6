/*
 * Callback run when the search box's back action is pressed while its text is empty.
 */
package com.valmeno.searchbox;

public interface IOnArrowBackClick {
    void onClick();
}
