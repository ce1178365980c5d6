/*
 * Data holder for a campaign: titles, image names and their URL fields, prices, member counts,
 * status flags, owning category and user, transactions and member list.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class Campaign{

    public int id;
    public String title;
    public String description;
    public String campaignImage;
    public String campaignPoster;
    public String publishDate;

    public int totalPrice;
    public int price;

    public String campaignBanner;
    public int additionMemberCount;
    public int coveredMemberCount;
    public byte campaignStatusId;
    public boolean isFinished;

    public boolean isUser;
    public boolean isBranch;
    public boolean activeStatus;
    public int categoryId;
    public String userId;

    public String uiParameters;

    public String memberFeature;

    public List<MightyTransaction> mightyTransactions;

    public String campaignImageUrl;
    public String campaignPosterUrl;
    public String campaingBannerUrl;
    public String createDate;
    public List<CampaignMember> users;

    /**
     * Boxed, so it can stay null, unlike the primitive int fields, which default to 0.
     */
    public Integer slice;
}
