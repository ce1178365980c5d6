/*
 * Tests SplashActivity's startup checks against the server: token refresh, logout when a refresh
 * fails, and update dialogs driven by the server's client-version record. Each test sets up the
 * server before start(), and each one except the forced update ends with the splash starting
 * TutorialActivity.
 */
package ir.garmetix.client.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.auth0.android.jwt.JWT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Settling lets the splash's network checks finish before anything is asserted.
        Screens.settle();
        return splash;
    }

    private static void assertHandsOnToTutorial(SplashActivity splash) {
        // Takes the started intent off the queue, so a later call only sees newer starts.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startHandsOnToTheTutorial() {
        assertHandsOnToTutorial(start());
    }

    @Test
    public void tokenAboutToExpireIsRefreshed() throws Exception {
        // SplashActivity refreshes when under two hours are left: a 10-minute token qualifies.
        server.setTokenLifetimeSeconds(600);
        logIn(USER, PASSWORD);
        String old = App.getToken().access_token;
        // Tokens issued from here on last an hour, which tells the refreshed token apart from the
        // ten-minute one.
        server.setTokenLifetimeSeconds(3600);

        SplashActivity splash = start();

        String renewed = App.getToken().access_token;
        assertNotEquals(old, renewed);
        // The stored token carries a "Bearer " prefix, which has to be stripped before JWT can
        // decode it.
        long left = new JWT(renewed.replace("Bearer ", "")).getExpiresAt().getTime() - System.currentTimeMillis();
        // More than 3,000,000 ms (50 minutes) left can only come from the new 3600-second token.
        assertTrue(left > 3000_000L);
        // The stored user survives the refresh.
        assertEquals(USER, App.getPerson().phoneNumber);
        assertHandsOnToTutorial(splash);
    }

    @Test
    public void failedRefreshLogsOut() throws Exception {
        // A five-second token is well inside the refresh window, so start() attempts a refresh.
        server.setTokenLifetimeSeconds(5);
        logIn(USER, PASSWORD);
        // A restarted server no longer knows the stored refresh token.
        server.shutdown();
        // The field is reassigned, so the test goes on against the new server instance.
        server = StandInServer.start();

        SplashActivity splash = start();

        assertNull(App.getToken());
        assertNull(App.getPerson());
        assertHandsOnToTutorial(splash);
    }

    @Test
    public void newerVersionOffersUpdateAndCancelGoesOn() {
        // Raising minorV makes the server report a newer version than the app's.
        server.clientVersion().addProperty("minorV", 1);

        SplashActivity splash = start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("بروزرسانی"));
        // Nothing starts while the dialog is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.findViewById(R.id.neg).performClick();
        Screens.settle();
        assertHandsOnToTutorial(splash);
    }

    @Test
    public void forcedUpdateCanOnlyBeTaken() {
        server.clientVersion().addProperty("minorV", 1);
        server.clientVersion().addProperty("forceUpdate", true);

        SplashActivity splash = start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView())
                .contains("برای ورود به برنامه باید آن را بروزرسانی نمایید"));
        // No cancel button and not cancelable, so taking the update is the only way out.
        assertEquals(View.GONE, dialog.findViewById(R.id.neg).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.pos).performClick();
        // The update button starts a store intent for the app's own package.
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=ir.garmetix.client", market.getDataString());
        Screens.settle();
        // Nothing else starts afterwards: the splash stays where it is.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
