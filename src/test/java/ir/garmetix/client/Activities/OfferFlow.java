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

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.Fragments.allCats.AllCatsFragment;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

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
        Screens.tap(grid.getView(), child);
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

    /** Ticks the radio button or check box in front of an option's title. */
    protected void choose(String option) {
        ((ViewGroup) Screens.find(page(), option).getParent()).getChildAt(0).performClick();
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
}
