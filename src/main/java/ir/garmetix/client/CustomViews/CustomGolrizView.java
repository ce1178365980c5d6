/*
 * A compound view with two screens driven by the state field: a details screen with a description
 * and the main button, and a second screen with the link, copy and share controls. setState
 * switches between them by toggling visibility; on the second screen it reads isCampaign to choose
 * between image-card panels with a share icon, or the main button relabelled for sharing the URL.
 * The main button checks the state at tap time, forwarding to the setButton listener on the
 * details screen and sharing the setUrl value otherwise. setCampaignState must run before
 * setState(SECOND_STATE) to take effect.
 */
package ir.garmetix.client.CustomViews;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.OnButtonClickListener;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.R;

public class CustomGolrizView extends ConstraintLayout
{
	private Context context;
	private ConstraintLayout golriz_details_const;
	private TextView txtDescription;
	private ConstraintLayout golriz_const;
	private AppCompatImageView btnBack;
	private TextView txtTitle;
	private AppCompatImageView copy_btn;
	private CustomEditText golriz_editText;
	private TextView golriz_btn;
	private ProgressBar golriz_progress;
	private TextView golriz_image_create;
	private ConstraintLayout images_const;
	private AppCompatImageView share_btn;
	/**
	 * Read only inside setState, so changing it leaves the screen as it is until setState is
	 * called again.
	 */
	boolean isCampaign = false;

	private ConstraintLayout golrizShareConst1, golrizShareConst2, golrizShareConst3;
	/**
	 * The two values state can take; any other value passed to setState is stored but changes no
	 * view.
	 */
	private static int FIRST_STATE = 0, SECOND_STATE = 1;
	private int state = FIRST_STATE;
	private String url = "", golrizCode = "";

	public CustomGolrizView(Context context)
	{
		super(context);
		init(context, null);
	}

	public CustomGolrizView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public CustomGolrizView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		this.context = context;
		inflate(context, R.layout.custom_gilriz_view, this);

		initComponents();

		btnBack.setOnClickListener(v -> this.setState(CustomGolrizView.FIRST_STATE));

		copy_btn.setOnClickListener(v ->
		{
			this.setClipboard(context, App.persianDigitRevert(String.valueOf(this.getUrl())));
		});

		share_btn.setOnClickListener(v ->
		{
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, this.getUrl());
			context.startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
		});
		// A null listener leaves the main button inert on the details screen until a caller passes
		// a real one.
		this.setButton(null);
		this.isCampaign = false;
		this.setState(CustomGolrizView.FIRST_STATE);
	}

	private void initComponents()
	{
		golriz_details_const = findViewById(R.id.golriz_details_const);
		txtDescription = findViewById(R.id.txtDescription);
		golriz_const = findViewById(R.id.golriz_const);
		btnBack = findViewById(R.id.btnBack);
		txtTitle = findViewById(R.id.txtTitle);
		copy_btn = findViewById(R.id.copy_btn);
		golriz_editText = findViewById(R.id.golriz_editText);
		golriz_btn = findViewById(R.id.golriz_btn);
		golriz_progress = findViewById(R.id.golriz_progress);
		golriz_image_create = findViewById(R.id.golriz_image_create);
		images_const = findViewById(R.id.images_const);
		share_btn = findViewById(R.id.share_btn);
		golrizShareConst1 = findViewById(R.id.golrizShareConst1);
		golrizShareConst2 = findViewById(R.id.golrizShareConst2);
		golrizShareConst3 = findViewById(R.id.golrizShareConst3);
	}

	public void setButton(OnButtonClickListener listener)
	{
		// The state is read at tap time, so this one listener serves both screens; the progress
		// bar is passed to the listener as the second argument.
		golriz_btn.setOnClickListener((v) ->
		{
			if (this.getState() == CustomGolrizView.FIRST_STATE)
			{
				if (listener != null)
				{
					listener.onClick(v, golriz_progress);
				}
			} else
			{
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, this.getUrl());
				this.context.startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
			}
		});
	}

	public void setImageCreateButton(OnItemClickListener<String> listener)
	{
		// Each card reports its number, 1, 2 or 3, as the third argument with the other arguments
		// null; a null listener makes taps do nothing.
		golrizShareConst1.setOnClickListener((v) ->
		{
			if (listener != null)
			{
				listener.onClick(null, null, 1,null);
			}
		});

		golrizShareConst2.setOnClickListener((v) ->
		{
			if (listener != null)
			{
				listener.onClick(null, null,2,null);
			}
		});

		golrizShareConst3.setOnClickListener((v) ->
		{
			if (listener != null)
			{
				listener.onClick(null, null,3,null);
			}
		});
	}

	private void setClipboard(Context context, String text)
	{
		// Null or empty text returns before the clipboard is touched, so no toast shows either.
		if (text == null)
		{
			return;
		}
		if (text.equals(""))
		{
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Copied Text", text);
		clipboard.setPrimaryClip(clip);
		App.customToast(context, "لینک کپی شد");
	}

	public int getState()
	{
		return state;
	}

	public void setCampaignState(boolean isCampaign)
	{
		this.isCampaign = isCampaign;
	}

	public void setState(int state)
	{
		this.state = state;
		if (state == CustomGolrizView.SECOND_STATE)
		{
			// Outside a campaign, the image cards and share icon show and the main button is
			// removed; in a campaign, the cards are hidden, the share icon is removed and the main
			// button stays with its sharing label.
			if (isCampaign == false) //Image Campaign
			{
				golriz_const.setVisibility(VISIBLE);
				golriz_details_const.setVisibility(INVISIBLE);
				share_btn.setVisibility(VISIBLE);
				btnBack.setVisibility(VISIBLE);
				images_const.setVisibility(VISIBLE);
				golriz_image_create.setVisibility(VISIBLE);
				golriz_btn.setVisibility(GONE);
			} else
			{
				golriz_const.setVisibility(VISIBLE);
				golriz_details_const.setVisibility(INVISIBLE);
				share_btn.setVisibility(GONE);
				btnBack.setVisibility(VISIBLE);
				golriz_btn.setVisibility(VISIBLE);
				images_const.setVisibility(INVISIBLE);
				golriz_image_create.setVisibility(INVISIBLE);
				golriz_btn.setText("اشتراک گذاری");
			}
		} else if (state == CustomGolrizView.FIRST_STATE)
		{
			// The details screen restores the main button and its label, but leaves images_const
			// and golriz_image_create as the last state set them.
			golriz_const.setVisibility(INVISIBLE);
			golriz_details_const.setVisibility(VISIBLE);
			share_btn.setVisibility(GONE);
			btnBack.setVisibility(INVISIBLE);
			golriz_btn.setVisibility(VISIBLE);
			golriz_btn.setText("گلریزون");

		}
	}

	public void setGolrizCode(String golrizCode)
	{
		this.golrizCode = golrizCode;
		golriz_editText.setText(golrizCode);
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return this.url;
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
		// INVISIBLE keeps the button's space in the layout while the progress bar shows.
		golriz_btn.setVisibility(INVISIBLE);
		golriz_progress.setVisibility(VISIBLE);
	}

	public void endLoading()
	{
		// Shows the button whatever the current state, including the non-campaign second screen,
		// where setState had removed it.
		golriz_btn.setVisibility(VISIBLE);
		golriz_progress.setVisibility(GONE);
	}
}
