/*
 * Data holder for one question a category asks: titles for the mighty and needy sides, answer
 * type, viewer, required and multi-selection flags, order values, options and recorded answers.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class CategoryFeature {

    public int categoryFeatureId;
    public String mightyFeatureTitle;
    public String needyFeatureTitle;
    public byte answerDataTypeId;
    public int categoryId;
    public byte featureViewerId;
    public boolean isRequired;
    /**
     * The boxed flags, parentId and order values can be null when unset, unlike the primitive
     * fields.
     */
    public Boolean isMightyMultiSelection;
    public Boolean isNeedyMultiSelection;

    public ProblemCategory category;
    public FeatureViewer featureViewer;
    public  AnswerDataType answerDataType;
    public  List<FeatureOption> featureOptions;
    public List<MightyFeatureAnswer> mightyFeatureAnswers;
    public List<ProblemFeatureAnswer> problemFeatureAnswers;
    public List<MightyAnswerConfirm> mightyAnswerConfirms;

    public Integer parentId;
    public Byte mightyOrder;
    public Byte needyOrder;
    public boolean hasOption;

    public CategoryFeature() {
    }

    public CategoryFeature(String mightyFeatureTitle) {
        this.mightyFeatureTitle=mightyFeatureTitle;
    }
}
