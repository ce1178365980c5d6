/*
 * Displays a message panel with an icon, a text and a retry label, which every constructor
 * inflates from custom_message_view into this ConstraintLayout. The setters write directly into
 * views looked up once after inflation, so they can be called any time after construction.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ir.garmetix.client.R;

public class CustomMessageView extends ConstraintLayout {
    private AppCompatImageView errorIcon;
    private TextView errorText;
    private TextView btnRetry;
    private Context context;

    public CustomMessageView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.custom_message_view, this);
        initComponents();
    }

    private void initComponents() {
        errorIcon = findViewById(R.id.errorIcon);
        errorText = findViewById(R.id.errorText);
        btnRetry = findViewById(R.id.btnRetry);
    }

    public void setMessage(String message) {
        errorText.setText(message);
    }

    /**
     * Sets the drawable as the image view's background, not as its image source.
     */
    public void setIcon(int drawableResId) {
        errorIcon.setBackgroundResource(drawableResId);
    }

    /**
     * Only this call shows the retry label, and nothing in this class hides it again. It returns
     * this so calls can be chained.
     */
    public CustomMessageView setRetryButton(View.OnClickListener onClick) {
        btnRetry.setOnClickListener(onClick);
        btnRetry.setVisibility(View.VISIBLE);
        return this;
    }
}
