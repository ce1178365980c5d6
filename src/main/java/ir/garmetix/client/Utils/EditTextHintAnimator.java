package ir.garmetix.client.Utils;

import android.os.Handler;
import android.widget.EditText;

/**
 * Types each word into the hint letter by letter, holds it, erases it back to one letter, then
 * moves to the next word and wraps after the last. Every word must be non-empty.
 */
public class EditTextHintAnimator {

    private String[] words;
    private EditText view;
    private long letterDelay;
    private long wordDelay;
    private int wordsIndex;
    private int textIndex;
    private String text;
    boolean isIncreasing = true;

    public EditTextHintAnimator(String[] wordArray, EditText targetEditText, long delay, long wdDelay) {
        words = wordArray;
        view = targetEditText;
        letterDelay = delay;
        wordDelay = wdDelay;
        wordsIndex = 0;
        textIndex = 0;
        // An empty array throws here.
        text = words[0];
    }

    public void start() {
        animateText(0);
    }

    /**
     * Posts run on the looper of the thread that constructs this object.
     */
    private Handler mHandler = new Handler();

    /**
     * Runnable that adds letters to the hint, then removes them and moves on to the next word.
     */
    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {

            if (isIncreasing) {
                if (textIndex < text.length() - 1) {
                    view.setHint(text.subSequence(0, ++textIndex));
                    mHandler.postDelayed(characterAdder, letterDelay);
                }
                else {
                    // At the last letter, show the full word and hold it for wordDelay. For "abc"
                    // the hint goes "a", "ab", then "abc".
                    isIncreasing = false;
                    view.setHint(text.subSequence(0, ++textIndex));
                    mHandler.postDelayed(characterAdder, wordDelay);
                }
            }
            else {
                // Erasing stops at one letter; animateText then clears the hint to "".
                if (textIndex > 1) {
                    view.setHint(text.subSequence(0, --textIndex));
                    mHandler.postDelayed(characterAdder, letterDelay);
                }
                else {
                    isIncreasing = true;
                    wordsIndex = (wordsIndex + 1) % words.length;
                    animateText(wordsIndex);
                }
            }
        }
    };

    /**
     * Starts the animation on the view for a given word.
     *
     * @param index - the index of the word in the words array that we want to animate.
     */
    private void animateText(int index) {
        // reset, new word is shown
        text = words[index];
        textIndex = 0;
        view.setHint("");

        // Drops any pending step so a second call to start does not run two chains at once.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, letterDelay);
    }

    /**
     * Sets the delay between each character addition.
     *
     * @param charDelay - the delay between each character being added.
     */
    public void setCharacterDelay(long charDelay) {
        // Takes effect from the next posted step.
        letterDelay= charDelay;
    }
}
