/*
 * Data holder for one user's answer to a category feature, with an optional option id, a value,
 * image, description, modified date and nullable status.
 */
package ir.garmetix.client.Models.ORM;

import java.util.Date;

public class MightyAnswerConfirm {

    public long mightyAnswerConfirmId;
    public Integer featureOptionId;
    public int categoryFeatureId;
    public String userId;
    public String answerValue;
    public String imageFile;
    public String description;
    public Date modifiedDate;
    public Boolean status;
    public ProblemCategory category;
    public FeatureOption featureOption;
    public Mighty mighty;
    public CategoryFeature categoryFeature;
    public int categoryId;

}
