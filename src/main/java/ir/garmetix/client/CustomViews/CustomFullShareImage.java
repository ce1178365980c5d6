/*
 * Builds a full-screen dialog that fills one of three card layouts with a project's figures and
 * the signed-in person's name and photo, then renders that card into a bitmap for sharing. A
 * caller first calls setImage with a card type of 1, 2 or 3, which shows that card and hides the
 * others, then setShare, whose button captures the visible card on each tap and hands the bitmap
 * to the listener. shareType, written by setImage and read by takeScreenshot, is the state that
 * joins the two steps. Closing is gated by the cancelable field and always runs through the
 * animated dismissWithAnimation.
 */
package ir.garmetix.client.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.OnItemClickListener;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ShareImageModel;
import ir.garmetix.client.R;

public class CustomFullShareImage extends Dialog
{
	private Context context;

	private ConstraintLayout mainRoot, capturedPanel;
	private ConstraintLayout const1, const2, const3;
	private TextView share;
	private TextView problemTitle1, problemDesc1, percent1, payed1, remain1, price1, totalUser1;
	private TextView problemTitle2, problemDesc2, percent2, payed2, remain2, price2, totalUser2;
	private TextView problemTitle3, problemDesc3, percent3, payed3, remain3, price3, totalUser3;
	private TextView user1, user2, user3;
	private CircleImageView profileImage1,profileImage2,profileImage3;
	/**
	 * Set only through setCustomCancelable; false by default, so the backdrop and back are ignored
	 * until a caller enables them.
	 */
	private boolean cancelable;
	/**
	 * Card number 1, 2 or 3 chosen by setImage; it stays 0 until setImage runs.
	 */
	private int shareType;
	private ShareImageModel model;

	public CustomFullShareImage(@NonNull Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public CustomFullShareImage(@NonNull Context context, @StyleRes int themeResId)
	{
		super(context, themeResId);
		this.context = context;
		init();
	}

	public CustomFullShareImage(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		this.context = context;
		init();
	}

	/**
	 * The Dialog's own cancel handling is off. The cancelable field gates the backdrop tap and
	 * back, and both close through dismissWithAnimation.
	 */
	private void init()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_full_share_image);
		setCancelable(false);
		mainRoot = findViewById(R.id.mainRoot);
		share = findViewById(R.id.share);
		const1 = findViewById(R.id.const1);
		const2 = findViewById(R.id.const2);
		const3 = findViewById(R.id.const3);
		profileImage1 = findViewById(R.id.profileImage1);
		user1 = findViewById(R.id.user1);
		problemTitle1 = findViewById(R.id.problemTitle1);
		problemDesc1 = findViewById(R.id.problemDesc1);
		percent1 = findViewById(R.id.percent1);
		payed1 = findViewById(R.id.payed1);
		remain1 = findViewById(R.id.remain1);
		price1 = findViewById(R.id.price1);
		totalUser1 = findViewById(R.id.totalUser1);
		profileImage2 = findViewById(R.id.profileImage2);
		user2 = findViewById(R.id.user2);
		problemTitle2 = findViewById(R.id.problemTitle2);
		problemDesc2 = findViewById(R.id.problemDesc2);
		percent2 = findViewById(R.id.percent2);
		payed2 = findViewById(R.id.payed2);
		remain2 = findViewById(R.id.remain2);
		price2 = findViewById(R.id.price2);
		totalUser2 = findViewById(R.id.totalUser2);
		profileImage3 = findViewById(R.id.profileImage3);
		user3 = findViewById(R.id.user3);
		problemTitle3 = findViewById(R.id.problemTitle3);
		problemDesc3 = findViewById(R.id.problemDesc3);
		percent3 = findViewById(R.id.percent3);
		payed3 = findViewById(R.id.payed3);
		remain3 = findViewById(R.id.remain3);
		price3 = findViewById(R.id.price3);
		totalUser3 = findViewById(R.id.totalUser3);


