/*
 * Lets the user choose up to three filters (a category, a province and a branch) and hands the
 * chosen ones back to the launching screen as result extras. The starting choices come from the
 * launching intent. The category tree is loaded once from the server through DataSender. Provinces
 * come from App.provinces, and branch names are suggested from the server while the user types.
 * Every change of choice runs checkFilterCount, which sets the three filtered flags and the badge
 * count. The done button reads only those flags, so a choice counts only after a recount has run.
 * Close and back return RESULT_CANCELED with no extras.
 */
package ir.garmetix.client.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ArcMotion;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.annimon.stream.Stream;
import com.legendmohe.slidingdrawabletablayout.SlidingDrawableTabLayout;

import ir.garmetix.client.Adapters.AllCategoriesAdapter;
import ir.garmetix.client.Adapters.BranchSearchAdapter;
import ir.garmetix.client.Adapters.FilterViewPagerAdapter;
import ir.garmetix.client.Adapters.ParentCategoriesFilterAdapter;
import ir.garmetix.client.Adapters.ProblemCategoryAdapter;
import ir.garmetix.client.Adapters.ProvinceAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.CustomViews.GridSpacingItemDecoration;
import ir.garmetix.client.Interfaces.AdapterOnItemClickListener;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Interfaces.ProblemCategoryOnItemClickListener;
import ir.garmetix.client.Models.ORM.BranchModel;
import ir.garmetix.client.Models.ORM.Category;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.Province;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.MorphDialogToFab;
import ir.garmetix.client.MorphFabToDialog;
import ir.garmetix.client.Networks.DataSender;
import ir.garmetix.client.R;
import ir.garmetix.client.Utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles taps from the category adapters and the ProblemCategory rows, and supplies the loading
 * and retry behaviour that the category download uses.
 */
public class FilterActivity extends AppCompatActivity implements AdapterOnItemClickListener, ILoading, ProblemCategoryOnItemClickListener {
    private AllCategoriesAdapter allCategoriesAdapter;
    private ParentCategoriesFilterAdapter parentCategoriesAdapter;
    TextView backText, text;
    public AppCompatImageView backButton;
    ProblemCategoryAdapter categoryAdapter;
    private int stateList = 0;
    /**
     * Section index that selects the search hint; it is 0 at startup and changes only when a
     * parent root row is tapped.
     */
    private int parentPosition = 0;
    private List<ProblemCategory> cats = new ArrayList<>();
    private List<ProblemCategory> problemSearchList = new ArrayList<>();
    /**
     * Reused by filterProvinces, which clears and refills it on each call rather than allocating a
     * new list.
     */
    private List<Province> searchList = new ArrayList<>();
    private ProvinceAdapter provinceAdapter;
    private ImageView cancel_btn;
    private CustomEditText search;
    private ConstraintLayout btnDone;
    private TextView btnRetry;
    private TextView btnCancel;
    private View loading;
    private TextView txtFilterCount;
    /* category */
    private RecyclerView recyclerView;
    private RecyclerView recycler_problem_category_fragment;
    private RecyclerView parentRecyclerView;
    /* province */
    private RecyclerView provinceRecycler;
    /* branch */
    AppCompatImageView btnCancelBranchSearch;
    CustomEditText edtBranchSearch;
    RecyclerView branchRecycler;
    BranchSearchAdapter branchAdapter;
    List<BranchModel> branches;
    ProgressBar branchProgress;
    /**
     * Column count shared by the category grid and the province grid.
     */
    int spanCount = 3;// 3 columns
    /**
     * Pixel gap for GridSpacingItemDecoration; it is reassigned before the province grid is built,
     * and that does not affect the category grid's decoration, which already received its value.
     */
    int spacing;
    boolean includeEdge = true;
    /**
     * Id of the chosen branch. It is nonzero only after a suggestion is picked or a branch is
     * restored from the intent, because any edit of the branch text resets it to 0.
     */
    int selectedBranchId = 0;
    private ViewPager filterViewPager;
    private SlidingDrawableTabLayout filterTabs;
    private View includeCategory;
    private View includeProvince;
    private View includeBranch;
    private ConstraintLayout const1;
    /**
     * Full flat category tree from the server; it stays null until the first successful response,
     * and only filterCategory checks it for null.
     */
    List<Category> categoryList;
    private ImageView close;
    /**
     * Kept in a field so it can be detached around programmatic setText calls, which would
     * otherwise zero selectedBranchId and start a new suggestion query.
     */
    TextWatcher textWatcher=null;
    private ViewGroup container = null;

