/*
 * Shows a horizontal strip of parent categories and a three-column grid of the selected parent's
 * child categories, filled from a server reply handled under callback ID 260. Text in the search
 * field filters the children of the parent at parentPosition in cats. Tapping a parent swaps the
 * grid contents. Tapping a child either drills down in place or sends a request whose reply
 * (callback 220 without a token, 230 with one) opens QuestionsActivity, sometimes after a
 * confirmation dialog. The adapter stays null until the 260 reply arrives, so code that runs
 * before then must not depend on it.
 */
package ir.garmetix.client.Fragments.allCats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Adapters.AllCategoriesAdapter;
import ir.garmetix.client.Adapters.ParentCategoriesAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.CustomViews.CustomEditText;
import ir.garmetix.client.CustomViews.GridSpacingItemDecoration;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.AdapterOnItemClickListener;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the loading indicator for requests and as the click listener for both adapters, which
 * share the single onClick method.
 */
public class AllCatsFragment extends BaseFragment implements ILoading, AdapterOnItemClickListener {

    private RecyclerView recyclerView;
    private RecyclerView parentRecyclerView;
    private AllCategoriesAdapter adapter;
    private ParentCategoriesAdapter parentAdapter;
    private View loading;
    /**
     * Pixel gap between grid cells, read from a dimension resource in onActivityCreated and passed
     * to the item decoration.
     */
    int spacing;
    private CustomEditText search;
    /**
     * Set to 1 whenever the grid switches to another category's children.
     */
    private int stateList = 0;
    /**
     * Index into cats of the selected parent. It starts at 0, which matches the first parent's
     * children shown after loading; filter and the search hints both read it.
     */
    private int parentPosition = 0;

    /**
     * Parent categories from the 260 reply; each one's inverseParent holds the children shown in
     * the grid.
     */
    private List<ProblemCategory> cats = new ArrayList<>();
    /**
     * The list handed to the grid adapter; filter replaces it with a new list on every call.
     */
    private List<ProblemCategory> searchList = new ArrayList<>();

