/*
 * A compound view with a two-step button: the first tap moves from the details panel to help_const
 * and relabels the button, and the second tap forwards to the listener given to setButton, along
 * with the progress bar. btnBack's visibility doubles as the step marker, INVISIBLE on the details
 * step, and the back button returns the view to that step.
 */
package ir.garmetix.client.CustomViews;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.Interfaces.OnButtonClickListener;
import ir.garmetix.client.R;

public class CustomHelpView extends ConstraintLayout
{
	private Context context;
	private ConstraintLayout help_details_const;
	private TextView txtDescription;
	private ConstraintLayout help_const;
	private AppCompatImageView btnBack;
	private TextView txtTitle;
	private TextView help_btn;
	private ProgressBar help_progress;

	public CustomHelpView(Context context)
	{
		super(context);
		init(context, null);
	}

	public CustomHelpView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public CustomHelpView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		this.context = context;
		inflate(context, R.layout.custom_help_view, this);

		initComponents();

		// The back handler and the end of init apply the same details-step setup, so the two must
		// be changed together.
		btnBack.setOnClickListener(v ->
		{
			help_const.setVisibility(View.INVISIBLE);
			help_details_const.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.INVISIBLE);
			help_btn.setText("اهدای کامل");
		});
		this.setButton(null);
		help_const.setVisibility(View.INVISIBLE);
		help_details_const.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.INVISIBLE);
		help_btn.setText("اهدای کامل");
	}

	private void initComponents()
	{
		help_details_const = findViewById(R.id.help_details_const);
		txtDescription = findViewById(R.id.txtDescription);
		help_const = findViewById(R.id.help_const);
		btnBack = findViewById(R.id.btnBack);
		txtTitle = findViewById(R.id.txtTitle);
		help_btn = findViewById(R.id.help_btn);
		help_progress = findViewById(R.id.help_progress);
	}

	public void setButton(OnButtonClickListener listener)
	{
		help_btn.setOnClickListener((v) ->
		{
			// btnBack's visibility is the only state; startLoading and endLoading leave it alone,
			// so the current step survives a loading cycle.
			if (this.btnBack.getVisibility() == View.INVISIBLE)
			{
				help_const.setVisibility(View.VISIBLE);
				help_details_const.setVisibility(View.INVISIBLE);
				btnBack.setVisibility(View.VISIBLE);
				help_btn.setText("ادامه");
			} else
			{
				// A null listener, as init sets, makes the second tap do nothing.
				if (listener != null)
				{
					listener.onClick(v, help_progress);
				}
			}
		});
	}

	public void setDescription(String description)
	{
		txtDescription.setText(description);
	}

	public void setTitle(String title)
	{
		txtTitle.setText(title);
	}

	public void startLoading()
	{
		// INVISIBLE keeps the button's space while the progress bar shows; endLoading later
		// removes the progress bar with GONE.
		help_btn.setVisibility(INVISIBLE);
		help_progress.setVisibility(VISIBLE);
	}

	public void endLoading()
	{
		help_btn.setVisibility(VISIBLE);
		help_progress.setVisibility(GONE);
	}
}
