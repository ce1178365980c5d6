/*
 * Shows a fixed list of seventeen questions, each paired with an answer view, as an accordion that
 * keeps at most one answer open. onCreate gives every question this activity as its click listener
 * and records the seventeen answers, in order, in the answers list. onClick maps the tapped
 * question's ID to its answer, calls hideOtherAnswers to collapse every other answer, then flips
 * the chosen one between VISIBLE and GONE. On API level 26 and later all question and answer texts
 * are justified between words. The root layout is made visible 200 ms after creation, and the back
 * arrow or back key just finishes.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One field per view, so onClick can name the exact answer for each question. Question n pairs
     * with answer n, and only the switch in onClick enforces that pairing.
     */
    private TextView question1, answer1, question2, answer2, question3, answer3, question4, answer4, question5, answer5, question6, answer6, question7, answer7, question8, answer8, question9, answer9
            , question10, answer10, question11, answer11, question12, answer12, question13, answer13, question14, answer14, question15, answer15, question16, answer16, question17, answer17;
    /**
     * Every answer view, filled once in onCreate. hideOtherAnswers walks this list, so an answer
     * missing from it would never be collapsed when another question is tapped.
     */
    private List<TextView> answers = new ArrayList<>();
    public ConstraintLayout faqRoot;
    private Intent intent;
    public ImageView back, info_Top_Water;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        intent = getIntent();

        info_Top_Water = findViewById(R.id.info_Top_Water);
        faqRoot = findViewById(R.id.faqRoot);
        back = findViewById(R.id.back);

        // A Handler created on the UI thread binds to its Looper, so the runnable that sets
        // faqRoot to VISIBLE runs on the UI thread 200 ms later, where touching views is allowed.
        new Handler().postDelayed(() -> faqRoot.setVisibility(View.VISIBLE), 200);

        // The arrow only finishes: this screen starts no network requests, so unlike the two edit
        // screens it has nothing to cancel.
        back.setOnClickListener(view -> finish());

        // Each block wires one pair: the question gets this activity as its click listener, and
        // its answer is appended to answers. A new question needs all of these steps plus a case
        // in onClick; without them its taps are ignored, or its answer stays open when others are
        // tapped.
        question1 = findViewById(R.id.question1);
        question1.setOnClickListener(this);
        answer1 = findViewById(R.id.answer1);
        answers.add(answer1);
        question2 = findViewById(R.id.question2);
        question2.setOnClickListener(this);
        answer2 = findViewById(R.id.answer2);
        answers.add(answer2);
        question3 = findViewById(R.id.question3);
        question3.setOnClickListener(this);
        answer3 = findViewById(R.id.answer3);
        answers.add(answer3);
        question4 = findViewById(R.id.question4);
        question4.setOnClickListener(this);
        answer4 = findViewById(R.id.answer4);
        answers.add(answer4);
        question5 = findViewById(R.id.question5);
        question5.setOnClickListener(this);
        answer5 = findViewById(R.id.answer5);
        answers.add(answer5);
        question6 = findViewById(R.id.question6);
        question6.setOnClickListener(this);
        answer6 = findViewById(R.id.answer6);
        answers.add(answer6);
        question7 = findViewById(R.id.question7);
        question7.setOnClickListener(this);
        answer7 = findViewById(R.id.answer7);
        answers.add(answer7);
        question8 = findViewById(R.id.question8);
        question8.setOnClickListener(this);
        answer8 = findViewById(R.id.answer8);
        answers.add(answer8);
        question9 = findViewById(R.id.question9);
        question9.setOnClickListener(this);
        answer9 = findViewById(R.id.answer9);
        answers.add(answer9);
        question10 = findViewById(R.id.question10);
        question10.setOnClickListener(this);
        answer10 = findViewById(R.id.answer10);
        answers.add(answer10);
        question11 = findViewById(R.id.question11);
        question11.setOnClickListener(this);
        answer11 = findViewById(R.id.answer11);
        answers.add(answer11);
        question12 = findViewById(R.id.question12);
        question12.setOnClickListener(this);
        answer12 = findViewById(R.id.answer12);
        answers.add(answer12);
        question13 = findViewById(R.id.question13);
        question13.setOnClickListener(this);
        answer13 = findViewById(R.id.answer13);
        answers.add(answer13);
        question14 = findViewById(R.id.question14);
        question14.setOnClickListener(this);
        answer14 = findViewById(R.id.answer14);
        answers.add(answer14);
        question15 = findViewById(R.id.question15);
        question15.setOnClickListener(this);
        answer15 = findViewById(R.id.answer15);
        answers.add(answer15);
        question16 = findViewById(R.id.question16);
        question16.setOnClickListener(this);
        answer16 = findViewById(R.id.answer16);
        answers.add(answer16);
        question17 = findViewById(R.id.question17);
        question17.setOnClickListener(this);
        answer17 = findViewById(R.id.answer17);
        answers.add(answer17);


        // setJustificationMode exists only from API level 26, hence the guard. On older devices
        // the texts keep their default alignment.
        if (Build.VERSION.SDK_INT >= 26){
            question1.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question2.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question3.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question4.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question5.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question6.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question7.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question8.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question9.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question10.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question11.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question12.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question13.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question14.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question15.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question16.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            question17.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);

            // Answers get the same inter-word justification as the questions, so expanded text
            // lines up at both edges.
            answer1.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer2.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer3.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer4.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer5.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer6.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer7.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer8.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer9.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer10.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer11.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer12.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer13.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer14.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer15.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer16.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);
            answer17.setJustificationMode( Layout.JUSTIFICATION_MODE_INTER_WORD);

        }



    }

    @Override
    public void onClick(View view) {
        // Matches the tapped view's ID against the seventeen question IDs. Only question views use
        // this listener, and any other ID falls through without effect.
        switch (view.getId()) {
            case R.id.question1:
                // Collapsing runs before the toggle, and hideOtherAnswers skips the tapped answer.
                // The toggle therefore reads that answer's own previous state. Opening question 2
                // while answer 5 is open hides 5 and then shows 2. Tapping 2 again hides it.
                hideOtherAnswers(answer1);
                answer1.setVisibility(answer1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            // Each later case repeats the question1 pattern with its own answer. The argument to
            // hideOtherAnswers must be the same view that is toggled. Otherwise the toggled answer
            // is collapsed first, its toggle always reads GONE, and it can open but never close.
            case R.id.question2:
                hideOtherAnswers(answer2);
                answer2.setVisibility(answer2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question3:
                hideOtherAnswers(answer3);
                answer3.setVisibility(answer3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question4:
                hideOtherAnswers(answer4);
                answer4.setVisibility(answer4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question5:
                hideOtherAnswers(answer5);
                answer5.setVisibility(answer5.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question6:
                hideOtherAnswers(answer6);
                answer6.setVisibility(answer6.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question7:
                hideOtherAnswers(answer7);
                answer7.setVisibility(answer7.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question8:
                hideOtherAnswers(answer8);
                answer8.setVisibility(answer8.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question9:
                hideOtherAnswers(answer9);
                answer9.setVisibility(answer9.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question10:
                hideOtherAnswers(answer10);
                answer10.setVisibility(answer10.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question11:
                hideOtherAnswers(answer11);
                answer11.setVisibility(answer11.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question12:
                hideOtherAnswers(answer12);
                answer12.setVisibility(answer12.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question13:
                hideOtherAnswers(answer13);
                answer13.setVisibility(answer13.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question14:
                hideOtherAnswers(answer14);
                answer14.setVisibility(answer14.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question15:
                hideOtherAnswers(answer15);
                answer15.setVisibility(answer15.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.question16:
                hideOtherAnswers(answer16);
                answer16.setVisibility(answer16.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            // Last pair: answers holds seventeen entries, matching the seventeen cases here.
            case R.id.question17:
                hideOtherAnswers(answer17);
                answer17.setVisibility(answer17.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    // Hides every answer except the given one
    private void hideOtherAnswers(View view) {
        // Walks all seventeen answers, so a tap writes GONE to the sixteen answers other than the
        // kept one. Setting GONE on an answer that is already hidden leaves it hidden.
        for (View answer : answers) {
            // Compares IDs rather than references, which relies on each answer having its own
            // layout ID. Two answers sharing an ID would both be spared.
            if (answer.getId() != view.getId()) {
                answer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        finish();
    }


}
