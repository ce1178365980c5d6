/*
 * Shows one branch's profile: the header details, a member grid, a picture gallery, a
 * profile-completeness ring and a problem list that can be filtered by status. Loading runs as a
 * chain through onServiceResult. onCreate calls getBranchDetails, the branch reply fills the
 * header and requests the gallery, and the gallery reply starts getProblems, so branch and
 * branchImages are already set when setProfileLevel reads them. The all tab and the two status
 * tabs store a ProblemStatusEnum (or null) in problemListState and rerun getProblems. Two loading
 * targets are managed through ILoading: target 0 covers the whole page and target 1 covers only
 * the problem list.
 */
package ir.garmetix.client.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.garmetix.client.Adapters.BranchGalleryRecyclerViewAdapter;
import ir.garmetix.client.Adapters.BranchMemberRecyclerViewAdapter;
import ir.garmetix.client.Adapters.BranchProblemRecyclerViewAdapter;
import ir.garmetix.client.App;
import ir.garmetix.client.BaseActivity;
import ir.garmetix.client.CustomViews.CircleProgressBar;
import ir.garmetix.client.CustomViews.DialogProfilePicture;
import ir.garmetix.client.CustomViews.GridSpacingItemDecoration;
import ir.garmetix.client.Interfaces.Enums.ProblemStatusEnum;
import ir.garmetix.client.Interfaces.ILoading;
import ir.garmetix.client.Interfaces.RelatedProblemOnItemClickListener;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.BranchModel;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;
import ir.garmetix.client.Models.ORM.User;
import ir.garmetix.client.R;

import java.util.ArrayList;
import java.util.List;

public class BranchDetails extends BaseActivity implements ILoading, RelatedProblemOnItemClickListener {

    /**
     * Callback IDs tie each reply to its request. 470 and 580 each start the next request, so
     * gallery and problems never load before the branch. The tab filters also lead back to 480,
     * which rebuilds the list and, once the branch is loaded, recomputes the profile level from the
     * filtered problems.
     */
    @Override
    public <T> void onServiceResult(ServerResponse<T> response, int callBackID) {
        // A failed reply at any step ends both loading targets and shows the server's message, and
        // the chain stops there, so the later requests are never sent.
        if (response.successful) {
            switch (callBackID) {
                case 470:
                    branch = (BranchModel) response.returnValue;
                    // Only this reply builds the header and the member grid, and it happens once
                    // for each getBranchDetails call.
                    setBranchView();
                    mDataSender.setCallBackID(580).BranchGallery(branchId);
                    break;
                case 480:
                    // Each reply replaces the whole list and gets a fresh adapter, so switching
                    // tabs shows only the newly fetched problems.
                    branchProblems = (List<Problem>) response.returnValue;
                    problemsRecycler.setLayoutManager(new LinearLayoutManager(this));
                    problemAdapter = new BranchProblemRecyclerViewAdapter(this, branchProblems, this);
                    problemAdapter.setItemCount(2);
                    problemsRecycler.setAdapter(problemAdapter);
                    // setProfileLevel dereferences branch fields, so it runs only once the branch
                    // reply has been stored.
                    if (branch != null)
                        setProfileLevel();
                    // Both targets are ended because the first problem fetch runs while the
                    // full-page loader started by getBranchDetails is still showing.
                    endLoading();
                    endLoading(1);
                    break;
                case 580:
                    branchImages = (List<String>) response.returnValue;
                    setBranchGallery();
                    // The problem request starts only after the gallery list is stored, so
                    // flowLevel[3] in setProfileLevel sees the real picture count.
                    getProblems();
                    break;
            }
        } else {
            endLoading();
            endLoading(1);
            App.customToast(this, response.response);
        }
    }

