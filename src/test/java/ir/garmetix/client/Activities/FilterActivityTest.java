/*
 * Tests the filter screen: its three tab titles, and that the category list recovers through retry
 * after loading with no network. It also checks that the category search narrows the list and
 * restores the four root categories when cleared.
 */
package ir.garmetix.client.Activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ir.garmetix.client.Adapters.ProblemCategoryAdapter;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FilterActivityTest extends NeedScreens {

    /**
     * The four top-level category titles the list holds when there is no search.
     */
    private static final String[] ROOTS = {"کالا", "خدمات درمانی", "خدمات آموزشی", "امکانات"};

    /** The titles of the categories that the list holds (it shows only the first few). */
    private static String[] titles(RecyclerView list) {
        // Maps each adapter item to its categoryTitle, keeping adapter order.
        return ((ProblemCategoryAdapter) list.getAdapter()).getItems().stream().map(c -> c.categoryTitle).toArray(String[]::new);
    }

    @Test
    public void retryAfterAFailedLoadShowsTheCategories() {
        // Keeps the current network info so it can be restored, then sets none so the first load
        // fails and shows the retry button.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        Screens.settle();
        View retry = filter.findViewById(R.id.include_category).findViewById(R.id.btnRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // With the network back, retry reloads and hides itself, and the list holds the four roots
        // in order.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        Screens.settle();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(Arrays.asList(ROOTS), Arrays.asList(titles(filter.findViewById(R.id.recycler_problem_category_fragment))));
    }

    @Test
    public void theTabsReadTheirTitles() {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertEquals(Arrays.asList("مرکز خیریه", "استان", "دسته بندی"), Screens.texts(filter.findViewById(R.id.filterTabs)));
    }

    @Test
    public void typingInTheCategorySearchFiltersTheCategories() {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        Screens.settle();
        RecyclerView categories = filter.findViewById(R.id.recycler_problem_category_fragment);
        EditText search = filter.findViewById(R.id.include_category).findViewById(R.id.search);

        // The search narrows the list to the one matching title.
        search.setText("یخچال");
        Screens.settle(300);
        assertEquals(Arrays.asList("یخچال"), Arrays.asList(titles(categories)));

        // Clearing the search brings back only the roots, not the matched category.
        search.setText("");
        Screens.settle(300);
        assertEquals(Arrays.asList(ROOTS), Arrays.asList(titles(categories)));
    }
}
