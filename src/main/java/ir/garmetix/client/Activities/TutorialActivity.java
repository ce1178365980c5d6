/*
 * Runs the first-launch tutorial: a CheckFirst flag decides whether to show the paged tutorial or
 * go straight to NewMainActivity. Pages come from TutorialViewPagerAdapter in a ViewPager with a
 * page indicator. A next arrow steps forward one page, and on the page at index 2 it is swapped
 * for an enter button. Skip and enter both clear the first-launch flag before opening the main
 * screen and closing this one.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.merhold.extensiblepageindicator.ExtensiblePageIndicator;

import ir.garmetix.client.Adapters.TutorialViewPagerAdapter;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CheckFirst;
import ir.garmetix.client.R;

public class TutorialActivity extends BaseActivity {


    public TextView skipButton;
    private TextView enterButton;
    private ImageView nextButton;
    public TutorialViewPagerAdapter tutorialViewPagerAdapter;
    private ViewPager mViewPager;
    private CheckFirst checkFirst;

    public TutorialActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read before any layout is set; once skip or enter has cleared it, later
        // launches take the redirect below.
        checkFirst = new CheckFirst(this);
        if (!checkFirst.isFirstTimeLaunch()) {
            startActivity(new Intent(TutorialActivity.this, NewMainActivity.class));
            finish();
        }
        setContentView(R.layout.activity_tutorial);

        tutorialViewPagerAdapter = new TutorialViewPagerAdapter(getSupportFragmentManager());

        enterButton = findViewById(R.id.enter_button);
        nextButton = findViewById(R.id.next);
        mViewPager = findViewById(R.id.tutorial_view_pager);
        mViewPager.setAdapter(tutorialViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every drag or settle state change rather than on page selection, so
                // the buttons flip as the pager moves; index 2 gets enter and any other page gets
                // next.
                if (mViewPager.getCurrentItem() == 2) {
                    nextButton.setVisibility(View.GONE);
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        });
        ExtensiblePageIndicator flexibleIndicator = findViewById(R.id.flexibleIndicator);
        flexibleIndicator.initViewPager(mViewPager);

        skipButton = findViewById(R.id.reject_button);
        skipButton.setOnClickListener(view -> {
            // Clearing the flag before starting the next activity is what makes the redirect at
            // the top of onCreate fire on the next launch.
            checkFirst.setFirstTimeLaunch(false);
            startActivity(new Intent(TutorialActivity.this, NewMainActivity.class));
            finish();
        });

        enterButton.setOnClickListener(view -> {
            checkFirst.setFirstTimeLaunch(false);
            startActivity(new Intent(TutorialActivity.this, NewMainActivity.class));
            finish();
        });

        // Advances one page from the current one; on the page at index 2 this arrow is hidden,
        // leaving enter as the way out.
        nextButton.setOnClickListener(view -> mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1));
    }
}
