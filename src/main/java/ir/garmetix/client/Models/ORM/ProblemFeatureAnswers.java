/*
 * Carries the same answer fields as ProblemFeatureAnswer, except that the image is a String
 * instead of raw bytes.
 */
package ir.garmetix.client.Models.ORM;

public class ProblemFeatureAnswers {
    public long problemFeatureAnswerId;
    public int categoryFeatureId;
    public long problemId;
    public Integer featureOptionId;
    public String answerValue;
    public String ImageFile;

    public ProblemFeatureAnswers() {
    }
    /**
     * Sets only the text value; the ids stay 0 and the other fields stay null.
     */
    public ProblemFeatureAnswers(String answerValue) {
        this.answerValue = answerValue;
    }

    public CategoryFeature categoryFeature;
    public FeatureOption featureOption;
    public Problem problem;
}
