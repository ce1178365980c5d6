/*
 * Groups one category feature with the list of mighty feature answers given for it.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class MightyFeatureAnswerView {

    public CategoryFeature categoryFeature;
    public List<MightyFeatureAnswer> mightyFeatureAnswers;
}
