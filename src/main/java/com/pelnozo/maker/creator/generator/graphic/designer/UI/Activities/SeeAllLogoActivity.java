/*
 * Shows a two-column grid of logos taken from the launching intent's extras and lets the user pick
 * one. After an interstitial ad finishes, it opens CreateLogoActivity with the chosen logo's image
 * URL. selectedPosition is shared state: the view holders' click listener sets it, the adapter
 * reads it to show the check mark, and onClick reads it to choose the logo. Whatever
 * CreateLogoActivity returns, this activity then finishes.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import app.ads.AdLoadCallback;
import app.ads.AppUtils;
import app.ads.InterstitialAdManager;
import model.Logos.LogoCategory.LogoItem;

import java.util.ArrayList;

public class SeeAllLogoActivity extends base.BaseActivity implements View.OnClickListener {

    public ArrayList<LogoItem> logos;
    /**
     * -1 means no logo has been picked, and onClick ignores the apply tap until a holder sets a
     * position.
     */
    public int selectedPosition = -1;
    public TextView applyButton;

    /**
     * This is registered as a field initializer so it exists before the activity starts, as the
     * activity result API requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> handleResult(result));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_logo);


        // Exceptions during setup are caught and ignored, so setup stops at the failing step and
        // the screen stays as built up to that point.
        try {
            setupBanner(findViewById(R.id.banner_container), findViewById(R.id.llMainAdLayout), getString(R.string.banner_admob_id), findViewById(R.id.top_view), findViewById(R.id.bottom_view));

            findViewById(R.id.iconBack).setOnClickListener(this);
            TextView toolbar = findViewById(R.id.tvToolbar);
            applyButton = findViewById(R.id.tvApplyLogo);
            applyButton.setOnClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.recyclerLogos);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

            Bundle extras = getIntent().getExtras();
            // Without extras no adapter is set, so the grid stays empty and logos stays null.
            if (extras != null) {
                toolbar.setText(extras.getString("category_name"));
                logos = extras.getParcelableArrayList("see_all_logos");
                recyclerView.setAdapter(new LogoAdapter());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iconBack) finish();
        else if (id == R.id.tvApplyLogo && selectedPosition != -1) {
            // The editor is launched only from onAdFinished, so it opens after the interstitial is
            // done.
            InterstitialAdManager.getInstance().showAd(this, new AdLoadCallback() {
                @Override
                public void onAdFinished() {
                    Intent intent = new Intent(activity, CreateLogoActivity.class);
                    intent.putExtra("isFromLogo", true);
                    // The URL is the fixed logo base plus the item's imagePath, which is the same
                    // address the adapter loads the thumbnail from.
                    intent.putExtra("logoImagePath", "https://assets.example/logos/" + logos.get(selectedPosition).imagePath);
                    resultLauncher.launch(intent);
                }
            });
        }
    }

    private void handleResult(ActivityResult result) {
        // An OK result with data is passed on as RESULT_OK with an empty intent. Any other outcome
        // still finishes, but without setting a result.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            finish();
        }
    }

    public class LogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.recycleritemlogoimages, parent, false);
            return new LogoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                LogoViewHolder h = (LogoViewHolder) holder;
                image.ImageLoader.load(activity, h.logoImage, "https://assets.example/logos/" + logos.get(position).imagePath, h.progressBar);
                // Visibility is set in both branches because holders are recycled. A reused holder
                // would otherwise keep a stale check mark.
                if (selectedPosition == position) h.selectedIcon.setVisibility(View.VISIBLE);
                else h.selectedIcon.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            // This returns 0 for a null or empty list, so nothing is drawn before logos is set.
            return (logos != null && logos.size() > 0) ? logos.size() : 0;
        }

        public class LogoViewHolder extends RecyclerView.ViewHolder {
            public final ImageView logoImage;
            public final ProgressBar progressBar;
            public final ImageView selectedIcon;

            @SuppressLint("NotifyDataSetChanged")
            public LogoViewHolder(View itemView) {
                super(itemView);
                logoImage = itemView.findViewById(R.id.llBackgroundlayout);
                progressBar = itemView.findViewById(R.id.progressBar);
                selectedIcon = itemView.findViewById(R.id.imageSelected);
                // A logo can only be selected once its image has finished loading.
                itemView.setOnClickListener(v -> {
                    // Taps while the progress bar is still showing, or on a holder with no adapter
                    // position, go to the else branch and show the connectivity toast.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && progressBar.getVisibility() == View.GONE) {
                        selectedPosition = getAdapterPosition();
                        // The whole list is rebound so the old selection loses its check mark and
                        // the new one shows it.
                        notifyDataSetChanged();
                        // The apply button appears on the first selection and stays visible after
                        // that.
                        if (applyButton.getVisibility() == View.GONE)
                            applyButton.setVisibility(View.VISIBLE);
                    } else
                        AppUtils.showThrottledToast(activity, activity.getString(R.string.please_check_your_internet_connection));
                });
            }
        }
    }
}
