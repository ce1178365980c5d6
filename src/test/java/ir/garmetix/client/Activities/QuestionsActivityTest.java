/*
 * Tests making an offer through QuestionsActivity, built on OfferFlow's helpers for the home tile,
 * the category grid, page taps and picture cropping. Each test steps through the pages in the
 * exact order the category's questions arrive, so every type or choose call is tied to one page.
 * Once the questions screen finishes, results are read from the server: the saved offer's answers
 * through offer and answers, or the user's required documents through documents. Some flows go on
 * to the ProblemSuggestions screen that the questions screen started and follow it to a need.
 */
package ir.garmetix.client.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.Enums.QuestionType;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionsActivityTest extends OfferFlow {

    /** The answers the server holds, as "featureId=optionId or value", sorted. */
    private static String answers(Iterable<JsonElement> list) {
        // Every answer must carry featureOptionId, as JSON null for a free value, since that field
        // picks which one is printed.
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            // A set option wins over answerValue: {101, option 1012} gives "101=1012", while {102,
            // value "1"} gives "102=1".
            out.add(a.get("categoryFeatureId").getAsInt() + "=" + a.get(a.get("featureOptionId").isJsonNull() ? "answerValue" : "featureOptionId").getAsString());
        }
        // Sorting makes the string independent of the order the server returns answers, so tests
        // can compare whole strings.
        Collections.sort(out);
        return String.join(" ", out);
    }

    /** The user's documents (required answers) in the category that the server holds. */
    private static String documents(int categoryId) throws Exception {
        JsonArray confirms = new JsonArray();
        // Each required feature carries its own confirm list; the lists are merged first, so a
        // feature without an answer adds nothing.
        for (JsonElement f : api("ProblemCategory/GetRequiredCategoryFeatures_and_Answers?catId=" + categoryId, null).getAsJsonArray())
            confirms.addAll(f.getAsJsonObject().getAsJsonArray("mightyAnswerConfirms"));
        return answers(confirms);
    }

    private static JsonObject offer(long id) throws Exception {
        return api("MightyServe/GetDetailsById?id=" + id, null).getAsJsonObject();
    }

    /** The saved offer's matching needs, on the screen that the questions screen opened. */
    private ProblemSuggestions suggestions(Intent intent) {
        assertEquals(ProblemSuggestions.class.getName(), intent.getComponent().getClassName());
        // Builds the screen from the very intent the questions screen started, then settles so its
        // list of matching needs has loaded.
        ProblemSuggestions suggestions = Robolectric.buildActivity(ProblemSuggestions.class, intent).setup().get();
        Screens.settle();
        return suggestions;
    }

    private View loading() {
        return questions.findViewById(R.id.loading);
    }

    @Test
    public void fridgeOfferOfNumberRadioTextDecimalAndImageReachesItsNeed() throws Exception {
        // Logged in as MIGHTY_USER, so saving at the end needs no login.
        logIn(MIGHTY_USER, PASSWORD);
        openGrid();
        tapCategory(0, "یخچال");
        openQuestions();
        // The province picked here is saved as the offer's provinceId, checked below as 8.
        Screens.tap(page(), "تهران");
        next();
        // Two pictures are picked in this flow; below, the offer has an image url and its answers
        // end with 107=image.
        pickAndCrop(R.id.image);
        next();
        type(R.id.address, "تهران، خیابان ولیعصر");
        // Ticking save-address makes the typed address appear later in the user's stored
        // addresses.
        Screens.tap(page(), "این آدرس را ذخیره کن");
        next();
        // The count typed here becomes serveCount 2.
        type(R.id.how_many, "2");
        next();
        // This option is saved as 101=1012; the three value pages that follow become 102, 105 and
        // 106.
        choose("خارجی");
        next();
        type(R.id.value, "1");
        next();
        type(R.id.value, "ساید بای ساید");
        next();
        type(R.id.value, "24.5");
        next();
        pickAndCrop(R.id.image);
        next();
        type(R.id.desc, "سالم و تمیز");
        next();

        // RESULT_OK is set on the questions screen before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        // Returns the intent the questions screen started; it carries the saved offer's
        // mightyServeId.
        Intent shown = leaveQuestions();
        long offerId = shown.getLongExtra("mightyServeId", 0);
        JsonObject offer = offer(offerId);
        // Address, province and count are not feature answers, so they are checked as fields of
        // the offer instead.
        assertEquals("101=1012 102=1 105=ساید بای ساید 106=24.5 107=image", answers(offer.getAsJsonArray("mightyFeatureAnswers")));
        assertEquals(8, offer.get("provinceId").getAsInt());
        assertEquals(2, offer.get("serveCount").getAsInt());
        assertFalse(offer.get("mightyServeImageUrl").isJsonNull());
        assertTrue(api("UserManager/GetMyAddresses", "{}").toString().contains("تهران، خیابان ولیعصر"));

        ProblemSuggestions suggestions = suggestions(shown);
        // Tapping the matching need starts NewProblemDetails for need 1001 with the offer's id,
        // which lets that screen link this offer when the user helps.
        Screens.tap(suggestions.findViewById(R.id.all_related_rows), "یخچال برای خانواده پنج نفره");
        Intent need = shadowOf(suggestions).getNextStartedActivity();
        assertEquals(NewProblemDetails.class.getName(), need.getComponent().getClassName());
        assertEquals(1001, need.getLongExtra("problemId", 0));
        assertEquals(offerId, need.getLongExtra("mightyServeId", 0));
    }

    @Test
    public void clothesOfferOfCheckAndDateSavesAfterLoginAndReachesItsNeed() throws Exception {
        // Not logged in, so the save at the end asks for a login.
        openGrid();
        tapCategory(0, "پوشاک");
        openQuestions();
        Screens.tap(page(), "تهران");
        next();
        // The next page is left unanswered and passed with Next alone.
        next();
        type(R.id.price, "500000");
        next();
        // Both ticked options are saved, as two answers for feature 103.
        choose("کودک");
        choose("بزرگسال");
        next();
        page().findViewById(R.id.date).performClick();
        // The date dialog holds three NumberPicker wheels in its custom view; their values are set
        // directly instead of scrolling them.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1403);
        ((NumberPicker) wheels.getChildAt(1)).setValue(10);
        ((NumberPicker) wheels.getChildAt(2)).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(200);
        // The field shows the picked year in Persian digits.
        assertTrue(((TextView) page().findViewById(R.id.date)).getText().toString().contains("۱۴۰۳"));
        next();
        next();

        // Confirms the login prompt shown on saving while logged out; the screen then starts the
        // login screen.
        Screens.tapInDialog("بله");
        Intent login = shadowOf(questions).getNextStartedActivity();
        assertEquals(NewLoginForgetActivity.class.getName(), login.getComponent().getClassName());
        logIn(USER, PASSWORD);
        // After logIn has stored the session, RESULT_OK lets the screen go on and save the offer.
        shadowOf(questions).receiveResult(login, Activity.RESULT_OK, null);
        Screens.settle();

        Intent shown = leaveQuestions();
        String saved = answers(offer(shown.getLongExtra("mightyServeId", 0)).getAsJsonArray("mightyFeatureAnswers"));
        // The date answer 104 is matched only loosely, by its year in the other calendar, not as
        // an exact stored string.
        assertTrue(saved, saved.matches("103=1031 103=1033 104=.*2024.*"));
        assertTrue(Screens.texts(suggestions(shown).getWindow().getDecorView()).contains("پوشاک زمستانی کودکان"));
    }

    @Test
    public void requiredAnswersComeFirstAndAnEmptyOneKeepsNextDisabled() throws Exception {
        logIn(USER, PASSWORD);
        openGrid();
        tapCategory(1, "ویزیت پزشک");
        // The category asks for a confirmation before its questions; yes starts them.
        Screens.tapInDialog("بله");
        openQuestions();
        // The spinner is gone once the required features have loaded.
        assertEquals(View.GONE, loading().getVisibility());
        // Next stays disabled on each required page until it has an answer: the province, then a
        // text, then a picture.
        assertFalse(nextEnabled());
        Screens.tap(page(), "اصفهان");
        next();
        assertFalse(nextEnabled());
        type(R.id.value, "12345");
        assertTrue(nextEnabled());
        next();
        assertFalse(nextEnabled());
        pickAndCrop(R.id.image);
        assertTrue(nextEnabled());
        next();
        // The finish button on the last page ends the required part and closes the screen.
        page().findViewById(R.id.finish).performClick();
        Screens.settle();
        leaveQuestions();

        // Tapping the same category again now brings up the prompt that the documents are under
        // review, instead of a new flow.
        Screens.tap(grid.getView(), "ویزیت پزشک");
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "مدارک شما در این دسته بندی در حال بررسی است، آیا مایلید به صفحه ی مدارک این دسته بندی بروید؟"));

        // The documents page shows both answers; an edited text leaves the picture as it was.
        String saved = documents(21);
        // The picture answer is stored as a path under ftp-doc/ after the upload.
        assertTrue(saved, saved.matches("201=12345 202=ftp-doc/.*"));
        Screens.tapInDialog("بله");
        openQuestions();
        assertEquals("12345", ((TextView) page().findViewById(R.id.value)).getText().toString());
        // The edit button toggles: the first click unlocks the answers, the second saves them.
        questions.findViewById(R.id.edit).performClick();
        type(R.id.value, "67890");
        questions.findViewById(R.id.edit).performClick();
        Screens.settle();
        // Only the text changed; the picture's stored path is the same as before.
        assertEquals(saved.replace("12345", "67890"), documents(21));
        next();
        assertEquals(1, ((ViewGroup) page().findViewById(R.id.images_layout)).getChildCount());
    }

    @Test
    public void givenAnswersComeLockedAndTheEditedOnesAreSent() throws Exception {
        logIn(USER, PASSWORD);
        // Seeds the user's required answers through the API: a value for 204 and option 2061 for
        // 206.
        api("MightyServe/SaveMightyRequiredAnswer",
                "[{\"categoryFeatureId\":204,\"answerValue\":\"5.5\"},{\"categoryFeatureId\":206,\"featureOptionId\":2061}]");
        openGrid();
        tapCategory(1, "دندانپزشکی");
        Screens.tapInDialog("بله");
        openQuestions();
        assertEquals(View.GONE, loading().getVisibility());
        TextView years = page().findViewById(R.id.value);
        assertEquals("5.5", years.getText().toString());
        // A given answer comes back prefilled and locked.
        assertFalse(years.isEnabled());
        next();
        CheckBox first = (CheckBox) ((ViewGroup) Screens.find(page(), "ترمیم").getParent()).getChildAt(0);
        assertTrue(first.isChecked());
        assertFalse(first.isEnabled());
        View edit = questions.findViewById(R.id.edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        assertTrue(first.isEnabled());
        choose("جرم گیری");
        // The second click saves the new choice alongside the old one and locks the options again.
        edit.performClick();
        Screens.settle();
        assertFalse(first.isEnabled());
        leaveQuestions();
        // Feature 206 now holds both options, next to the untouched 204.
        assertEquals("204=5.5 206=2061 206=2063", documents(22));
    }

    @Test
    public void aPictureDocumentHeldWithoutItsPictureIsGivenAnew() throws Exception {
        logIn(USER, PASSWORD);
        // Seeds feature 202 with the value "image" and no uploaded path.
        api("MightyServe/SaveMightyRequiredAnswer",
                "[{\"categoryFeatureId\":201,\"answerValue\":\"12345\"},{\"categoryFeatureId\":202,\"answerValue\":\"image\"}]");
        openGrid();
        tapCategory(1, "ویزیت پزشک");
        Screens.tapInDialog("بله");
        openQuestions();
        // Goes straight on to the picture page, where the held document has no picture to show.
        next();
        View edit = questions.findViewById(R.id.edit);
        edit.performClick();
        pickAndCrop(R.id.image);
        edit.performClick();
        Screens.settle();
        String saved = documents(21);
        // After the edit, the answer holds an uploaded ftp-doc/ path in place of "image".
        assertTrue(saved, saved.matches("201=12345 202=ftp-doc/.*"));
    }

    @Test
    public void provinceWithoutANeedOffersToGoOn() {
        openGrid();
        tapCategory(0, "یخچال");
        openQuestions();
        // This province holds no fridge need, so Next brings up a dialog; choosing to go on still
        // reaches the picture page.
        type(R.id.searchBox, "خراسان رضوی");
        next();
        Screens.tapInDialog("ادامه می دهم");
        assertTrue(Screens.texts(page()).contains("تصویر یخچال شما، خیریه را در ارائه ی هر چه بهتر آن به نیازمند کمک خواهد کرد"));
    }

    /** Cash aid as the campaign screen opens it: its province holds a need, then a price and the description. */
    private void answerCashAid(Intent intent) {
        // setClass keeps whatever extras the caller put on the intent and adds the category's id,
        // title and question type.
        openQuestions(intent.setClass(RuntimeEnvironment.getApplication(), QuestionsActivity.class)
                .putExtra("id", 41).putExtra("title", "کمک نقدی").putExtra("type", QuestionType.NON_REQUIRED.getTitle()));
        type(R.id.searchBox, "خراسان رضوی");
        next();
        type(R.id.price, "5000000");
        next();
    }

    @Test
    public void failedSaveLetsTheUserTryAgain() throws Exception {
        logIn(USER, PASSWORD);
        answerCashAid(new Intent());
        // With the server down, the final save fails.
        server.shutdown();
        next();
        // Next is shown again and the final progress hidden, so the user can try again.
        assertEquals(View.VISIBLE, questions.findViewById(R.id.nextConst).getVisibility());
        assertEquals(View.GONE, questions.findViewById(R.id.finalProgress).getVisibility());
    }

    @Test
    public void campaignOfferIsAddedToTheCampaignAndThanked() throws Exception {
        logIn(USER, PASSWORD);
        String code = shareLink(App.getToken().access_token, 1, true);
        // The campaign id, the share code and a province id, as a short, ride on the same intent.
        answerCashAid(new Intent().putExtra("MsCampaignId", 1).putExtra("golrizCode", code).putExtra("MsProvinceId", (short) 0));
        next();
        // The thank-you dialog's button is what ends the screen with RESULT_OK.
        Screens.tapInDialog("باشه");
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        assertTrue(questions.isFinishing());
        // The first of the user's services is marked as part of a campaign.
        assertTrue(api("MightyServe/GetServices", null).getAsJsonArray().get(0)
                .getAsJsonObject().get("hasMsCampaign").getAsBoolean());
    }
}