    /**
     * Starting selections from the intent; 0 means no filter was passed.
     */
    int inputCategoryId = 0, inputProvinceId = 0, inputBranchId = 0;
    String inputBranchText = "";
    /**
     * Written only by checkFilterCount and read by the done button to decide which extras to
     * return.
     */
    boolean categoryFiltered = false, provinceFiltered = false, branchFiltered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        close = findViewById(R.id.close);
        close.setOnClickListener(v -> dismiss());
        // Must be looked up before setupSharedElementTransitions runs below, since that method
        // adds the container as the transition target only when it is non-null.
        container = findViewById(R.id.container);
        filterTabs = findViewById(R.id.filterTabs);
        filterViewPager = findViewById(R.id.filterViewPager);
        btnDone = findViewById(R.id.btnDone);
        txtFilterCount = findViewById(R.id.txtFilterCount);
        // The badge starts hidden and shows only once checkFilterCount counts at least one filter.
        txtFilterCount.setText("0");
        txtFilterCount.setVisibility(View.GONE);
        btnCancel = findViewById(R.id.btnCancel);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setupSharedElementTransitions();

        // Each extra is read only when present, so missing keys keep the defaults of 0 and the
        // empty string.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("categoryId"))
                inputCategoryId = intent.getIntExtra("categoryId", 0);

            if (intent.hasExtra("provinceId"))
                inputProvinceId = intent.getIntExtra("provinceId", 0);

            if (intent.hasExtra("branchId"))
                inputBranchId = intent.getIntExtra("branchId", 0);

