/*
 * Category record that is both a DBFlow model stored locally through the Category_Table adapter
 * and a holder for nested features and icon data. Fields marked @ColumnIgnore are not stored. The
 * icon helpers map the category to a string resource or decode the HTML-encoded fontIcon text.
 */
package ir.garmetix.client.Models.ORM;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;

import com.raizlabs.android.dbflow.annotation.ColumnIgnore;
import com.raizlabs.android.dbflow.structure.BaseModel;

import ir.garmetix.client.App;

import java.util.List;
import java.util.UUID;

public class Category extends BaseModel {

    /**
     * Random UUID set on construction; it is the table's primary key, so each new instance is its
     * own row until the cursor overwrites it on load.
     */
    public UUID LocalID = UUID.randomUUID();

    public int categoryId;

    public String categoryTitle;

    @Nullable
    public Integer parentId;

    public boolean hasChild;

    @ColumnIgnore
    public Category parent;

    @ColumnIgnore
    public transient Bitmap image;

    @ColumnIgnore
    public String fontIcon;

    public String problems;

    public String inverseParent;

    @ColumnIgnore
    public List<CategoryFeature> categoryFeatures;

    @ColumnIgnore
    public Boolean isRequiredAnswersVerified;

    public Category(){
        this("");
    }

    public Category( String categoryTitle) {
        this(0,categoryTitle);
    }

    public Category(int categoryId, String categoryTitle) {
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
    }

    /**
     * Copies the stored fields, parent and image, including LocalID, so saving afterwards targets
     * the same row; categoryFeatures, fontIcon and isRequiredAnswersVerified are not copied.
     */
    protected void _setinstance(Category category){
        categoryId = category.categoryId;
        categoryTitle = category.categoryTitle;
        hasChild = category.hasChild;
        image = category.image;
        inverseParent = category.inverseParent;
        parent = category.parent;
        parentId = category.parentId;
        problems = category.problems;
        LocalID=category.LocalID;
    }

    @StringRes
    public int getIconId(Context context) {
        // Looks up a string resource named "font_" plus the id, e.g. id 12 gives "font_12";
        // returns 0 when App.isNullOrEmpty rejects the id or no such resource exists.
        return (App.isNullOrEmpty(categoryId)) ? 0 :
                getStringId(context,"font_" + categoryId);
    }

    @StringRes
    private int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name,"string", context.getPackageName());
    }

    public String getIconName(){
        // Returns an empty string for a null or empty fontIcon, otherwise the text with its HTML
        // entities decoded.
        return  (fontIcon ==null || fontIcon.equals("")) ? "" :
                    Html.fromHtml(fontIcon).toString();
    }
}
