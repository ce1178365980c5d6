package ir.garmetix.client.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ir.garmetix.client.App;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.Fragments.allCats.AllCatsFragment;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Making an offer as the user does: the home screen's add-an-offer tile, the category grid, the
 * question pages (texts typed, options ticked, pictures picked and cropped, dates picked).
 */
public abstract class OfferFlow extends AppTest {

    protected NewMainActivity home;
    protected AllCatsFragment grid;
    protected QuestionsActivity questions;
    private ActivityController<QuestionsActivity> controller;

    /** The camera permission the picture pages ask for is granted, as on a device where it was. */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the category grid from the home screen's tile. */
    protected void openGrid() {
        home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Screens.settle();
        home.findViewById(R.id.addMightyConst).performClick();
        Screens.settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof AllCatsFragment) grid = (AllCatsFragment) f;
        assertNotNull(grid);
    }

    /** Taps a parent's icon in the strip (0 goods, 1 health, 2 education, 3 facilities), then a child in the grid. */
    protected void tapCategory(int parent, String child) {
        RecyclerView strip = grid.getView().findViewById(R.id.recyclerView);
        strip.findViewHolderForAdapterPosition(parent).itemView.performClick();
        Screens.settle(200);
        tap(grid.getView(), child);
    }

    /** Opens the questions screen that the grid started. */
    protected void openQuestions() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), intent.getComponent().getClassName());
        openQuestions(intent);
    }

    protected void openQuestions(Intent intent) {
        controller = Robolectric.buildActivity(QuestionsActivity.class, intent).setup();
        questions = controller.get();
        Screens.settle();
    }

    /** The questions screen has finished: it goes away, and the screen it started is returned. */
    protected Intent leaveQuestions() {
        assertTrue(questions.isFinishing());
        controller.pause().stop().destroy();
        return shadowOf(questions).getNextStartedActivity();
    }

    /** Taps the view showing the text, or the nearest parent that takes clicks. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("not shown: " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        Screens.settle();
    }

    protected static void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Ticks the radio button or check box in front of an option's title. */
    protected void choose(String option) {
        ((ViewGroup) find(page(), option).getParent()).getChildAt(0).performClick();
        Screens.settle(200);
    }

    /** The page the user sees. */
    protected View page() {
        return questions.findViewById(R.id.inner_layout);
    }

    protected void type(int id, String text) {
        ((TextView) page().findViewById(id)).setText(text);
        Screens.settle(200);
    }

    protected boolean nextEnabled() {
        return questions.findViewById(R.id.nextConst).isEnabled();
    }

    protected void next() {
        questions.findViewById(R.id.nextConst).performClick();
        Screens.settle();
    }

    /** Taps the page's picture slot, picks a picture in the chooser and lets the cropper crop it. */
    protected void pickAndCrop(int slotId) throws IOException {
        page().findViewById(slotId).performClick();
        Intent chooser = shadowOf(questions).getNextStartedActivity();
        File picture = File.createTempFile("picked", ".png", questions.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(questions).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(questions).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop).setup().get();
        shadowOf(questions).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Screens.settle(200);
    }

    /** Asks the server as the logged-in user: GET url, or POST it the JSON body; the reply's returnValue. */
    protected static JsonElement ask(String url, String body) throws IOException {
        Request.Builder request = new Request.Builder().url(url).header("Authorization", App.getToken().getAccessToken());
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json"), body));
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("returnValue");
        }
    }
}
