/*
 * Data holder for one option of a category feature, with its order text, parent feature and the
 * answers linked to it.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class FeatureOption {

    public int featureOptionId;
    public int categoryFeatureId;
    public String featureOrder;
    public String featureOptionTitle;

    public CategoryFeature categoryFeature;
    public List<ProblemFeatureAnswers> problemFeatureAnswers;
}