    private void setBranchView() {
        // The image loads only when a non-empty path exists, and otherwise the layout's own image
        // stays. The path is appended to NetworkBaseUrls.FTPUrl and scaled to 256 by 256 px, with
        // a placeholder shown while it loads.
        if (branch.branchProfileImageUrl != null && branch.branchProfileImageUrl.length() > 0) {
            Picasso.with(BranchDetails.this).load(NetworkBaseUrls.FTPUrl + branch.branchProfileImageUrl).resize(256, 256).placeholder(R.drawable.marakez_profile).into(branch_image);
        }

        txtBranchName.setText(branch.name);

        // A null or whitespace-only address shows a fixed placeholder text instead, and the
        // description below follows the same rule.
        if (branch.address != null && !branch.address.trim().equals(""))
            txtBranchAddress.setText(branch.address);
        else txtBranchAddress.setText("بدون آدرس");

        txtAverageScore.setText(String.valueOf(branch.averageScore));

        txtProblemCount.setText(String.valueOf(branch.problemCount));
        txtDoneProblemCount.setText(String.valueOf(branch.doneProblemCount));

        if (branch.description != null && !branch.description.trim().equals(""))
            txtBranchDescription.setText(branch.description);
        else txtBranchDescription.setText("توضیحات ثبت نشده");

        // A description wrapping past three lines is cut to three and the expand button appears.
        // The listener in onCreate treats getMaxLines() == 3 as the collapsed state.
        if (txtBranchDescription.getLineCount() > 3) {
            btnMoreDescription.setVisibility(View.VISIBLE);
            txtBranchDescription.setMaxLines(3);
        } else btnMoreDescription.setVisibility(View.GONE);

        // Members come straight from the branch model. The grid uses spanCount columns with 8 dp
        // spacing converted to pixels, with edges included.
        branchMembers = branch.users;

        branchMemberRecycler.setLayoutManager(new GridLayoutManager(this, spanCount));
        spacing = App.convertDPtoPX(this, 8);
        branchMemberRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        memberAdapter = new BranchMemberRecyclerViewAdapter(this, branchMembers);
        branchMemberRecycler.setAdapter(memberAdapter);
    }

    private void setBranchGallery() {
        // reverseLayout is true, so the pictures are laid out from the end side of the row rather
        // than the start.
        branchPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        // Tapping a picture opens the URL exactly as the adapter passes it, unlike the header
        // image, which is prefixed with FTPUrl.
        galleryAdapter = new BranchGalleryRecyclerViewAdapter(this, branchImages, (imageUrl, view, position) -> {
            final DialogProfilePicture dialog = new DialogProfilePicture(BranchDetails.this);
            dialog.setImage(imageUrl).show();

            // The window is sized after show() to a square three quarters of the screen width, so
            // a 1080 px wide screen gives 810 by 810 px.
            dialog.getWindow().setLayout(App.getScreenWidth(BranchDetails.this) * 3 / 4, App.getScreenWidth(BranchDetails.this) * 3 / 4);
        });
        branchPictures.setAdapter(galleryAdapter);
    }

