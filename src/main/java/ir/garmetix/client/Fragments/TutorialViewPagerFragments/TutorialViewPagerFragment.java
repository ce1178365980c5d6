/*
 * Shows one page of the tutorial pager, where the integer argument selects an image and two
 * captions at the same index from three parallel lists.
 */
package ir.garmetix.client.Fragments.TutorialViewPagerFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.garmetix.client.Fragments.BaseFragment;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialViewPagerFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the page index.
     */
    private static String ARG_IMAGES = "image_number";

    private List<String> tutorial_text_1 = new ArrayList<>();
    private List<String> tutorial_text_2 = new ArrayList<>();
    public List<Integer> images = new ArrayList<>();

    /**
     * The number must be 0, 1 or 2; any other value makes the list lookups in onCreateView throw
     * IndexOutOfBoundsException.
     */
    public static TutorialViewPagerFragment newInstance(int number) {

        TutorialViewPagerFragment fragment = new TutorialViewPagerFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_IMAGES, number);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * This page makes no service calls, so there are no results to handle.
     */
    @Override
    public <T> void onServiceResult(ServerResponse<T> serverResponse, int CallBackId) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tutorial_view_pager, container, false);
        // The lists are instance fields filled again on each onCreateView. A recreated view
        // appends more entries, but indexes 0 to 2 still hold the same values.
        images.add(R.drawable.tutorial_image_1);
        images.add(R.drawable.tutorial_image_2);
        images.add(R.drawable.tutorial_image_3);

        ImageView tutorial_images = view.findViewById(R.id.tutorial_images);
        tutorial_images.setImageResource(images.get(getArguments().getInt(ARG_IMAGES)));


        // The first caption list and the one below must keep the same order as the images, since
        // all three are read with one index.
        tutorial_text_1.add("توانت رو ثبت کن");
        tutorial_text_1.add("نیازمندت رو انتخاب کن");
        tutorial_text_1.add("توانت رو ارائه بده");
        TextView tutorial_text_title1 = view.findViewById(R.id.tutorial_text_1);
        tutorial_text_title1.setText(tutorial_text_1.get(getArguments().getInt(ARG_IMAGES)));


        tutorial_text_2.add("همه‌ی نیازها را ببینید");
        tutorial_text_2.add("خیریه‌ی مورد اعتماد خود را انتخاب کنید");
        tutorial_text_2.add("به هر اندازه که می‌خواهید کمک کنید");
        TextView tutorial_text_title2 = view.findViewById(R.id.tutorial_text_2);
        tutorial_text_title2.setText(tutorial_text_2.get(getArguments().getInt(ARG_IMAGES)));

        return view;
    }
}
