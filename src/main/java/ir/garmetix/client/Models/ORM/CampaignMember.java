/*
 * Data holder linking a branch to a campaign, with an allowed count and a paid flag.
 */
package ir.garmetix.client.Models.ORM;

public class CampaignMember{

    public int id;
    public BranchModel branch;
    public int branchId;
    public int campaignId;
    public int allowedNumber;
    public boolean isPaid;
    public int familyMemberId;
}
