package ir.garmetix.client.Fragments.profile;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ir.garmetix.client.Activities.NewMainActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.Models.ORM.Token;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;

/** The profile as the app opens it (home screen, profile icon), and a user's taps on its lists and dialogs. */
public final class ProfileScreen {

    private ProfileScreen() {
    }

    public static NewMainActivity home() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Screens.settle();
        return main;
    }

    public static ProfileFragment open(NewMainActivity main) {
        main.findViewById(R.id.profile).performClick();
        Screens.settle();
        return main.findFragment(ProfileFragment.class);
    }

    public static <T extends Fragment> T tab(ProfileFragment profile, Class<T> type) {
        for (Fragment f : profile.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.pos).performClick();
        Screens.settle();
    }

    /** The row at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Screens.settle(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Scrolls to the list's end, as a user does for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        Screens.settle();
    }

    /**
     * After a next page fails (the server refuses the token meanwhile), a refresh shows the first 20 rows once,
     * and scrolling loads the next page again. The refresh is what pulling the list down calls: a pull can't
     * be made here, as the hidden list is still scrolled to its end and SwipeRefreshLayout takes no pull then.
     */
    public static void assertPagingSurvivesAFailedPage(RecyclerView list, SwipeRefreshLayout swipe, View error) {
        Token token = App.getToken();
        String accessToken = token.access_token;
        token.access_token = "Bearer refused";
        token.update();
        scrollToEnd(list);
        token.access_token = accessToken;
        token.update();
        assertEquals(View.VISIBLE, error.getVisibility());
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Screens.settle();
        assertEquals(20, count(list));
        scrollToEnd(list);
        assertEquals(21, count(list));
    }
}
