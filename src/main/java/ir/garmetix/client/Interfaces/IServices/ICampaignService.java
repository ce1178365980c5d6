/*
 * Campaign queries and enrolment: fetch the active campaign as a Campaign, as one
 * MightyServeCampaign or as a list, fetch one by id, and add a serve to a campaign.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.Campaign;
import ir.garmetix.client.Models.ORM.MightyServeCampaign;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

public interface ICampaignService extends IServices {
    ServerResponse<Campaign> GetActiveCampain();
    ServerResponse<MightyServeCampaign> GetActiveMsCampain();
    ServerResponse<List<MightyServeCampaign>> GetActiveCampains();

    ServerResponse<MightyServeCampaign> GetCampaignById(int id);

    /**
     * Raw ServerResponse with no payload type; both ids are int.
     */
    ServerResponse AddToCampaign(int campaignId, int mightyServeId);
}