    int spanCount = 3; // 3 columns
    boolean includeEdge = true;

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static AllCatsFragment newInstance() {
        Bundle args = new Bundle();
        AllCatsFragment fragment = new AllCatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.all_cats_fragment, container, false);
    }

    /**
     * Views are looked up through getView here, so onCreateView must already have inflated the
     * layout. loading and search must be found before checkInternetAndStartLoading runs, because
     * it changes their visibility.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = getView().findViewById(R.id.allCats);
        parentRecyclerView = getView().findViewById(R.id.recyclerView);
        loading = getView().findViewById(R.id.loading);
        search = getView().findViewById(R.id.search);

        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, spanCount));
        spacing = getResources().getDimensionPixelOffset(R.dimen.dim_16_dp);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        // Touching the grid hides the soft keyboard. Returning false lets the RecyclerView still
        // handle scrolling and item clicks.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return false;
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false);
        parentRecyclerView.setLayoutManager(linearLayoutManager);

        // In a layout that is not right-to-left, both lists are mirrored horizontally with
        // setScaleX(-1).
        if (!App.isRtl(parent)) {
            recyclerView.setScaleX(-1);
            parentRecyclerView.setScaleX(-1);
        }

        // When offline, the spinner is hidden right away and a toast is shown, but the load
        // request below is still posted.
        if (!checkInternetAndStartLoading()) {
            endLoading();
            App.customToast(_mActivity, getString(R.string.network_not_connected));
        }
        // Posting defers the request to a later pass of the main looper. The ID 260 selects the
        // branch in onServiceResult that builds both adapters.
        new Handler().post(() -> mDataSender
                .setCallBackID(260)
                .GetParentAndEndChildByAppId(1));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Refilters on every keystroke. It reads the field's current text, which has the
                // same content as charSequence.
                filter(String.valueOf(search.getText()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Picks the hint for the current parentPosition. Positions 0 to 3 each have their own
        // hint, and any other position leaves the hint unchanged.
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
    }

    /**
     * Both the query and each child title are lowercased with the default locale before the
     * substring test. For example, "Ab" becomes "ab", which matches the title "Lab Tests". An
     * empty query restores every child of the selected parent. Only the direct children of
     * cats[parentPosition] are searched, even after a drill-down.
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        searchList = new ArrayList<>();
        if (text.length() == 0) {
            if (cats.size() > 0)
                searchList.addAll(cats.get(parentPosition).inverseParent);
        } else if (cats.size() > 0) {
            for (ProblemCategory child : cats.get(parentPosition).inverseParent) {
                if (child.categoryTitle.toLowerCase(Locale.getDefault()).contains(text)) {
                    searchList.add(child);
                }
            }
        }
        // categories may not be loaded yet
        if (adapter != null)
            adapter.setItems(searchList);
    }

    /**
     * Dispatches on the callback ID set before each request. On failure, it hides the spinner and
     * the search field and shows the server's message.
     */
    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int callBackId) {
        if (serverResponse.successful) {
            switch (callBackId) {
                case 260:
                    // Unchecked cast: the 260 reply is expected to carry the parent list. The grid
                    // starts with the first parent's children, matching parentPosition 0.
                    cats = (List<ProblemCategory>) serverResponse.returnValue;
                    searchList.addAll(cats.get(0).inverseParent);
                    adapter = new AllCategoriesAdapter(_mActivity, searchList, this);
                    adapter.setRecyclerViewForScrollingToPosition(recyclerView);
                    // Stable IDs are set before setAdapter, because RecyclerView throws if
                    // hasStableIds changes once observers are registered.
                    adapter.setHasStableIds(true);
                    recyclerView.setAdapter(adapter);
                    // The parent adapter also reports clicks to this fragment; onClick tells the
                    // two adapters apart by the clicked view's ID.
                    parentAdapter = new ParentCategoriesAdapter(_mActivity, cats, this);
                    parentRecyclerView.setAdapter(parentAdapter);
                    endLoading();
                    break;

                case 220:
                    // Element 0 is expected to be the category passed to the request, and it
                    // supplies the id and title extras.
                    Object[] carriedData1 = serverResponse.getCarriedData();
                    if (carriedData1 != null) {
                        if (carriedData1[0] instanceof ProblemCategory) {
                            ProblemCategory problemCategory1 = (ProblemCategory) carriedData1[0];
                            Intent intent = new Intent(_mActivity, QuestionsActivity.class);
                            intent.putExtra("id", problemCategory1.categoryId);
                            intent.putExtra("title", problemCategory1.categoryTitle);
                            // The reply value is treated as a list. A non-empty list opens the
                            // questions with the REQUIRED type; an empty list opens them with
                            // NON_REQUIRED.
                            if (((List<?>) serverResponse.returnValue).size() > 0) {
                                intent.putExtra("type", QuestionType.REQUIRED.getTitle());
                                startActivity(intent);
                            } else {
                                intent.putExtra("type", QuestionType.NON_REQUIRED.getTitle());
                                startActivity(intent);
                            }
                        }
                    }
                    endLoading();
                    break;

                case 230:
                    Object[] carriedData = serverResponse.getCarriedData();
                    if (carriedData != null) {
                        if (carriedData[0] instanceof ProblemCategory) {
                            ProblemCategory problemCategory = (ProblemCategory) carriedData[0];
                            Intent code0Intent = new Intent(_mActivity, QuestionsActivity.class);
                            Intent code1Intent = new Intent(_mActivity, QuestionsActivity.class);
                            Intent code3Intent = new Intent(_mActivity, QuestionsActivity.class);
                            code0Intent.putExtra("id", problemCategory.categoryId);
                            code0Intent.putExtra("title", problemCategory.categoryTitle);
                            code1Intent.putExtra("id", problemCategory.categoryId);
                            code1Intent.putExtra("title", problemCategory.categoryTitle);
                            code3Intent.putExtra("id", problemCategory.categoryId);
                            code3Intent.putExtra("title", problemCategory.categoryTitle);
                            // The reply value is treated as an Integer code. Codes 0 and 1 open
                            // NON_REQUIRED questions directly. Code 2 asks first, then opens
                            // REQUIRED questions with withAnswers true and forEdit false. Code 3
                            // asks first, then opens REQUIRED questions. Any other code only ends
                            // loading.
                            switch ((Integer) serverResponse.returnValue) {
                                case 0:
                                    code0Intent.putExtra("type", QuestionType.NON_REQUIRED.getTitle());
                                    startActivity(code0Intent);
                                    break;
                                case 1:
                                    code1Intent.putExtra("type", QuestionType.NON_REQUIRED.getTitle());
                                    startActivity(code1Intent);
                                    break;
                                case 2:
                                    CustomDialog.newInstance(_mActivity)
                                            .setText("مدارک شما در این دسته بندی در حال بررسی است، آیا مایلید به صفحه ی مدارک این دسته بندی بروید؟")
                                            .setPositiveButton("بله", view -> {
                                                Intent code2Intent = new Intent(_mActivity, QuestionsActivity.class);
                                                code2Intent.putExtra("id", problemCategory.categoryId);
                                                code2Intent.putExtra("title", problemCategory.categoryTitle);
                                                code2Intent.putExtra("type", QuestionType.REQUIRED.getTitle());
                                                code2Intent.putExtra("withAnswers", true);
                                                code2Intent.putExtra("forEdit", false);
                                                startActivity(code2Intent);
                                            })
                                            .setNegativeButton("خیر", view -> {

                                            })
                                            .setCustomCancelable(true)
                                            .show();
                                    break;
                                case 3:
                                    CustomDialog.newInstance(_mActivity)
                                            .setText("ابتدا باید به سوالات اجباری این دسته بندی پاسخ دهید. آیا ادامه می دهید؟")
                                            .setPositiveButton("بله", view -> {
                                                // code3Intent was built before the dialog, and this
                                                // lambda captures it; the type extra is added only
                                                // once the user confirms.
                                                code3Intent.putExtra("type", QuestionType.REQUIRED.getTitle());
                                                startActivity(code3Intent);
                                            })
                                            .setNegativeButton("خیر", view -> {

                                            })
                                            .setCustomCancelable(true)
                                            .show();
                                    break;
                            }
                        }
                    }
                    endLoading();
                    break;
            }
        } else {
            endLoading();
            search.setVisibility(View.INVISIBLE);
            App.customToast(_mActivity, serverResponse.response);
        }
    }

    /**
     * R.id.cat_parent_root comes from the parent strip, and R.id.shadow_allCatRows comes from the
     * grid.
     */
    @Override
    public void onClick(ProblemCategory category, View view, int pos) {
        switch (view.getId()) {
            case R.id.cat_parent_root:
                // parentPosition is set before the search field is cleared. Clearing fires
                // onTextChanged, so filter then reads the children of the newly chosen parent.
                parentPosition = pos;
                search.setText("");
                adapter.setItems(category.inverseParent);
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
            case R.id.shadow_allCatRows:
                // No spinner is shown for these requests; only the network check happens
                // beforehand.
                if (!App.isNetworkConnected(_mActivity)) {
                    App.customToast(_mActivity, getString(R.string.network_not_connected));
                } else {
                    // A category with exactly one child is handled like a leaf, and the request is
                    // sent for the tapped category rather than for its child. With no token the
                    // request uses 220; with a token it uses 230.
                    if (category.inverseParent != null && category.inverseParent.size() == 1) {
                        if (App.getToken() == null) {
                            mDataSender
                                    .setCallBackID(220)
                                    .GetRequiredCategoryFeaturesById(category);
                        } else {
                            mDataSender
                                    .setCallBackID(230)
                                    .HasUnresolvedRequiredFeature(category);
                        }
                    } else if (category.inverseParent != null && category.inverseParent.size() > 1) {
                        // More than one child drills down in place. The search text is left as it
                        // is, and later filtering still uses the selected parent's children.
                        adapter.setItems(category.inverseParent);
                        stateList = 1;
                    } else {
                        if (App.getToken() == null) {
                            mDataSender
                                    .setCallBackID(220)
                                    .GetRequiredCategoryFeaturesById(category);
                        } else {
                            mDataSender
                                    .setCallBackID(230)
                                    .HasUnresolvedRequiredFeature(category);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the spinner and hides the search field before checking the network, so a false result
     * leaves the caller to call endLoading, as onActivityCreated does.
     */
    @Override
    public boolean checkInternetAndStartLoading() {
        loading.setVisibility(View.VISIBLE);
        search.setVisibility(View.INVISIBLE);
        return (App.isNetworkConnected(_mActivity));
    }

    /**
     * Reverses checkInternetAndStartLoading: it hides the spinner and shows the search field
     * again.
     */
    @Override
    public void endLoading() {
        loading.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
    }
}