    private void setProfileLevel() {
        boolean[] flowLevel = new boolean[6];//users, address, description, pictures, profilePic, problems
        flowLevel[0] = branch.users != null && branch.users.size() > 0;
        flowLevel[1] = branch.address != null && branch.address.trim().length() > 0;
        flowLevel[2] = branch.description != null && branch.description.trim().length() > 0;
        flowLevel[3] = branchImages.size() > 0;
        flowLevel[4] = branch.branchProfileImageUrl != null && !branch.branchProfileImageUrl.equals("");
        flowLevel[5] = branchProblems != null && branchProblems.size() > 0;

        List<TextView> filledLevel = new ArrayList<>();
        List<TextView> remainedLevel = new ArrayList<>();

        // Splits the six level views into completed and missing groups, keeping their original
        // order inside each group.
        for (int i = 0; i < 6; i++) {
            if (flowLevel[i])
                filledLevel.add(levels.get(i));
            else
                remainedLevel.add(levels.get(i));
        }

        // Rewrites the views in place. The first filledLevel.size() slots turn green and show the
        // labels of completed steps, and the rest turn gray and show the missing ones. Labels come
        // from getTag, which is never changed here, so rerunning after a tab switch stays
        // consistent. For example, if only users, address and logo are done, slots 0 to 2 show the
        // tags of lvl1, lvl2 and lvl5, and slots 3 to 5 show those of lvl3, lvl4 and lvl6.
        for (int i = 0; i < filledLevel.size(); i++) {
            levels.get(i).setBackgroundResource(R.drawable.style_green_solid);
            levels.get(i).setText(String.valueOf(filledLevel.get(i).getTag()));
            levels.get(i).setTextColor(getResources().getColor(R.color.white));
        }
        for (int i = filledLevel.size(); i < 6; i++) {
            levels.get(i).setBackgroundResource(R.drawable.style_gray_solid);
            levels.get(i).setText(String.valueOf(remainedLevel.get(i - filledLevel.size()).getTag()));
        }

        // This is the rounded percentage of completed steps: 3 of 6 gives 50, 4 of 6 gives 66.67,
        // which rounds to 67, and 6 of 6 gives 100.
        int level = (int) Math.round((100 * filledLevel.size()) / (double) 6);
        profileLevelProgress.setProgressWithAnimation(level);
    }

    @Override
    public void onClick(Problem item, View view, int position, ProgressBar progress) {
        // Only taps whose view id is root open the details, and taps on any other view are
        // ignored. The problem id is passed as the "problemId" extra with request code 251.
        if (view.getId() == R.id.root) {
            Intent intent = new Intent(this, NewProblemDetails.class);
            intent.putExtra("problemId", item.problemId);
            startActivityForResult(intent, 251);
        }
    }

    @Override
    public boolean checkInternetAndStartLoading(int target) {
        // The loader is shown before the network check, so a false return leaves it visible and
        // each caller must end loading itself. Targets other than 0 and 1 only report
        // connectivity.
        switch (target) {
            case 0:
                rootConstraint.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                break;
            case 1:
                problemsRecycler.setVisibility(View.INVISIBLE);
                progressRecycler.setVisibility(View.VISIBLE);

                break;
        }
        return App.isNetworkConnected(this);
    }

    @Override
    public boolean checkInternetAndStartLoading() {
        return checkInternetAndStartLoading(0);
    }

