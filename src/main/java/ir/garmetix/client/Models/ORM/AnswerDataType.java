/*
 * Data holder for an answer data type, its value and the category features using it.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class AnswerDataType {

    public byte answerDataTypeId;
    public String value;
    public List<CategoryFeature> categoryFeatures;

}