		mainRoot.setOnClickListener(view ->
		{
			if (cancelable)
			{
				dismissWithAnimation();
			}
		});

		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_move_up);
		mainRoot.startAnimation(animation);
	}

	public CustomFullShareImage setShare(OnItemClickListener<Bitmap> onItemClickListener)
	{
		share.setOnClickListener(view ->
		{
			// A new bitmap is captured on every tap, so it shows the card as it looks at that
			// moment; the listener gets it as the first argument, with null, 0 and null for the
			// rest.
			Bitmap bitmap = takeScreenshot();
			onItemClickListener.onClick(bitmap, null,0,null);
		});

		return this;
	}

	/**
	 * Precondition: setImage has set shareType to 1, 2 or 3. capturedPanel is assigned only for
	 * those values.
	 */
	private Bitmap takeScreenshot()
	{

		switch (shareType)
		{
			case 1:
				capturedPanel = findViewById(R.id.const1);
				break;
			case 2:
				capturedPanel = findViewById(R.id.const2);
				break;
			case 3:
				capturedPanel = findViewById(R.id.const3);
				break;
		}

		// The bitmap is three times the panel's size in each direction and the canvas is scaled to
		// match, so the panel draws in its normal coordinates at triple resolution; a 300 by 400
		// pixel card gives a 900 by 1200 ARGB_8888 bitmap of 4,320,000 bytes. The panel must
		// already be laid out, because a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(capturedPanel.getWidth() * 3, capturedPanel.getHeight() * 3, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(3,3);

		capturedPanel.layout(capturedPanel.getLeft(), capturedPanel.getTop(), capturedPanel.getRight(), capturedPanel.getBottom());
		// A newly created bitmap starts fully transparent, so when the panel has no background
		// drawable white is painted first to give the image an opaque base under the content.
		Drawable background = capturedPanel.getBackground();
		if (background != null)
			background.draw(canvas);
		else canvas.drawColor(Color.WHITE);
		capturedPanel.draw(canvas);

		return bitmap;
	}

	private Uri getImageUri(Context context, Bitmap inImage)
	{
		String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	public CustomFullShareImage setImage(int shareType, ShareImageModel shareImageModel)
	{
		// Stored so that takeScreenshot picks the panel to capture from this same value.
		this.shareType = shareType;

		Person person=App.getPerson();

		// With no person, the name and photo views keep whatever the layout gives them.
		if(person!=null)
		{
			user1.setText(person.fName +" "+person.lName);
			user2.setText(person.fName +" "+person.lName);
			user3.setText(person.fName +" "+person.lName);

			// A missing or empty base64 image falls back to the bundled profile drawable, decoded
			// once and shared by all three cards; a present one is decoded separately for each
			// card.
			if(person.base64Image!=null&&!person.base64Image.equals(""))
			{
				profileImage1.setImageBitmap(App.fromBase64(person.base64Image));
				profileImage2.setImageBitmap(App.fromBase64(person.base64Image));
				profileImage3.setImageBitmap(App.fromBase64(person.base64Image));
			}else
			{
				Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.profile);
				profileImage1.setImageBitmap(bitmap);
				profileImage2.setImageBitmap(bitmap);
				profileImage3.setImageBitmap(bitmap);
			}
		}

		// Each case shows only its own card and fills that card's fields; any other value changes
		// no card's visibility and fills nothing.
		switch (shareType)
		{
			case 1:
				const1.setVisibility(View.VISIBLE);
				const2.setVisibility(View.GONE);
				const3.setVisibility(View.GONE);
				problemTitle1.setText(shareImageModel.title);
				problemDesc1.setText(shareImageModel.description);
				// The percent is followed by a percent sign, a line break and a fixed label, so a
				// value of 40 shows as "40 %" on one line with the label beneath it.
				percent1.setText(shareImageModel.percent + " %\nپیشرفت");
				payed1.setText(App.addComma(shareImageModel.payed));
				remain1.setText(App.addComma(shareImageModel.remain));
				price1.setText(App.addComma(shareImageModel.price));
				totalUser1.setText(App.addComma(shareImageModel.totalUser));
				break;
			case 2:
				const1.setVisibility(View.GONE);
				const2.setVisibility(View.VISIBLE);
				const3.setVisibility(View.GONE);
				problemTitle2.setText(shareImageModel.title);
				problemDesc2.setText(shareImageModel.description);
				percent2.setText(shareImageModel.percent + " %\nپیشرفت");
				payed2.setText(App.addComma(shareImageModel.payed));
				remain2.setText(App.addComma(shareImageModel.remain));
				price2.setText(App.addComma(shareImageModel.price));
				totalUser2.setText(App.addComma(shareImageModel.totalUser));
				break;
			case 3:
				const2.setVisibility(View.GONE);
				const1.setVisibility(View.GONE);
				const3.setVisibility(View.VISIBLE);
				problemTitle3.setText(shareImageModel.title);
				problemDesc3.setText(shareImageModel.description);
				percent3.setText(shareImageModel.percent + " %\nپیشرفت");
				payed3.setText(App.addComma(shareImageModel.payed));
				remain3.setText(App.addComma(shareImageModel.remain));
				price3.setText(App.addComma(shareImageModel.price));
				totalUser3.setText(App.addComma(shareImageModel.totalUser));
				break;
		}
		return this;
	}

	public static CustomFullShareImage newInstance(Context context)
	{
		return new CustomFullShareImage(context);
	}

	public CustomFullShareImage setCustomCancelable(boolean cancelable)
	{
		setCancelable(cancelable);
		this.cancelable = cancelable;
		return this;
	}

	private void dismissWithAnimation()
	{
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_move_down);
		mainRoot.startAnimation(animation);
		// dismiss is posted 150 ms later so the move-down animation started above can play before
		// the window closes.
		new Handler().postDelayed(this::dismiss, 150);
	}

	@Override
	public void onBackPressed()
	{
		// Back does nothing unless cancelable is true, since super is never called.
		if (cancelable)
		{
			dismissWithAnimation();
		}
	}
}