            if (intent.hasExtra("branchText"))
                inputBranchText = intent.getStringExtra("branchText");
        }

        includeCategory = findViewById(R.id.include_category);
        recyclerView = includeCategory.findViewById(R.id.allCats);
        parentRecyclerView = includeCategory.findViewById(R.id.recyclerView);
        loading = includeCategory.findViewById(R.id.loading);
        btnRetry = includeCategory.findViewById(R.id.btnRetry);
        btnRetry.setVisibility(View.GONE);
        search = includeCategory.findViewById(R.id.search);
        backButton = includeCategory.findViewById(R.id.button_back_problem_category_fragment);
        recycler_problem_category_fragment =
                includeCategory.findViewById(R.id.recycler_problem_category_fragment);
        backText = includeCategory.findViewById(R.id.text_back_problem_category_fragment);
        text = includeCategory.findViewById(R.id.text);
        recycler_problem_category_fragment.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no items; the server callback below fills it with the first
        // level to show.
        categoryAdapter = new ProblemCategoryAdapter(this, new ArrayList<>(), this);
        recycler_problem_category_fragment.setAdapter(categoryAdapter);
        // Goes up one level, but only when the shown items have a parent, meaning the root list is
        // not on screen. If something is selected, the selection moves to that parent and its
        // title is shown; otherwise the selection is cleared. Example: the items are children of
        // 5, and 5 has parent 2. The selection becomes 5 with 5's title, and findBackCategory(5)
        // then shows the children of 2. If 5 had no parent, the roots would be shown and the
        // button hidden. The parent must exist in categoryList for findFirst().get() to succeed.
        backButton.setOnClickListener(v -> {
            if (categoryAdapter.getItems().get(0).parentId != null) {
                if (categoryAdapter.getSelectedId() != 0) {
                    categoryAdapter.setSelectedId(categoryAdapter.getItems().get(0).parentId);
                    text.setVisibility(View.VISIBLE);
                    backText.setText(Stream.of(categoryList)
                            .filter(category -> category.categoryId == categoryAdapter.getItems().get(0).parentId)
                            .findFirst().get().categoryTitle); // getting text back
                } else {
                    categoryAdapter.setSelectedId(0);
                    text.setVisibility(View.GONE);
                    backText.setText(""); // as nothing is selected, we set text to empty
                }
                findBackCategory(categoryAdapter.getItems().get(0).parentId);
            }
        });
        // The label follows whatever selection the adapter holds at this point; the server
        // callback sets it again once data arrives.
        if (categoryAdapter.getSelectedId() == 0)
            text.setVisibility(View.GONE);
        else
            text.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        spacing = getResources().getDimensionPixelOffset(R.dimen.dim_16_dp);

        // Adds equal gaps between and around the three grid columns, using the 16dp dimension
        // resource.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        // Hides the keyboard on any touch of the grid; it returns false so the list still receives
        // the touch for scrolling and clicks.
        recyclerView.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        parentRecyclerView.setLayoutManager(layoutManager);

        // The grids are mirrored only when the layout is not RTL, while the tab strip further down
        // is mirrored only when it is RTL.
        if (!App.isRtl(this)) {
            recyclerView.setScaleX(-1);
            parentRecyclerView.setScaleX(-1);
        }
        // Re-filters on every keystroke in onTextChanged, working from the full categoryList each
        // time rather than from the current level.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCategory(String.valueOf(search.getText()));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // parentPosition is still 0 here, so this sets the first hint; the same switch runs again
        // in onClick when a parent root row is tapped.
        switch (parentPosition) {
            case 0:
                search.setHint("جست و جو در کالا");
                break;
            case 1:
                search.setHint("جست و جو در خدمات درمانی");
                break;
            case 2:
                search.setHint("جست و جو در خدمات آموزشی");
                break;
            case 3:
                search.setHint("جست و جو در امکانات");
                break;
        }

        // Runs when the category download completes, which is after onCreate has returned. On
        // success it stores the tree and picks the level to show. A restored root category shows
        // the roots. A restored child shows its parent's children, so the selected item sits among
        // its siblings. Example: inputCategoryId 12 with parentId 4 shows the children of 4,
        // labels the title of 12 and selects 12. A failed response shows the retry button instead.
        IOnServiceResult onServiceResult = new IOnServiceResult() {
            @Override
            public <T> void onServiceResult(ServerResponse<T> result, int type) {
                if (result.successful) {
                    // Unchecked cast: the response for this call is taken to carry a list of
                    // Category.
                    categoryList = (List<Category>) result.returnValue;
                    backButton.setVisibility(View.GONE);
                    if (inputCategoryId != 0) {
                        text.setVisibility(View.VISIBLE);
                        // The restored id must exist in the tree, or findFirst().get() cannot
                        // return a value.
                        Category category = Stream.of(categoryList).filter(c -> c.categoryId == inputCategoryId).findFirst().get();
                        if (category.parentId == null) {
                            categoryAdapter.setItems(Util.findMainCategory(categoryList));
                        } else {
                            if (category.parentId != 0) {
                                int id = category.parentId;
                                Category parent = Stream.of(categoryList).filter(c -> c.categoryId == id).findFirst().get();
                                categoryAdapter.setItems(filterByParentId(parent));
                            }
                        }
                        backText.setText(Stream.of(categoryList).filter(c -> c.categoryId == inputCategoryId).findFirst().get().categoryTitle);
                    } else {
                        text.setVisibility(View.GONE);
                        backText.setText("");
                        categoryAdapter.setItems(Util.findMainCategory(categoryList));
                    }
                    // The selection is applied after the items are set, so the restored id is the
                    // one the adapter holds.
                    categoryAdapter.setSelectedId(inputCategoryId);
                    // The recount at the end of onCreate ran before this response arrived, so the
                    // restored category is added to the badge here.
                    if (inputCategoryId>0)
                        checkFilterCount();

                    endLoading();
                } else showError();
            }
        };

        // checkInternetAndStartLoading shows the spinner first; when offline it returns false and
        // showError swaps the spinner for the retry button. The retry handler below reuses the
        // same callback.
        if (checkInternetAndStartLoading()) {
            new DataSender(onServiceResult).GetByApplicationId();
        } else {
            showError();
        }
        btnRetry.setOnClickListener((v -> {
            if (checkInternetAndStartLoading()) {
                new DataSender(onServiceResult).GetByApplicationId();
            } else {
                showError();
            }
        }));
        /* province inflate */
        includeProvince = findViewById(R.id.include_province);
        // Hides the province layout's title and const1 views, which are not used in this screen.
        includeProvince.findViewById(R.id.title).setVisibility(View.GONE);
        includeProvince.findViewById(R.id.const1).setVisibility(View.GONE);
        provinceRecycler = includeProvince.findViewById(R.id.provinceRecycler);

        provinceRecycler.setLayoutManager(new GridLayoutManager(this, spanCount));

        // Converts 16dp to pixels at runtime for the province grid's decoration.
        spacing = App.convertDPtoPX(this, 16);

        provinceRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        // Tapping the selected province clears it, and tapping any other selects it. Example: with
        // 7 selected, tapping 7 gives 0 and tapping 3 gives 3. Each tap then recounts the badge.
        provinceAdapter = new ProvinceAdapter(this, App.provinces, (item, v, position) -> {

            if (provinceAdapter.getSelectedId() != 0 && provinceAdapter.getSelectedId() == item.provinceId)
                provinceAdapter.setSelectedId(0);
            else
                provinceAdapter.setSelectedId(item.provinceId);

            checkFilterCount();
        });
        provinceRecycler.setAdapter(provinceAdapter);

        // Restores the incoming province; the badge picks it up in the recount at the end of
        // onCreate.
        provinceAdapter.setSelectedId(inputProvinceId);

        if (!App.isRtl(this))
            provinceRecycler.setScaleX(-1);

        provinceRecycler.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });

        /* branch inflate */
        includeBranch = findViewById(R.id.include_branch);

        // The branch views are looked up from the activity's root view rather than through
        // includeBranch.
        branchProgress = findViewById(R.id.branchProgress);
        branchProgress.setVisibility(View.GONE);

        edtBranchSearch = findViewById(R.id.edtBranchSearch);
        btnCancelBranchSearch = findViewById(R.id.btnCancelBranchSearch);
        branchRecycler = findViewById(R.id.branchRecycler);

        btnCancelBranchSearch.setVisibility(View.GONE);
        btnCancelBranchSearch.setOnClickListener(v -> edtBranchSearch.setText(""));

        branchRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Placeholder adapter that is not attached; each successful suggestion response builds and
        // attaches a new one.
        branchAdapter = new BranchSearchAdapter(this, new ArrayList<>(), null);

        // Any text change zeroes selectedBranchId, so typed text never counts as a branch until a
        // suggestion is tapped. Text of 3 or more characters starts a suggestion query. Shorter
        // text cancels requests tagged "MH" and hides the progress bar and the list. The clear
        // button is shown only while there is text.
        textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectedBranchId = 0;
                if (String.valueOf(edtBranchSearch.getText()).length() != 0)
                    btnCancelBranchSearch.setVisibility(View.VISIBLE);
                else
                    btnCancelBranchSearch.setVisibility(View.GONE);

                if (String.valueOf(edtBranchSearch.getText()).length() > 2) {
                    branchProgress.setVisibility(View.VISIBLE);
                    // A new callback is created for each query; it hides the progress bar whatever
                    // the result and changes the list only on success.
                    IOnServiceResult branchSuggestionResult = new IOnServiceResult() {
                        @Override
                        public <T> void onServiceResult(ServerResponse<T> result, int type) {
                            branchProgress.setVisibility(View.GONE);
                            if (result.successful) {
                                branches = (List<BranchModel>) result.returnValue;
                                // Picking a suggestion stores its id and recounts. The name is
                                // then written with the watcher detached, so setText neither
                                // resets the id to 0 nor starts another query, and the list is
                                // hidden.
                                branchAdapter = new BranchSearchAdapter(FilterActivity.this, branches, (item, v, position, progressBar) -> {
                                    selectedBranchId = item.branchId;
                                    checkFilterCount();

                                    edtBranchSearch.removeTextChangedListener(textWatcher);
                                    edtBranchSearch.setText(item.name);
                                    edtBranchSearch.addTextChangedListener(textWatcher);

                                    branches=new ArrayList<>();
                                    branchAdapter.notifyDataSetChanged();
                                    branchRecycler.setVisibility(View.GONE);
                                }
                                );
                                // Hides the list when the single result already equals the typed
                                // text, or when nothing came back; otherwise it shows the list
                                // while the box has text.
                                if (branches.size() == 1 && branches.get(0).name.equals(edtBranchSearch.getStringText()))
                                    branchRecycler.setVisibility(View.GONE);
                                else if (branches.size() == 0)
                                    branchRecycler.setVisibility(View.GONE);
                                else
                                    branchRecycler.setVisibility((String.valueOf(edtBranchSearch.getText()).length() > 0) ? View.VISIBLE : View.GONE);
                                branchRecycler.setAdapter(branchAdapter);
                            }
                        }
                    };
                    new DataSender(branchSuggestionResult).GetBranchSuggestion(String.valueOf(edtBranchSearch.getText()));

                } else {
                    AndroidNetworking.forceCancel("MH");
                    branchProgress.setVisibility(View.GONE);
                    branchRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged has zeroed the id, so any manual edit removes the
                // branch from the count right away.
                checkFilterCount();
            }
        };
        edtBranchSearch.addTextChangedListener(textWatcher);


        // Restores the incoming branch. The text is written with the watcher detached so the id
        // set here is not reset, and the stored text is used only when a branch id greater than 0
        // was passed.
        selectedBranchId = inputBranchId;

        edtBranchSearch.removeTextChangedListener(textWatcher);
        edtBranchSearch.setText(inputBranchId>0?inputBranchText:"");
        edtBranchSearch.addTextChangedListener(textWatcher);

        // First badge count; it covers the province and branch, while the category is counted once
        // the server responds.
        checkFilterCount();

        FilterViewPagerAdapter filterViewPagerAdapter = new FilterViewPagerAdapter();
        // A limit of 3 keeps the other pages alive, so the views looked up during startup stay in
        // place while the user switches tabs.
        filterViewPager.setOffscreenPageLimit(3);
        filterViewPager.setAdapter(filterViewPagerAdapter);

        // Three labels from one layout. Their order (branch, province, category) must match tab
        // indices 0, 1 and 2 in the page listener and in setCustomView below.
        final TextView filterBranch = (TextView) LayoutInflater.from(FilterActivity.this).inflate(R.layout.layout_item_profile_tabs, null);
        final TextView filterProvince = (TextView) LayoutInflater.from(FilterActivity.this).inflate(R.layout.layout_item_profile_tabs, null);
        final TextView filterCategory = (TextView) LayoutInflater.from(FilterActivity.this).inflate(R.layout.layout_item_profile_tabs, null);

        filterViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Hides the keyboard as soon as a swipe starts, so it does not stay open over
                // another tab.
                App.hideKeyboard(FilterActivity.this);
            }

            @Override
            public void onPageSelected(int position) {
                // Gives the active tab the normal text colour and the other two the hint colour.
                switch (position) {
                    case 0:
                        filterBranch.setTextColor(getResources().getColor(R.color.textColor));
                        filterProvince.setTextColor(getResources().getColor(R.color.textColorHint));
                        filterCategory.setTextColor(getResources().getColor(R.color.textColorHint));
                        break;
                    case 1:
                        filterBranch.setTextColor(getResources().getColor(R.color.textColorHint));
                        filterProvince.setTextColor(getResources().getColor(R.color.textColor));
                        filterCategory.setTextColor(getResources().getColor(R.color.textColorHint));
                        break;
                    case 2:
                        filterBranch.setTextColor(getResources().getColor(R.color.textColorHint));
                        filterProvince.setTextColor(getResources().getColor(R.color.textColorHint));
                        filterCategory.setTextColor(getResources().getColor(R.color.textColor));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tabs are created from the pager's adapter, so the custom views can be attached only
        // after this call.
        filterTabs.setupWithViewPager(filterViewPager);
        filterTabs.getTabAt(0).setCustomView(filterBranch);
        filterTabs.getTabAt(1).setCustomView(filterProvince);
        filterTabs.getTabAt(2).setCustomView(filterCategory);
        ((TextView) filterTabs.getTabAt(0).getCustomView()).setTextColor(getResources().getColor(R.color.textColor));
        ((TextView) filterTabs.getTabAt(1).getCustomView()).setTextColor(getResources().getColor(R.color.textColorHint));
        ((TextView) filterTabs.getTabAt(2).getCustomView()).setTextColor(getResources().getColor(R.color.textColorHint));
        // Opens on the category page, index 2.
        filterViewPager.setCurrentItem(2);

        if (App.isRtl(this)) {
            filterTabs.setScaleX(-1);
            filterTabs.getTabAt(0).getCustomView().setScaleX(-1);
            filterTabs.getTabAt(1).getCustomView().setScaleX(-1);
            filterTabs.getTabAt(2).getCustomView().setScaleX(-1);
        }

        // Clears all three choices. Clearing the branch text goes through the attached watcher,
        // which zeroes selectedBranchId and hides the list before the recount.
        btnCancel.setOnClickListener(v -> {
            if (categoryAdapter != null)
                categoryAdapter.setSelectedId(0);
            if (provinceAdapter != null)
                provinceAdapter.setSelectedId(0);

            edtBranchSearch.setText("");

            backText.setText("");
            text.setVisibility(View.GONE);

            checkFilterCount();
        });

        // Only filters flagged by the last checkFilterCount are returned. Example: province 3
        // chosen and no branch gives only a provinceId extra. The branch text goes along with the
        // branch id so it can be shown again on the next launch.
        btnDone.setOnClickListener(v -> {
            Intent i = new Intent();
            if (categoryFiltered)
                i.putExtra("categoryId", categoryAdapter.getSelectedId());

            if (provinceFiltered)
                i.putExtra("provinceId", provinceAdapter.getSelectedId());

            if (branchFiltered) {
                i.putExtra("branchId", selectedBranchId);
                i.putExtra("branchText", String.valueOf(edtBranchSearch.getText()));
            }

            setResult(Activity.RESULT_OK, i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                finishAfterTransition();
            else
                finish();
        });

    }

    /**
     * Matches case-insensitively by substring against every category at any depth. Example: "sh"
     * keeps every title that contains "sh". It does nothing until the tree has loaded.
     */
    public void filterCategory(String text) {
        // Filters the categories that the category tab shows; an empty text brings back the roots.
        if (categoryList == null) return;
        String title = text.toLowerCase(Locale.getDefault());
        List<Category> categorySearchList = new ArrayList<>();

        if (title.length() == 0) {
            categorySearchList.addAll(Util.findMainCategory(categoryList));
        } else {
            for (Category category : categoryList) {
                if (category.categoryTitle.toLowerCase(Locale.getDefault()).contains(title)) {
                    categorySearchList.add(category);
                }
            }
        }
        categoryAdapter.setItems(categorySearchList);
    }

    /**
     * Handles taps on ProblemCategory rows by view id. A shadow row needs a network connection. A
     * row with exactly one child is ignored, a row with several children shows those children, and
     * a row with none ends with a recount. A parent root tap stores the row position, clears the
     * search box and updates the hint.
     */
    @Override
    public void onClick(ProblemCategory item, View v, int position) {

        switch (v.getId()) {
            case R.id.shadow_allCatRows:
                if (App.isNetworkConnected(this)) {
                    if (item.inverseParent != null && item.inverseParent.size() == 1) {
                        return;
                    } else if (item.inverseParent != null && item.inverseParent.size() > 1) {
                        allCategoriesAdapter.setItems(item.inverseParent);
                        stateList = 1;
                    } else {
                        if (categoryAdapter.getSelectedId() != 0 && categoryAdapter.getSelectedId() == item.categoryId) {
                            backText.setText(""); // as nothing is selected, we set text to empty
                        } else {
                            categoryAdapter.setSelectedId(item.categoryId);
                        }
                        categoryAdapter.setSelectedId(0);
                        checkFilterCount();
                    }
                } else {
                    // Offline taps on a shadow row only show a toast and change nothing.
                    App.customToast(this, getString(R.string.network_not_connected));
                }
                break;
            case R.id.cat_parent_root:
                parentPosition = position;
                search.setText("");
                allCategoriesAdapter.setItems(item.inverseParent);
                stateList = 1;
                switch (parentPosition) {
                    case 0:
                        search.setHint("جست و جو در کالا");
                        break;
                    case 1:
                        search.setHint("جست و جو در خدمات درمانی");
                        break;
                    case 2:
                        search.setHint("جست و جو در خدمات آموزشی");
                        break;
                    case 3:
                        search.setHint("جست و جو در امکانات");
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Sets each flag from its source, where only ids above 0 count, and shows the badge only for a
     * positive total. Example: category 8, province 0 and branch 15 set two flags, so the badge
     * shows "2". The null checks cover calls made before an adapter is created.
     */
    final void checkFilterCount() {
        categoryFiltered = categoryAdapter != null && categoryAdapter.getSelectedId() > 0;

        provinceFiltered = provinceAdapter != null && provinceAdapter.getSelectedId() > 0;

        branchFiltered = selectedBranchId > 0;

        int count = 0;
        if (categoryFiltered)
            count++;

        if (provinceFiltered)
            count++;

        if (branchFiltered)
            count++;

        txtFilterCount.setText(String.valueOf(count));

        if (count > 0)
            txtFilterCount.setVisibility(View.VISIBLE);
        else
            txtFilterCount.setVisibility(View.GONE);
    }

    /**
     * Builds the shared-element transitions: the enter transition morphs from FAB to dialog and
     * the return transition reverses it. Both follow an arc with 50-degree minimum angles and the
     * fast_out_slow_in interpolator, and both target only the container, when it was found.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setupSharedElementTransitions() {
        ArcMotion arcMotion = new ArcMotion();
        arcMotion.setMinimumHorizontalAngle(50f);
        arcMotion.setMinimumVerticalAngle(50f);
        Interpolator easeInOut = AnimationUtils.loadInterpolator(
                this, android.R.interpolator.fast_out_slow_in);

        MorphFabToDialog sharedEnter = new MorphFabToDialog();
        sharedEnter.setPathMotion(arcMotion);
        sharedEnter.setInterpolator(easeInOut);

        MorphDialogToFab sharedReturn = new MorphDialogToFab();
        sharedReturn.setPathMotion(arcMotion);
        sharedReturn.setInterpolator(easeInOut);

        if (container != null) {
            sharedEnter.addTarget(container);
            sharedReturn.addTarget(container);
        }
        getWindow().setSharedElementEnterTransition(sharedEnter);
        getWindow().setSharedElementReturnTransition(sharedReturn);
    }

    /**
     * On Lollipop and later it finishes after the return transition, so the dialog morphs back
     * before the screen closes.
     */
    public void dismiss() {
        setResult(Activity.RESULT_CANCELED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAfterTransition();
        else
            finish();
    }

    /**
     * Hides the spinner and shows retry; btnRetry then calls checkInternetAndStartLoading again.
     */
    final void showError() {
        endLoading();
        btnRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        loading.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        if (App.isNetworkConnected(this)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void endLoading() {
        loading.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
    }

    @Override
    public void onClick(Category item, View v, int position) {

        if (item.hasChild) {
            categoryAdapter.setItems(filterByParentId(item));
            if (categoryAdapter.getSelectedId() == 0 || categoryAdapter.getSelectedId() != item.categoryId) {
                text.setVisibility(View.VISIBLE);
                backText.setText(item.categoryTitle);
                categoryAdapter.setSelectedId(item.categoryId);
            }

            checkFilterCount();


        } else {
            if (categoryAdapter.getSelectedId() != 0 && categoryAdapter.getSelectedId() == item.categoryId) {
                text.setVisibility(View.GONE);
                backText.setText(""); // as nothing is selected, we set text to empty
                categoryAdapter.setSelectedId(0);
            } else {
                text.setVisibility(View.VISIBLE); // if something is selected, we set text
                backText.setText(item.categoryTitle); // if something is selected, we set text
                categoryAdapter.setSelectedId(item.categoryId);
            }
            checkFilterCount();
        }
    }

    /**
     * Returns the direct children of the category by scanning the whole flat list, skipping roots
     * with a null parentId. It also shows the back button as a side effect, since any level it
     * builds is below the roots.
     */
    final List<Category> filterByParentId(Category category) {
        List<Category> newCategories = new ArrayList<>();
        backButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).parentId != null)
                if (categoryList.get(i).parentId == category.categoryId)
                    newCategories.add(categoryList.get(i));
        }
        return newCategories;
    }

    /**
     * Finds the category with this id and shows its siblings, meaning the children of its parent,
     * or shows the roots and hides the back button when it has no parent. The loop visits the
     * whole list, so ids are expected to be unique.
     */
    private void findBackCategory(int id) {
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).categoryId == id)
                if (categoryList.get(i).parentId != null)
                    findParentCategory(categoryList.get(i).parentId);
                else {
                    backButton.setVisibility(View.GONE);
                    categoryAdapter.setItems(Util.findMainCategory(categoryList));
                }
        }
    }

    /**
     * Shows the children of the category whose id matches, which is one level above the list that
     * was on screen.
     */
    private void findParentCategory(int id) {
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).categoryId == id)
                categoryAdapter.setItems(filterByParentId(categoryList.get(i)));
        }
    }

    /**
     * Empty text restores every province; otherwise the Persian title is matched by
     * case-insensitive substring. The lowered text is passed to the adapter before the items are
     * replaced.
     */
    private void filterProvinces(String text) {
        String title = text.toLowerCase(Locale.getDefault());
        searchList.clear();
        if (title.length() == 0) {
            searchList.addAll(App.provinces);
        } else {
            for (Province item : App.provinces) {
                if (item.provincePersianTitle.toLowerCase(Locale.getDefault()).contains(title)) {
                    searchList.add(item);
                }
            }
        }
        provinceAdapter.setSelectedItem(title);
        provinceAdapter.setItems(searchList);
    }
}
