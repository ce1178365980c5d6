/*
 * Vertical search bar that inflates its own content and pairs an edit field with a clear/back
 * button and actions whose overflow goes into a popup menu. Items are created by addItem and kept
 * in a list. Each addition, and each popup-flag or order change on an item, calls invalidateItems,
 * which sorts the items by order, shows up to two inline and lists the rest in the popup. Inline
 * taps and popup choices both reach the one IOnItemClickListener, with popup entries matched back
 * to items by title. The clear button's icon and visibility follow the text and whether a back
 * listener is set.
 */
package com.valmeno.searchbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;

import java.util.ArrayList;
import java.util.List;

public class SearchBox extends LinearLayout {

    List<Item> items = new ArrayList<>();
    int visibleItems = 0;
    LinearLayout first_item_layout;
    LinearLayout second_item_layout;
    LinearLayout leftMenu;
    ImageView popupView;
    PopupMenu popup;
    ImageView clear_search;
    EditText search_text;
    IOnItemClickListener listener;
    IOnArrowBackClick arrowBackClick;
    private String hint;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        // With attachToRoot set to true the inflated children are added directly to the box, so
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(com.valmeno.searchbox.R.layout.search_box_content,
                this, true);
        first_item_layout = findViewById(com.valmeno.searchbox.R.id.first_item_layout);
        second_item_layout = findViewById(com.valmeno.searchbox.R.id.second_item_layout);
        popupView = findViewById(com.valmeno.searchbox.R.id.popup);
        popup = new PopupMenu(getContext(), popupView);
        popupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
        leftMenu = findViewById(com.valmeno.searchbox.R.id.left_menu);
        // Menu entries carry only a title, so the click is resolved back to its Item through
        // getItem(String).
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (listener != null)
                    listener.onClick(getItem(menuItem.getTitle().toString()));
                return true;
            }
        });
        clear_search = findViewById(com.valmeno.searchbox.R.id.clear_search);
        // When there is text the button clears it; when the text is empty it acts as back and
        // calls the back listener, if one is set.
        clear_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search_text.getText().toString().equals("")) {
                    if (arrowBackClick != null)
                        arrowBackClick.onClick();
                } else
                    search_text.setText("");
            }
        });
        search_text = findViewById(com.valmeno.searchbox.R.id.search_text);
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text shows the back icon if a back listener exists and hides the button
            // otherwise, and any text shows the clear icon: typing "a" shows clear, and deleting
            // it shows back or nothing.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    if (arrowBackClick != null) {
                        clear_search.setVisibility(VISIBLE);
                        clear_search.setImageResource(R.drawable.search_box_action_back);
                    }
                    else
                        clear_search.setVisibility(GONE);
                }
                else {
                    clear_search.setVisibility(VISIBLE);
                    clear_search.setImageResource(R.drawable.search_box_action_clear);
                }
            }
        });
        // Styled attributes are not read in the layout editor; setHint needs search_text, so this
        // step has to come after that view is found.
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.valmeno.searchbox.R.styleable.SearchBox);
            setHint(a.getString(com.valmeno.searchbox.R.styleable.SearchBox_hint));
            a.recycle();
        }
    }

    public void addItem(@DrawableRes int icon, int identifier, String title, int order, boolean inPopup) {
        final Item item = new Item(getContext());
        item.parent = this;
        item.setIcon(icon);
        item.setIdentifier(identifier);
        item.setTitle(title);
        // Set on the field directly because the item is not yet in items; the invalidateItems call
        // at the end applies it.
        item.order = order;
        // With false this returns early, since the flag defaults to false; with true it rebuilds
        // once before the item is added to the list and again afterwards.
        item.setInPopup(inPopup);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
        items.add(item);
        invalidateItems();
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnArrowBackClick(IOnArrowBackClick listener) {
        // Shows the button without changing its image; only the text watcher sets the back icon,
        // on the next text change.
        clear_search.setVisibility(VISIBLE);
        arrowBackClick = listener;
    }

    public void removeOnArrowBackClick() {
        if (search_text.getText().toString().equals(""))
            clear_search.setVisibility(GONE);
        arrowBackClick = null;
    }

    public View getFirstLayout() {
        return first_item_layout;
    }

    public View getSecondLayout() {
        return second_item_layout;
    }

    public EditText getSearchView() {
        return search_text;
    }

    /**
     * The stream library's single() expects exactly one match, so a missing or duplicate
     * identifier fails instead of returning null.
     */
    public Item getItem(final int identifier) {
        return Stream.of(items).filter(new Predicate<Item>() {
            @Override
            public boolean test(Item item) {
                return item.identifier == identifier;
            }
        }).single();
    }

    /**
     * A null title matches only a null argument; duplicate titles, which the popup cannot tell
     * apart, make single() fail.
     */
    public Item getItem(final String title) {
        return Stream.of(items).filter(new Predicate<Item>() {
            @Override
            public boolean test(Item item) {
                return item.title == null ? title == null : item.title.equals(title);
            }
        }).single();
    }

    public void sortItemsByOrder() {
        // Replaces items with a new sorted list rather than sorting in place.
        items = Stream.of(items).sortBy(new Function<Item, Comparable>() {
            @Override
            public Comparable apply(Item item) {
                return item.getOrder();
            }
        }).toList();
    }

    public void invalidateItems() {
        sortItemsByOrder();
        // Everything is cleared so each rebuild starts empty; removeAllViews matters because a
        // view can have only one parent, so re-adding an item still attached to leftMenu would
        // fail.
        popup.getMenu().clear();
        popupView.setVisibility(GONE);
        leftMenu.removeAllViews();
        visibleItems = 0;
        // At most two items are shown inline; the rest move to the popup menu.
        for (Item item : items) {
            if (!item.isInPopup) {
                if (visibleItems >= 2) {
                    // Assigned directly, not through setInPopup, which would call invalidateItems
                    // again in the middle of this loop; with inline items ordered 1, 2 and 3, the
                    // third ends up here and goes to the popup.
                    item.isInPopup = true;
                } else {
                    leftMenu.addView(item);
                    visibleItems++;
                }
            }
            if (item.isInPopup) {
                // The popup entry keeps only the title and the icon, and the menu click handler
                // uses that title to find the item again.
                popup.getMenu().add(item.title).setIcon(item.icon).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                // The overflow button is shown only when at least one item has gone to the popup.
                popupView.setVisibility(VISIBLE);
            }
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        search_text.setHint(this.hint);
    }
}
