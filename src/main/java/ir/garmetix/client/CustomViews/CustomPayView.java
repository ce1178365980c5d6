/*
 * Drives a two-step payment panel: first a details section, then an amount section with six preset
 * amount buttons and a text field. One main button moves from the first step to the second. On the
 * second step it hands the click and the progress bar to the caller's listener. setState switches
 * which section is shown, whether the back arrow shows and what the main button says, and the back
 * arrow returns to the first step. Preset buttons write an amount into the field and highlight
 * themselves, while typing in the field clears every highlight.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.Interfaces.OnButtonClickListener;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPayView extends ConstraintLayout implements View.OnClickListener {

    private CustomEditText cash_editText;
    private TextView cash_btn;
    private ProgressBar cash_progress;
    private Context context;
    private TextView txtDescription;
    private ConstraintLayout cash_const;
    private ConstraintLayout cash_details_const;
    private AppCompatImageView btnBack;
    private TextView txtTitle;

    /**
     * The six preset buttons, in the order they were found; selectButton walks this list to set
     * the highlights.
     */
    private List<TextView> buttons = new ArrayList<>();
    private static final int FIRST_STATE = 0;
    private static final int SECOND_STATE = 1;
    /**
     * Read back through getState. The cash_btn click logic tests the back arrow's visibility
     * instead of this field, and setState keeps the two in step.
     */
    private int state = FIRST_STATE;
    TextWatcher watcher;


    public CustomPayView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.custom_pay_view, this);
        initComponents();
        // Installs the default main-button behaviour with no listener, so a click on the second
        // step does nothing until setButton is called again.
        btnBack.setOnClickListener(v -> setState(FIRST_STATE));
        setButton(null);

        // Same view setup as setState(FIRST_STATE), applied directly without writing the state
        // field, which already starts at FIRST_STATE.
        cash_const.setVisibility(INVISIBLE);
        cash_details_const.setVisibility(VISIBLE);
        btnBack.setVisibility(INVISIBLE);
        cash_btn.setText("کمک نقدی");
    }

    private void initComponents() {

        cash_details_const = findViewById(R.id.cash_details_const);
        txtDescription = findViewById(R.id.txtDescription);
        cash_const = findViewById(R.id.cash_const);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);

        cash_editText = findViewById(R.id.cash_editText);
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing calls selectButton with id 0, which matches no resource id, so every
                // preset button drops to the gray style.
                selectButton(0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        cash_editText.addTextChangedListener(watcher);

        TextView btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        buttons.add(btn1);
        TextView btn2 = findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        buttons.add(btn2);
        TextView btn3 = findViewById(R.id.btn3);
        btn3.setOnClickListener(this);
        buttons.add(btn3);
        TextView btn5 = findViewById(R.id.btn5);
        btn5.setOnClickListener(this);
        buttons.add(btn5);
        TextView btn6 = findViewById(R.id.btn6);
        btn6.setOnClickListener(this);
        buttons.add(btn6);
        TextView btn7 = findViewById(R.id.btn7);
        btn7.setOnClickListener(this);
        buttons.add(btn7);

        cash_btn = findViewById(R.id.cash_btn);
        cash_progress = findViewById(R.id.cash_progress);

    }

    /**
     * Each call replaces the previous click handler. Example: on the first step the back arrow is
     * invisible, so a click only calls setState(SECOND_STATE). The next click finds the arrow
     * visible and calls listener.onClick with the progress bar, or does nothing if listener is
     * null.
     */
    public void setButton(OnButtonClickListener listener) {
        cash_btn.setOnClickListener(v -> {
            if (btnBack.getVisibility() == INVISIBLE) {
                setState(SECOND_STATE);
            } else if (listener != null) {
                listener.onClick(v, cash_progress);
            }
        });
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Any other value is stored but changes no views.
        switch (state) {
            case FIRST_STATE:
                cash_const.setVisibility(INVISIBLE);
                cash_details_const.setVisibility(VISIBLE);
                btnBack.setVisibility(INVISIBLE);
                cash_btn.setText("کمک نقدی");
                break;
            case SECOND_STATE:
                cash_const.setVisibility(VISIBLE);
                cash_details_const.setVisibility(INVISIBLE);
                btnBack.setVisibility(VISIBLE);
                cash_btn.setText("پرداخت");
                break;
        }
    }

    public void setDescription(String description) {
        txtDescription.setText(description);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }


    public String getValue() {
        return cash_editText.getStringText();
    }

    @Override
    public void onClick(View v) {
        String value = "";
        // Highlighting runs for any click routed here, before the id is matched to an amount.
        selectButton(v.getId());
        switch (v.getId()) {
            case R.id.btn1:
                value = "10,000";
                break;
            case R.id.btn2:
                value = "20,000";
                break;
            case R.id.btn3:
                value = "30,000";
                break;
            case R.id.btn5:
                value = "50,000";
                break;
            case R.id.btn6:
                value = "60,000";
                break;
            case R.id.btn7:
                value = "70,000";
                break;
        }

        // The watcher is detached around setText because otherwise onTextChanged would call
        // selectButton(0) and undo the highlight just applied. Example: tapping btn2 turns it
        // green, writes "20,000" into the field, and btn2 stays green.
        if (value.length() > 0) {
            cash_editText.removeTextChangedListener(watcher);
            cash_editText.setText(value);
            cash_editText.addTextChangedListener(watcher);
        }
    }

    /**
     * Compares each button's id with id. The match gets the green background and white text, and
     * the rest get the gray background with the normal text colour.
     */
    private void selectButton(int id) {
        for (TextView button : buttons) {
            button.setBackgroundResource(button.getId() == id ? R.drawable.style_green_solid : R.drawable.style_gray_solid);
            button.setTextColor(button.getId() == id ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.textColor));
        }
    }

    /**
     * The main button is made invisible rather than gone, so it keeps its place in the layout
     * while the progress bar shows.
     */
    public void startLoading() {
        cash_btn.setVisibility(INVISIBLE);
        cash_progress.setVisibility(VISIBLE);
    }

    public void endLoading() {
        cash_btn.setVisibility(VISIBLE);
        cash_progress.setVisibility(GONE);
    }
}
