/*
 * Tree-shaped data holder: an item with its user, problem, help totals, share link, transactions
 * and serves, plus child items of the same type.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class Golriz {

    public User user;
    public int itemId;
    public int type;
    public Problem problem;
    public int totalHelpedPrice;
    public int totalUserParticipated;
    public String shareLink;
    public List<Golriz> children;
    public List<MightyTransaction> mightyTransactions;
    public List<MightyServe> mightyServes;
    public MightyServeCampaign mightyServeCampaign;
}
