/*
 * Image view for one search box action, holding an icon resource, identifier, title, sort order
 * and popup flag for its owning SearchBox. Each construction takes the next value of a class-wide
 * counter as its default order, so items sort in creation order unless given an order. Changing
 * the popup flag or the order asks the parent to rebuild its layout, so parent must be assigned
 * before either setter runs.
 */
package com.valmeno.searchbox;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class Item extends AppCompatImageView {

    /**
     * Shared by all instances and never reset, so the first item constructed gets order 1.
     */
    static int lastOrder = 0;

    int order = 0;
    int identifier;
    boolean isInPopup = false;
    @DrawableRes
    int icon;
    SearchBox parent;
    String title;

    public Item(Context context) {
        super(context);
        init();
    }

    public Item(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Item(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        order = ++lastOrder;
    }

    public void setIcon(@DrawableRes int resId) {
        icon = resId;
        setImageResource(resId);
    }

    public void setInPopup(boolean isInPopup) {
        // Returning early on an unchanged value avoids a needless rebuild of the parent and keeps
        // parent untouched.
        if (this.isInPopup == isInPopup) {
            return;
        }
        this.isInPopup = isInPopup;
        parent.invalidateItems();
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
        parent.invalidateItems();
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
        setId(identifier);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title != null ? title : super.toString();
    }
}
