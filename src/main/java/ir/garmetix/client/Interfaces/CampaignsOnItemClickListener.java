/*
 * Click callback for a MightyServeCampaign item, given with the clicked view.
 */
package ir.garmetix.client.Interfaces;

import android.view.View;

import ir.garmetix.client.Models.ORM.MightyServeCampaign;

public interface CampaignsOnItemClickListener {
    void onClick(MightyServeCampaign mightyServeCampaign, View view);
}
