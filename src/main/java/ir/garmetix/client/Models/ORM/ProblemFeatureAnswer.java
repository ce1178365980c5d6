/*
 * Holds one answer to a category feature for a problem: ids, the chosen option id, a text value,
 * raw image bytes and the linked objects.
 */
package ir.garmetix.client.Models.ORM;

public class ProblemFeatureAnswer {
    public long problemFeatureAnswerId;
    public int categoryFeatureId;
    public long problemId;
    public Integer featureOptionId;
    public String answerValue;
    public byte[] imageFile;
    public CategoryFeature categoryFeature;
    public FeatureOption featureOption;
    public Problem problem;
}
