/*
 * Shows the user's required document categories in a two-column grid with pull-to-refresh, and
 * lets the user open or delete each one. A load first fetches the list of required categories,
 * then sends one check request per category; each reply marks its category verified or not, and
 * the shared answeredChecks counter decides when every check is back so the grid can be rebuilt
 * from the required list. A load runs only with a token read from App and a network connection.
 * Grid items call back into onClick, which either asks the server to remove a category's answers
 * and drops the item from the adapter, or opens the question screen for that category.
 */
package ir.garmetix.client.Fragments.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.Adapters.DocsAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomDialog;
import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Interfaces.AdapterOnItemClickListener;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the loading host for the refresh spinner and as the grid's click listener, so each
 * adapter built here is given this fragment.
 */
public class FragmentDocs extends BaseFragment implements ILoading, AdapterOnItemClickListener {
    DocsAdapter adapter;
    RecyclerView docs_recycler;
    ProgressBar loading;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<ProblemCategory> answers = new ArrayList<>();
    /**
     * Read once in onCreateView; every request sends its access_token as the Authorization header.
     */
    private Token token;
    /**
     * Categories of the latest load, shared by all per-category callbacks; after a delete it is
     * replaced by the adapter's own list.
     */
    List<ProblemCategory> required = new ArrayList<>();
    /**
     * Counts how many per-category checks have answered. It is compared with required.size() and
     * reset to 0 when a load starts and once the grid is rebuilt.
     */
    int answeredChecks = 0;
    int spanCount = 2; // 2 columns
    int spacing;
    boolean includeEdge = true;
    TextView zero_doc;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_docs, container, false);
        loading = view.findViewById(R.id.loading);
        ViewCompat.setElevation(loading, 20);
        docs_recycler = view.findViewById(R.id.docs_recycler);
        // In right-to-left layouts the grid is mirrored horizontally, so its columns fill from the
        // right.
        if (App.isRtl(getActivity())) {
            docs_recycler.setScaleX(-1);
        }
        zero_doc = view.findViewById(R.id.zero_doc);
        // The empty-state text is mirrored on every layout, not only in right-to-left ones.
        zero_doc.setScaleX(-1);
        docs_recycler.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        swipeRefreshLayout = view.findViewById(R.id.docs_recycler_SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The listener is set before the token is read below, but it fires only on a user pull, by
        // which time token has already been assigned.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (token != null)
                init();
            else
                endLoading();
        });
        token = App.getToken();
        // init() reads token.access_token, so a load, the first or a refresh, runs only when a
        // token is present.
        if (token != null) {
            // The spinner is switched on by hand here because setRefreshing does not fire the
            // refresh listener, and checkInternetAndStartLoading() in this class does not start it
            // either.
            swipeRefreshLayout.setRefreshing(true);
            init();
        }
        return view;
    }

    /**
     * Requests here use AndroidNetworking listeners directly, so this callback has nothing to
     * handle.
     */
    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int CallBackId) {

    }

    @Override
    public boolean checkInternetAndStartLoading() {
        // Only reports connectivity and does not touch the spinner.
        return App.isNetworkConnected(getActivity());

    }

    @Override
    public void endLoading() {
        // Called from every reply and error path, so it can run several times in one load.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void init() {
        // Without a connection, the spinner started by the caller or by the pull is stopped, a
        // toast is shown, and no request is sent.
        if (!checkInternetAndStartLoading()) {
            endLoading();
            App.customToast(getActivity(), getString(R.string.network_not_connected));
            return;
        }
        // First request: the list of required categories, read from the returnValue array of the
        // reply.
        String url = NetworkBaseUrls.BaseUrl + "ProblemCategory/GetRequiredCategoryFeatures";
        AndroidNetworking.get(url)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", token.access_token)
                .setTag("FrgDocs_GetRequiredCategoryFeatures")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray requiredJSON = response.getJSONArray("returnValue");
                            // A new list and a zeroed counter for each load, so counting starts
                            // fresh on every refresh.
                            required = new ArrayList<>();
                            answeredChecks = 0;
                            // Any Date fields of ProblemCategory are parsed with this pattern.
                            required.addAll(Arrays.asList(new GsonBuilder()
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create().fromJson(requiredJSON.toString(), ProblemCategory[].class)));
                            // With no categories, the loop below sends nothing, so no check reply
                            // would ever arrive; the empty grid and the empty-state text are
                            // therefore shown here, and the spinner is stopped.
                            if (required.size() == 0) {
                                adapter = new DocsAdapter(getActivity(), required, FragmentDocs.this);
                                docs_recycler.setAdapter(adapter);
                                answeredChecks = 0;
                                endLoading();
                                zero_doc.setVisibility(View.VISIBLE);
                            } else zero_doc.setVisibility(View.GONE);
                            // All check requests are sent at once and their replies can come back
                            // in any order, which is why completion is tracked by a count and not
                            // by position.
                            for (ProblemCategory item : required) {
                                String url = NetworkBaseUrls.BaseUrl + "MightyServe/HasUnresolvedRequiredFeature";
                                AndroidNetworking.get(url)
                                        .addHeaders("Content-Type", "application/json; charset=utf-8")
                                        .addHeaders("Authorization", token.access_token + "")
                                        .addQueryParameter("categoryId", String.valueOf(item.categoryId))
                                        .setTag("FrgDocs_HasUnresolvedRequiredFeature")
                                        .build()
                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                // The spinner stops on the first reply, while the
                                                // grid is rebuilt only after the last one.
                                                endLoading();
                                                try {
                                                    int status = response.getInt("returnValue");
                                                    // Status 0 or 1 marks the category verified, 2 or 3
                                                    // marks it not verified, and any other value leaves
                                                    // the flag as parsed from the first request.
                                                    // Example: a reply of 2 sets
                                                    // isRequiredAnswersVerified to false for that
                                                    // category.
                                                    switch (status) {
                                                        case 0:
                                                            item.isRequiredAnswersVerified = true;
                                                            break;
                                                        case 1:
                                                            item.isRequiredAnswersVerified = true;
                                                            break;
                                                        case 2:
                                                            item.isRequiredAnswersVerified = false;
                                                            break;
                                                        case 3:
                                                            item.isRequiredAnswersVerified = false;
                                                            break;
                                                    }
                                                    // A category whose request fails is counted in
                                                    // onError and keeps its flag unchanged; one that returns
                                                    // unreadable JSON is never counted, and the grid is then
                                                    // not rebuilt for that load. Example: with 3 categories,
                                                    // only the third counted response builds the adapter.
                                                    answeredChecks++;
                                                    // the adapter is built once every category has been checked
                                                    if (answeredChecks == required.size()) {
                                                        // The new adapter is built over the same
                                                        // ProblemCategory objects the callbacks just
                                                        // changed, so the flags set above carry into it.
                                                        adapter = new DocsAdapter(getActivity(), required, FragmentDocs.this);
                                                        docs_recycler.setAdapter(adapter);
                                                        answeredChecks = 0;
                                                        endLoading();
                                                    }

                                                } catch (JSONException e) {
                                                    Crashlytics.logException(e);
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                endLoading();
                                                // A zero error code is passed over with no log and
                                                // no toast; any other code is logged and shown.
                                                if (anError.getErrorCode() != 0) {
                                                    Crashlytics.logException(anError);
                                                    App.customToast(getActivity(), getString(R.string.network_error));

                                                }
                                                // A failed check still counts, so one network error
                                                // does not stop the grid from being built; the
                                                // spinner was already stopped above.
                                                answeredChecks++;
                                                if (answeredChecks == required.size()) {
                                                    adapter = new DocsAdapter(getActivity(), required, FragmentDocs.this);
                                                    docs_recycler.setAdapter(adapter);
                                                    answeredChecks = 0;
                                                }

                                            }
                                        });

                            }
                        } catch (JSONException e) {
                            // An unreadable category list stops the spinner and shows a fixed
                            // message; no check requests are sent for that load.
                            Crashlytics.logException(e);
                            endLoading();
                            App.customToast(getActivity(), "در خواندن مدارک شما مشکلی پیش آمد.");

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed category list leaves the previous grid in place; the spinner is
                        // stopped, and for a nonzero code the error is logged and a message shown.
                        endLoading();
                        if (anError.getErrorCode() != 0) {
                            Crashlytics.logException(anError);
                            App.customToast(getActivity(), "در خواندن مدارک شما مشکلی پیش آمد.");
                        }
                    }
                });

    }


    @Override
    public void onClick(ProblemCategory category, View v, int position) {
        // The id of the clicked view picks the action: the item's delete button or its root view.
        switch (v.getId()) {
            case R.id.delete:
                // Deletion runs only after the user confirms in the dialog; the negative button
                // just closes it.
                CustomDialog.newInstance(getActivity())
                        .setText("آیا اطمینان دارید؟")
                        .setPositiveButton("بله", view -> {
                            List<Object> list = new ArrayList<>();
                            String answersJSON = new Gson().toJson(list);
                            JSONArray jsonArr = null;
                            try {
                                jsonArr = new JSONArray(answersJSON);
                            } catch (JSONException e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                            }
                            String deleteUrl = NetworkBaseUrls.BaseUrl + "MightyServe/RemoveMightyRequiredAnswer";
                            // A DELETE for this category's answers, identified only by categoryId
                            // in the query.
                            AndroidNetworking.delete(deleteUrl)
                                    .addHeaders("Content-Type", "application/json; charset=utf-8")
                                    .addHeaders("Authorization", token.access_token + "")
                                    .addQueryParameter("categoryId", String.valueOf(category.categoryId))
                                    .setTag("FrgDocs_RemoveMightyRequiredAnswer")
                                    .build()
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            endLoading();
                                            boolean isDeleted;
                                            try {
                                                // The reply's successful field decides the outcome;
                                                // a reply without it is logged and ignored, and the
                                                // item stays in the grid.
                                                isDeleted = (boolean) response.get("successful");
                                            } catch (JSONException e) {
                                                Crashlytics.logException(e);
                                                e.printStackTrace();
                                                return;
                                            }
                                            if (isDeleted) {
                                                // position is the index passed when the item was
                                                // clicked, so removal is made on the adapter's list
                                                // at that index; required then points to that same
                                                // list, so later size checks see the shortened
                                                // count.
                                                adapter.getList().remove(position);
                                                adapter.notifyItemRemoved(position);
                                                required = adapter.getList();
                                                // Removing the last category brings back the
                                                // empty-state text.
                                                if (required.size() == 0) {
                                                    answeredChecks = 0;
                                                    zero_doc.setVisibility(View.VISIBLE);
                                                } else zero_doc.setVisibility(View.GONE);
                                            } else
                                                App.customToast(getActivity(), "حذف مدارک با مشکلی مواجه شد");
                                        }

                                        @Override
                                        public void onError(ANError anError) {

                                            endLoading();
                                            if (anError.getErrorCode() != 0) {
                                                Crashlytics.logException(anError);
                                                App.customToast(getActivity(), getString(R.string.network_error));
                                            }

                                        }
                                    });
                        })
                        .setNegativeButton("خیر", view -> {
                        })
                        .setCustomCancelable(true)
                        .show();
                break;
            case R.id.rootStatus:
                // Opens the question screen for this category as a required type, with answers
                // shown and not for editing; it is started without a result, so coming back does
                // not reload the grid.
                Intent intent = new Intent(getActivity(), QuestionsActivity.class);
                intent.putExtra("id", category.categoryId);
                intent.putExtra("title", category.categoryTitle);
                intent.putExtra("type", QuestionType.REQUIRED.getTitle());
                intent.putExtra("withAnswers", true);
                intent.putExtra("forEdit", false);
                startActivity(intent);
                break;
        }
    }


}
