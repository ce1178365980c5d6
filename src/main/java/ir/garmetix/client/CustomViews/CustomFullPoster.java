/*
 * Shows a full-screen dialog with a poster image loaded by URL and cancel, share and download
 * buttons. Callers get it from newInstance and chain setImage, setShare, setDownload and
 * setCustomCancelable on it before showing it. Closing goes through dismissWithAnimation and is
 * gated by the cancelable field, except for the download button, which always closes the dialog
 * after its callback.
 */
package ir.garmetix.client.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import ir.garmetix.client.R;

public class CustomFullPoster extends Dialog
{
	private Context context;

	private ConstraintLayout mainRoot;
	private ImageView cancel, share, download;
	private RoundedImageView imgBackground;
	/**
	 * False by default, so the backdrop, the cancel button and back do nothing until
	 * setCustomCancelable enables them.
	 */
	private boolean cancelable;

	private CustomFullPoster(@NonNull Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	private CustomFullPoster(@NonNull Context context, @StyleRes int themeResId)
	{
		super(context, themeResId);
		init();
	}

	private CustomFullPoster(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		init();
	}

	/**
	 * The Dialog's own cancel handling is switched off. The cancelable field alone decides whether
	 * a tap on the backdrop, the cancel button or back closes the dialog, and each of these closes
	 * it through dismissWithAnimation.
	 */
	private void init()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_full_poster);
		setCancelable(false);
		mainRoot = findViewById(R.id.mainRoot);
		imgBackground = findViewById(R.id.imgBackground);
		cancel = findViewById(R.id.cancel);
		share = findViewById(R.id.share);
		download = findViewById(R.id.download);


		mainRoot.setOnClickListener(view ->
		{
			if (cancelable)
			{
				dismissWithAnimation();
			}
		});

		imgBackground.setOnClickListener(null);

		cancel.setOnClickListener(view ->
		{
			if (cancelable)
			{
				dismissWithAnimation();
			}
		});


		// Stretching the window to the full screen over a transparent background makes mainRoot
		// cover the whole screen, so taps around the poster land on its listener.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_move_up);
		mainRoot.startAnimation(animation);
	}

	public CustomFullPoster setShare(String text, View.OnClickListener onClickListener)
	{
		// Share leaves the dialog open after its callback, unlike download.
		share.setOnClickListener(view -> onClickListener.onClick(view));
		return this;
	}

	public CustomFullPoster setDownload(String text, View.OnClickListener onClickListener)
	{
		download.setOnClickListener(view ->
		{
			onClickListener.onClick(view);
			dismissWithAnimation();
		});
		return this;
	}

	public CustomFullPoster setImage(String imageUrl)
	{
		// Picasso shows the poster drawable until the download finishes, then resizes the result
		// to 496 by 702 pixels before placing it in imgBackground.
		Picasso.with(context).load(imageUrl).placeholder(R.drawable.poster).resize(496, 702).into(imgBackground);
		return this;
	}

	public static CustomFullPoster newInstance(Context context)
	{
		return new CustomFullPoster(context);
	}

	public CustomFullPoster setCustomCancelable(boolean cancelable)
	{
		// setCancelable keeps the Dialog's own flag in step, while the field is what the click
		// listeners and onBackPressed read.
		setCancelable(cancelable);
		this.cancelable = cancelable;
		return this;
	}

	private void dismissWithAnimation()
	{
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_move_down);
		mainRoot.startAnimation(animation);
		// dismiss runs 150 ms later on the thread that created the Handler, so the move-down
		// animation started above can play before the window goes away.
		new Handler().postDelayed(this::dismiss, 150);
	}

	@Override
	public void onBackPressed()
	{
		// Without a super call, back never cancels the dialog directly.
		if (cancelable)
		{
			dismissWithAnimation();
		}
	}
}
