/*
 * Holds two filter strings tied to one campaign by its int id.
 */
package ir.garmetix.client.Models.ORM;

public class MightyServeCampaignFilter {
    public int id;
    public int mightyServeCampaignId;
    public String megaSearchFilter;
    public String problemSearchFilter;
}
