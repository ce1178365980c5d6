/*
 * Builds a question panel for choosing a province, shown as a three-column grid with a search box
 * and an auto-complete field. Tapping a grid item selects it, or deselects it if it is already
 * selected, and writes its Persian title into the search box. The answer is read back from that
 * search box text, so it counts only when the text exactly matches a name in App.provinceNames.
 * When forSistan is set, the grid shows only the province for the given id. Each text change in
 * either field calls notifyValueChanged, and the soft keyboard is hidden on grid touches, item
 * clicks and auto-complete picks.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Stream;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Adapters.ProvinceAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomAutoComplete;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.CustomViews.GridSpacingItemDecoration;
import ir.garmetix.client.Interfaces.ProvinceOnItemClickListener;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.Province;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProvinceLayout extends BaseLayout implements ProvinceOnItemClickListener {

    private CustomAutoComplete province;
    private CustomEditText searchBox;
    private ProvinceAdapter provinceAdapter;
    private RecyclerView provinceRecycler;
    private ImageView cancel_btn;
    /**
     * Rebuilt by filter on each search; holds the provinces whose title contains the query.
     */
    private List<Province> searchList = new ArrayList<>();
    /**
     * Gap between grid cells in pixels, set in the constructor from 16dp.
     */
    int spacing;
    int spanCount = 3;
    boolean includeEdge = true;
    /**
     * When true, the grid lists only the province passed to the constructor instead of all of
     * App.provinces.
     */
    private boolean forSistan;

    public ProvinceLayout(RootLayout rootLayout, Short provinceId, boolean forSistan) {
        this.forSistan = forSistan;
        this.rootLayout = rootLayout;
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_province, null);
        // The cast requires the context to be a QuestionsActivity, whose category title is part of
        // the question text.
        String title = ((QuestionsActivity) rootLayout.getContext()).category.categoryTitle + " را در کدام استان از شما دریافت کنیم؟";
        ((TextView) view.findViewById(R.id.title)).setText(title, TextView.BufferType.SPANNABLE);
        province = view.findViewById(R.id.province);
        searchBox = view.findViewById(R.id.searchBox);
        cancel_btn = view.findViewById(R.id.cancel_btn);
        provinceRecycler = view.findViewById(R.id.provinceRecycler);
        // Suggestions are the Persian titles of the provinces in App.provinces, in the same order.
        ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(rootLayout.getContext(), android.R.layout.simple_list_item_1, (
                Stream.of(App.provinces)
                        .map(province -> province.provincePersianTitle)
                        .toList()
        ));
        province.setAdapter(autoCompleteAdapter);

        GridLayoutManager gLayoutManager = new GridLayoutManager(rootLayout.getContext(), spanCount);
        provinceRecycler.setLayoutManager(gLayoutManager);
        // App.convertDPtoPX turns 16dp into pixels for this context; the same value spaces the
        // grid through GridSpacingItemDecoration.
        spacing = App.convertDPtoPX(rootLayout.getContext(), 16);
        provinceRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        List<Province> showList = new ArrayList<>();
        // This single-item list is used in place of the full province list only when forSistan is
        // true.
        showList.add(App.getProvinceById(provinceId));
        // Tapping the selected province again deselects it
        provinceAdapter = new ProvinceAdapter(rootLayout.getContext(), !forSistan ? App.provinces : showList, (province, view, position) -> {
            // Zero stands for no selection. Tapping the selected province again clears both the
            // selection and the search box: for example, tapping id 5 twice leaves selected id 0
            // and empty text.
            if (provinceAdapter.getSelectedId() != 0 && provinceAdapter.getSelectedId() == province.provinceId) {
                provinceAdapter.setSelectedId(0);
                // Changing the search box text fires its TextWatcher, which runs filter and
                // notifyValueChanged before the explicit call below.
                searchBox.setText("");
            } else {
                provinceAdapter.setSelectedId(province.provinceId);
                searchBox.setText(province.provincePersianTitle);
            }
            (((InputMethodManager) rootLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            notifyValueChanged();
        });
        provinceRecycler.setAdapter(provinceAdapter);
        if (!App.isRtl(rootLayout.getContext())) {
            // In a left-to-right locale the grid is mirrored horizontally with scaleX -1, so its
            // columns run from the right as in a right-to-left locale.
            provinceRecycler.setScaleX(-1);
        }
        provinceRecycler.setOnTouchListener((view, motionEvent) -> {
            (((InputMethodManager) rootLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Returning false leaves the touch to the RecyclerView, so scrolling and item taps
            // still work after the keyboard is hidden.
            return false;
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter reads the box's whole current text, not only the changed part in s.
                filter(String.valueOf(searchBox.getText()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifyValueChanged();
            }
        });
        // Picking a suggestion only hides the keyboard; the value change is reported by the
        // auto-complete text watcher below.
        province.setOnItemClickListener((parent, view, position, rowId) -> (((InputMethodManager) rootLayout.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0));

        province.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifyValueChanged();
            }
        });

        // A known preset province fills the auto-complete field and locks it. A null or unknown id
        // leaves the field empty and editable.
        if (provinceId != null && App.getProvinceById(provinceId) != null) {
            province.setText(App.getProvinceById(provinceId).provincePersianTitle);
            province.setEnabled(false);
            notifyValueChanged();
        }

    }

    /**
     * Lowercases the query with the default locale. An empty query puts every province in
     * searchList; otherwise only those whose lowercased Persian title contains the query are
     * added. The adapter then receives the lowercased query through setSelectedItem.
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        searchList.clear();
        if (query.length() == 0) {
            searchList.addAll(App.provinces);
        } else {
            for (Province province : App.provinces) {
                if (province.provincePersianTitle.toLowerCase(Locale.getDefault()).contains(query)) {
                    searchList.add(province);
                }
            }
        }
        provinceAdapter.setSelectedItem(query);
    }

    @Override
    public Object getValue() {
        if (!hasValue())
            return null;
        // hasValue has just confirmed that the search text matches a known name, and
        // App.getProvince looks the province up by that text.
        return App.getProvince(String.valueOf(searchBox.getText()));
    }

    @Override
    public boolean hasValue() {
        // Only an exact match with an entry of App.provinceNames counts; a partial title such as a
        // prefix returns false.
        return searchBox.getText() != null && App.provinceNames.contains(searchBox.getText().toString());
    }

    @Override
    public void goOnEdit(boolean onEditMode) {
        // Only the search box is toggled; the grid and the auto-complete field keep their enabled
        // state.
        searchBox.setEnabled(onEditMode);
        this.onEditMode = onEditMode;
    }

    public boolean forSistan() {
        return forSistan;
    }

    @Override
    public void onClick(Province province, View view, int position) {
        (((InputMethodManager) rootLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))).
                hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean hasProgress() {
        return true;
    }
}
