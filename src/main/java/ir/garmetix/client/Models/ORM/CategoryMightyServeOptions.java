/*
 * Data holder of per-category boolean switches for optional questions and inputs such as address,
 * location, picture and description.
 */
package ir.garmetix.client.Models.ORM;

public class CategoryMightyServeOptions {

    public int categoryMightyServeOptionId;
    public int problemCategoryId;

    public ProblemCategory problemCategory;
    public boolean hasRepetableQuestion;
    public boolean hasMaxPriceQuestion;
    public boolean hasSeveralTimesQuestion;
    public boolean hasAddress;
    public boolean hasLocation;
    public boolean hasPic;
    public boolean hasDesc;

    public CategoryMightyServeOptions() {
    }

    /**
     * Builds the defaults for a category: every switch off except hasDesc, which is on.
     */
    public CategoryMightyServeOptions(int problemCategoryId) {
        this.problemCategoryId=problemCategoryId;
        this.hasRepetableQuestion=false;
        this.hasMaxPriceQuestion=false;
        this.hasSeveralTimesQuestion=false;
        this.hasAddress=false;
        this.hasLocation=false;
        this.hasPic=false;
        this.hasDesc=true;
    }
}
