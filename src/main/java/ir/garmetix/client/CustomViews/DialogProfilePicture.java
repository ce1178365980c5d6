/*
 * Dialog that shows one profile image. It prefers a remote link set through setImage, loaded by
 * Picasso at 512×512; otherwise it shows the base64 picture of the person App.getPerson() returned
 * when the dialog object was built. Views are bound in onCreate, which runs on first show, so
 * setImage has to be called before that.
 */
package ir.garmetix.client.CustomViews;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.R;

public class DialogProfilePicture extends Dialog {
    ImageView dialog_profile_picture;
    public BaseActivity activity;
    /**
     * Read once, when the dialog object is constructed.
     */
    Person person = App.getPerson();
    private String link;

    public DialogProfilePicture(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public DialogProfilePicture setImage(String link) {
        this.link = link;
        return this;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profile_picture);
        dialog_profile_picture = findViewById(R.id.dialog_profile_picture);

        // prefer the remote image, fall back to the stored base64 picture
        if (link != null && link.length() > 0) {
            // resize(512, 512) without cropping scales the bitmap to a square whatever the
            // source's shape. When neither a link nor a base64 image is present, the view keeps
            // whatever the layout gives it.
            Picasso.with(activity).load(link).resize(512, 512).into(dialog_profile_picture);
        } else if (person.base64Image != null && !person.base64Image.equals(""))
            dialog_profile_picture.setImageBitmap(App.fromBase64(person.base64Image));
    }

}
