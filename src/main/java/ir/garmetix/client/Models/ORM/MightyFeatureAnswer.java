/*
 * Data holder for one answer to a category feature within a serve, given as an optional option id,
 * a text value and an image file.
 */
package ir.garmetix.client.Models.ORM;

public class MightyFeatureAnswer {

    public long mightyFeatureAnswerId;
    public long mightyServeId;

    public int categoryFeatureId;
    public CategoryFeature categoryFeature;
    public MightyServe mightyServe;
    public Integer featureOptionId;
    public FeatureOption featureOption;
    public String answerValue;
    public String imageFile;

}
