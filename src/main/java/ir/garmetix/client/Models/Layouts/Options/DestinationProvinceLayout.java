/*
 * Asks which province to help, using an autocomplete field whose suggestions are the
 * provincePersianTitle of each entry in App.provinces. When a provinceId is passed and App finds
 * it, the field shows that province's title, is disabled, and listeners are notified at once. A
 * null or unknown id leaves the field editable. Every edit calls notifyValueChanged, and getValue
 * maps the text back to a Province through App.getProvince.
 */
package ir.garmetix.client.Models.Layouts.Options;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.annimon.stream.Stream;

import ir.garmetix.client.Activities.QuestionsActivity;
import ir.garmetix.client.App;
import ir.garmetix.client.CustomViews.CustomAutoComplete;
import ir.garmetix.client.Models.Layouts.BaseLayout;
import ir.garmetix.client.Models.Layouts.RootLayout;
import ir.garmetix.client.Models.ORM.Province;
import ir.garmetix.client.R;

public class DestinationProvinceLayout extends BaseLayout {

    private CustomAutoComplete province;

    public DestinationProvinceLayout(RootLayout rootLayout, Short provinceId) {
        this.rootLayout = rootLayout;
        view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.layout_question_destination_province, null);
        String title = ((QuestionsActivity) rootLayout.getContext()).category.categoryTitle + " را به کدام استان کمک می کنید؟";
        ((TextView) view.findViewById(R.id.title)).setText(title, TextView.BufferType.SPANNABLE);
        province = view.findViewById(R.id.province);
        // Suggestions are built once at construction into a new list, so later changes to
        // App.provinces do not reach the adapter.
        province.setAdapter(new ArrayAdapter<>(rootLayout.getContext(), android.R.layout.simple_list_item_1, Stream.of(App.provinces).map(p -> p.provincePersianTitle).toList()));

        // Attached before the preset province is filled in, so that setText also reaches this
        // watcher.
        province.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifyValueChanged();
            }
        });
        if (provinceId != null) {
            // This local province shadows the field, hence this.province on the next lines.
            Province province = App.getProvinceById(provinceId);
            if (province != null) {
                this.province.setText(province.provincePersianTitle);
                this.province.setEnabled(false);
                notifyValueChanged();
            }
        }
    }

    @Override
    public Object getValue() {
        if (hasValue())
            return App.getProvince(province.getText().toString());
        else return null;
    }

    @Override
    public boolean hasValue() {
        return false;
    }

    @Override
    public void goOnEdit(boolean goOnEdit) {
        // Re-enables the field even when it was locked to a preset province.
        province.setEnabled(goOnEdit);
        onEditMode = goOnEdit;
    }

    @Override
    public boolean hasProgress() {
        return true;
    }

}
