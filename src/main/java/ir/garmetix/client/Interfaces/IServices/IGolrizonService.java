/*
 * Golriz operations: create one and get a String back, look entries up by code, problem or
 * campaign, list statistics and actives through a TermFilter, record an action on a link, delete
 * by code and find the owning User. Ids are mixed: golriz, problem and serve ids are long, while
 * campaign and transaction ids are int.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.Golriz;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.Models.ORM.User;

import java.util.List;

public interface IGolrizonService extends IServices {
    /**
     * parentLinkId is a String and isCampaign is passed alongside the golriz id; GetOwner takes
     * the same flag.
     */
    ServerResponse<String> Create(long golrizId, String parentLinkId, boolean isCampaign);
    ServerResponse<List<Golriz>> Statistic(TermFilter filter);
    ServerResponse<Golriz> ByProblemUser(long problemId);

    ServerResponse<Golriz> ActualData(String golrizCode);

    /**
     * Raw response. actionTypeId is a plain int, so this signature does not restrict its values.
     */
    ServerResponse SetAction(String link, int actionTypeId, int mightyTransactionId, long mightyServeId);

    /**
     * Keyed by the same String code as ActualData; the payload is an Integer.
     */
    ServerResponse<Integer> Delete(String code);

    ServerResponse<List<Golriz>> Actives(TermFilter filter);

    ServerResponse<List<Golriz>> ByProblem(long problemId);

    /**
     * The link and isCampaign arguments are passed along with the golriz id to pick the owner.
     */
    ServerResponse<User> GetOwner(long golrizId, String link, boolean isCampaign);

    /**
     * Same campaign key as ByMightyServeCampaign, with a TermFilter added.
     */
    ServerResponse<List<Golriz>> ByMightyServeCampaignPaging(int campaignId, TermFilter filter);
    ServerResponse<List<Golriz>> ByMightyServeCampaign(int campaignId);
}
