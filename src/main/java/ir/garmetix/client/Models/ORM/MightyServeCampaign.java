/*
 * Holds one mighty serve campaign: text and image fields, a price total, a province, a filter and
 * the chosen categories.
 */
package ir.garmetix.client.Models.ORM;

import java.util.ArrayList;
import java.util.List;

public class MightyServeCampaign {

    public int id;
    public String campaignImage;
    public String campaignImageUrl;
    public String campaignBanner;
    public String campaignBannerUrl;
    public String posterImage;
    public String posterUrl;
    public String title;
    public String subTitle;
    public String description;
    public String signiture;
    public String createDate;
    public boolean activeStatus;
    public int totalPrice;
    public short provinceId;
    public MightyServeCampaignFilter filter;
    /**
     * Starts as an empty list, while selectedCategoryIds starts null, so only this one can be
     * looped over without a null check on a new instance.
     */
    public List<ProblemCategory> selectedCategories = new ArrayList<>();
    public List<Integer> selectedCategoryIds;
    public Province province;
}