    @Override
    public void endLoading(int target) {
        // Undoes checkInternetAndStartLoading for the same target. Target 1 hides its spinner with
        // GONE, while target 0 uses INVISIBLE.
        switch (target) {
            case 0:
                rootConstraint.setVisibility(View.VISIBLE);
                progress.setVisibility(View.INVISIBLE);
                break;
            case 1:
                problemsRecycler.setVisibility(View.VISIBLE);
                progressRecycler.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void endLoading() {
        endLoading(0);
    }

    @Override
    public void onBackPressedSupport() {
        // Closes the screen and cancels network requests tagged "MH", just as the back button set
        // up in onCreate does.
        finish();
        AndroidNetworking.forceCancel("MH");
    }

    private ConstraintLayout rootConstraint;
    private ProgressBar progress;
    private ProgressBar progressRecycler;
    private CircleImageView branch_image;
    private TextView txtBranchName;
    private TextView txtBranchAddress;
    private TextView lvl1, lvl2, lvl3, lvl4, lvl5, lvl6;
    private TextView txtAverageScore, txtProblemCount, txtDoneProblemCount;
    private RecyclerView branchPictures;
    private TextView txtBranchDescription;
    private AppCompatImageView btnMoreDescription;
    private ConstraintLayout allProblemsTab;
    private TextView allText, btnAllProblems;
    private ConstraintLayout doingProblemsTab;
    private TextView doingText;
    private ConstraintLayout doneProblemsTab;
    private TextView doneText;
    private RecyclerView problemsRecycler;
    private TextView btnAllMembers;
    private RecyclerView branchMemberRecycler;

    private TermFilter filter;
    private ProblemStatusEnum problemListState;
    private CircleProgressBar profileLevelProgress;
    public ImageView mainTop_Water;
    public ConstraintLayout parent_scroll;

    static {
        // Runs once when the class loads, before any layout is inflated, and turns on AppCompat
        // support for vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_details);

        mainTop_Water = findViewById(R.id.mainTop_Water);

        parent_scroll = findViewById(R.id.parent);

        intent = getIntent();
        if (intent != null)
            if (intent.hasExtra("branchId")) {
                // Without a "branchId" extra the id stays 0, and 0 is then the id requested.
                branchId = intent.getIntExtra("branchId", 0);
            }

        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
            AndroidNetworking.forceCancel("MH");
        });
        rootConstraint = findViewById(R.id.rootConstraint);
        branch_image = findViewById(R.id.branch_image);
        profileLevelProgress = findViewById(R.id.profileLevelProgress);
        txtBranchName = findViewById(R.id.txtBranchName);
        txtBranchAddress = findViewById(R.id.txtBranchAddress);
        // Each level view carries its label in its tag. This add order defines what each flowLevel
        // index in setProfileLevel refers to, so the two must stay aligned.
        lvl1 = findViewById(R.id.lvl1);
        lvl1.setTag("اعضا");
        levels.add(lvl1);
        lvl2 = findViewById(R.id.lvl2);
        lvl2.setTag("نشانی");
        levels.add(lvl2);
        lvl3 = findViewById(R.id.lvl3);
        lvl3.setTag("توضیحات");
        levels.add(lvl3);
        lvl4 = findViewById(R.id.lvl4);
        lvl4.setTag("عکس");
        levels.add(lvl4);
        lvl5 = findViewById(R.id.lvl5);
        lvl5.setTag("لوگو");
        levels.add(lvl5);
        lvl6 = findViewById(R.id.lvl6);
        lvl6.setTag("نیازمند");
        levels.add(lvl6);
        txtAverageScore = findViewById(R.id.txtAverageScore);
        txtProblemCount = findViewById(R.id.txtProblemCount);
        txtDoneProblemCount = findViewById(R.id.txtDoneProblemCount);
        branchPictures = findViewById(R.id.branchPictures);
        txtBranchDescription = findViewById(R.id.txtBranchDescription);
        btnMoreDescription = findViewById(R.id.btnMoreDescription);
        allProblemsTab = findViewById(R.id.allProblemsTab);
        btnAllProblems = findViewById(R.id.btnAllProblems);
        // Null means no status filter, so the all tab is the active one at start.
        problemListState = null;
        allText = findViewById(R.id.allText);
        doingProblemsTab = findViewById(R.id.doingProblemsTab);
        doingText = findViewById(R.id.doingText);
        doneProblemsTab = findViewById(R.id.doneProblemsTab);
        doneText = findViewById(R.id.doneText);
        problemsRecycler = findViewById(R.id.problemsRecycler);
        progressRecycler = findViewById(R.id.progressRecycler);
        btnAllMembers = findViewById(R.id.btnAllMembers);

        branchMemberRecycler = findViewById(R.id.branchMemberRecycler);
        // mirror the member list in LTR layouts
        if (!App.isRtl(this)) {
            branchMemberRecycler.setScaleX(-1);
        }
        progress = findViewById(R.id.progress);
        // The tap does nothing until the branch reply has arrived with a non-empty image path. It
        // then shows the same FTPUrl-prefixed image at three quarters of the screen width.
        branch_image.setOnClickListener(view -> {
            if (branch != null && branch.branchProfileImageUrl != null && branch.branchProfileImageUrl.length() > 0) {
                final DialogProfilePicture dialog = new DialogProfilePicture(BranchDetails.this);
                dialog.setImage(NetworkBaseUrls.FTPUrl + branch.branchProfileImageUrl).show();

                dialog.getWindow().setLayout(App.getScreenWidth(BranchDetails.this) * 3 / 4, App.getScreenWidth(BranchDetails.this) * 3 / 4);
            }
        });

        btnMoreDescription.setOnClickListener(view -> {
            // The value 3 marks the collapsed state, and expanding allows up to 50 lines.
            if (txtBranchDescription.getMaxLines() == 3) {
                txtBranchDescription.setMaxLines(50);
                btnMoreDescription.setImageResource(R.drawable.ic_expand_less);
            } else {
                txtBranchDescription.setMaxLines(3);
                btnMoreDescription.setImageResource(R.drawable.ic_expand_more);
            }
        });

        // Each tab acts only when it is not already selected, so repeated taps send no request. It
        // sets problemListState, refetches, then turns itself green with white text and the other
        // two gray.
        allProblemsTab.setOnClickListener(view -> {
            if (problemListState != null) {
                problemListState = null;
                getProblems();
                allProblemsTab.setBackgroundResource(R.drawable.style_green_solid);
                doingProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);
                doneProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);

                allText.setTextColor(getResources().getColor(R.color.white));
                doingText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                doneText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });

        doingProblemsTab.setOnClickListener(view -> {
            if (problemListState != ProblemStatusEnum.Doing) {
                problemListState = ProblemStatusEnum.Doing;
                getProblems();
                allProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);
                doingProblemsTab.setBackgroundResource(R.drawable.style_green_solid);
                doneProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);

                allText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                doingText.setTextColor(getResources().getColor(R.color.white));
                doneText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });

        doneProblemsTab.setOnClickListener(view -> {
            if (problemListState != ProblemStatusEnum.Done) {
                problemListState = ProblemStatusEnum.Done;
                getProblems();

                allProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);
                doingProblemsTab.setBackgroundResource(R.drawable.style_gray_solid);
                doneProblemsTab.setBackgroundResource(R.drawable.style_green_solid);

                allText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                doingText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                doneText.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // Opens the full list for this branch. The status number is added only when a status tab
        // is active, so the all tab sends no status extra.
        btnAllProblems.setOnClickListener(view -> {
            Intent i = new Intent(BranchDetails.this, AllBranchProblemsActivity.class);
            i.putExtra("branchId", branchId);
            if (problemListState != null) {
                i.putExtra("problemStatus", problemListState.getNumber());
            }
            startActivity(i);
        });

        // The same TermFilter instance is passed to every GetByBranchTerm call.
        filter = new TermFilter(0, 4);
        // This is the first request, and everything else on the page is fetched from its reply.
        getBranchDetails();
    }

    private List<String> branchImages = new ArrayList<>();
    private List<Problem> branchProblems = new ArrayList<>();
    private List<TextView> levels = new ArrayList<>();

    Intent intent;
    private int branchId;
    private BranchModel branch;

    private void getBranchDetails() {
        // With no connection, this ends the full-page loader just shown, and nothing further is
        // requested.
        if (!checkInternetAndStartLoading()) {
            endLoading();
            App.customToast(this, getString(R.string.network_not_connected));
            return;
        }

        mDataSender.setCallBackID(470).GetBranchById(branchId);
    }

    private void getProblems() {
        // Both targets are ended because this can run while the full-page loader is still up.
        if (!checkInternetAndStartLoading(1)) {
            endLoading();
            endLoading(1);
            App.customToast(this, getString(R.string.network_not_connected));
            return;
        }

        // problemListState is null while the all tab is selected, and it is sent as is.
        mDataSender.setCallBackID(480).GetByBranchTerm(filter, branchId, problemListState);
    }

    BranchGalleryRecyclerViewAdapter galleryAdapter;
    BranchProblemRecyclerViewAdapter problemAdapter;
    BranchMemberRecyclerViewAdapter memberAdapter;

    private List<User> branchMembers = new ArrayList<>();

    int spanCount = 3; // 3 columns
    int spacing; // 8dp in px, set in setBranchView
    boolean includeEdge = true;
}
