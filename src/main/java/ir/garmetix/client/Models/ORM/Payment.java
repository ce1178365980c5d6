/*
 * Holds payment fields. appId starts at 1 and paymentPortal starts at 0, while the other boxed
 * Integer fields start null.
 */
package ir.garmetix.client.Models.ORM;

public class Payment {
    public int appId = 1;
    public boolean isMsCampaign;
    public Integer categoryId = null;
    public Integer problemId = null;
    public Integer campaignId = null;
    public Integer campaginId = null;
    public String phoneNumber;
    public Integer price = null;
    public String shareLink;
    public Integer paymentType = null;
    public Integer paymentPortal = 0;
}
