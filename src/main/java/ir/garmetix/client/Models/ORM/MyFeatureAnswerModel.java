/*
 * Holds two text fields, and both start as empty strings rather than null.
 */
package ir.garmetix.client.Models.ORM;

public class MyFeatureAnswerModel {

    public String needyFeature = "";
    public String featureAnswers = "";
}
