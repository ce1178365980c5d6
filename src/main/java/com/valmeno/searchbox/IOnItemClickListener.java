/*
 * Callback that receives the Item that was tapped, whether it was shown inline or in the popup.
 */
package com.valmeno.searchbox;

public interface IOnItemClickListener {
    void onClick(Item item);
}
