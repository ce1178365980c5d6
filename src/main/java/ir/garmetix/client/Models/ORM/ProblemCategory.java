/*
 * Holds one problem category as plain data: id, title, icon, parent link, child lists, counts and
 * related lists. Constructors chain down to the id-and-title form, and _setinstance copies part of
 * another instance into this one. getIconId looks up an Android string resource named after the
 * id, while getIconName decodes fontIcon through Html.fromHtml, or an entity built from the id
 * when fontIcon is null or empty.
 */
package ir.garmetix.client.Models.ORM;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.StringRes;
import android.text.Html;

import java.util.List;

public class ProblemCategory {

    //region Variables
    public int categoryId;
    public String categoryTitle;
    public String keywords;
    public boolean hasChild;
    public boolean activeStatus;
    public String fontIcon;
    public transient Bitmap image;
    public Integer parentId;
    public ProblemCategory parent;
    public boolean defaultRepeatable;
    public List<ProblemCategory> children;

    //endregion

    public Boolean isRequiredAnswersVerified;

    public int problemCount;
    public List<MightyServe> mightyServes;
    public List<MightyAnswerConfirm> mightyAnswerConfirms;
    public List<CategoryFeature> categoryFeatures;
    public List<ProblemCategory> inverseParent;
    public List<Problem> problems;

    /**
     * Chains to id 0 and an empty title; every list field stays null.
     */
    public ProblemCategory() {
        this("");
    }

    public ProblemCategory(String categoryTitle) {
        this(0, categoryTitle);
    }

    public ProblemCategory(int categoryId, String categoryTitle) {
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
    }

    public ProblemCategory(int categoryId, String categoryTitle, String fontIcon) {
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
        this.fontIcon = fontIcon;
    }

    /**
     * Copies only id, title, hasChild, image, inverseParent, parent, parentId and problems;
     * keywords, fontIcon, the flags and the other lists keep their current values. Lists and
     * objects are assigned by reference, so later changes made through either instance show in
     * both.
     */
    protected void _setinstance(ProblemCategory o) {
        this.categoryId = o.categoryId;
        this.categoryTitle = o.categoryTitle;

        this.hasChild = o.hasChild;
        this.image = o.image;
        this.inverseParent = o.inverseParent;
        this.parent = o.parent;
        this.parentId = o.parentId;
        this.problems = o.problems;
    }

    @StringRes
    public int getIconId(Context context) {

        // For id 7 the resource name is "font_7"; getIdentifier returns 0 when no such string
        // resource exists.
        return getStringId(context, "font_" + categoryId);
    }

    @StringRes
    private int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }


    public String getIconName() {
        if (fontIcon != null && !fontIcon.equals("")) {
            return Html.fromHtml(fontIcon).toString();
        } else {
            // With no fontIcon, the id's decimal digits become hex digits of an HTML entity; for
            // example, id 12 gives "&#xe12;".
            return Html.fromHtml("&#xe" + categoryId + ";").toString();
        }
    }


}
