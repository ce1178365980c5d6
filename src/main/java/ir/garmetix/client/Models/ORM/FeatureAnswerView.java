/*
 * Pairs a category feature with the answers recorded for it; each constructor leaves whatever it
 * is not given as null.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class FeatureAnswerView {

    public CategoryFeature categoryFeature;
    public List<ProblemFeatureAnswers> problemFeatureAnswers;

    public FeatureAnswerView() {
        super();
    }

    public FeatureAnswerView(CategoryFeature categoryFeature){
        this.categoryFeature=categoryFeature;
    }

    public FeatureAnswerView(CategoryFeature categoryFeature, List<ProblemFeatureAnswers> problemFeatureAnswers){
        this.categoryFeature=categoryFeature;
        this.problemFeatureAnswers = problemFeatureAnswers;
    }

}
