/*
 * Lets the user browse logo categories in a horizontal strip and the chosen category's logos in a
 * two-column grid, then returns the picked logo's full image URL. onCreate triggers loading
 * through the inherited viewModel, shows a blocking dialog and observes the result. onLogosLoaded
 * fills the strip and opens the first category. selectedPosition is shared by the activity and the
 * adapter's holders: taps set it, binding draws the tick from it, and applyLogo reads it. The
 * apply button first goes through the interstitial ad manager, which is handed applyLogo as its
 * callback.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.ads.AppUtils;
import app.ads.InterstitialAdManager;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import base.BaseActivity;

import model.Logos;

import search.SearchItem;

import image.ImageLoader;

import java.util.ArrayList;

public class LogoActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView categoryRecycler, logosRecycler;
    public TextView applyText, noDataText;
    public ProgressDialog loadingDialog;
    /**
     * Items of the category on show; selectedPosition is an index into this list.
     */
    public ArrayList<Logos.LogoCategory.LogoItem> logoItems;
    public LogoAdapter logoAdapter;
    /**
     * Picked logo's index in logoItems, or -1 for none.
     */
    public int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logo);
        try{
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            LinearLayout mainAdLayout = findViewById(R.id.llMainAdLayout);
            setupBanner(bannerContainer, mainAdLayout, getString(R.string.banner_admob_id), findViewById(R.id.top_view), findViewById(R.id.bottom_view));
            ImageView backIcon = findViewById(R.id.iconBack);
            backIcon.setOnClickListener(this);
            noDataText = findViewById(R.id.tvNoDataFound);
            applyText = findViewById(R.id.tvApplyLogo);
            applyText.setOnClickListener(this);
            viewModel.loadLogos(hostActivity);
            categoryRecycler = findViewById(R.id.hrecyclerLogos);
            categoryRecycler.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
            logosRecycler = findViewById(R.id.recyclerLogos);
            logosRecycler.setLayoutManager(new GridLayoutManager(hostActivity, 2));
            // Shown before observe so the first onLogosLoaded call has a dialog to dismiss.
            showLoadingDialog();
            viewModel.getLogos().observe(hostActivity, this::onLogosLoaded);
        }catch (Exception e){
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iconBack)
            finish();
        else if (viewId == R.id.tvApplyLogo) {
            // applyLogo is passed as the callback instead of being called here, so the result is
            // set only when the ad manager invokes it.
            InterstitialAdManager.getInstance().showAd(hostActivity, this::applyLogo);
        }
    }

    /**
     * With no pick the screen closes without a result. With a pick, logoImagePath holds the asset
     * base URL plus the item's imagePath. finish runs in both cases.
     */
    private void applyLogo() {
        if (selectedPosition != -1) {
            Intent intent = new Intent();
            intent.putExtra("logoImagePath", "https://assets.example/logomaker/" + logoItems.get(selectedPosition).imagePath);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * A null result or one with no categories shows the no-data text; the loading dialog is
     * dismissed in both cases.
     */
    private void onLogosLoaded(Logos logos) {
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if (logos != null && !logos.categories.isEmpty()) {
            noDataText.setVisibility(View.GONE);
            showCategories(logos);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each category becomes a SearchItem of name and icon, in list order. The strip's tap callback
     * keeps this logos object, so every later tap searches the same result.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void showCategories(Logos logos) {
        // onLogosLoaded passes only a list with at least one category.
        String firstCategoryName = logos.categories.get(0).name;
        ArrayList<SearchItem> list = new ArrayList<>();
        for (int i = 0; i < logos.categories.size(); i++) {
            list.add(new SearchItem(logos.categories.get(i).name,logos.categories.get(i).icon));
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(hostActivity,list, category -> onCategoryChanged(logos, category));
        categoryRecycler.setAdapter(categoryAdapter);
        selectCategory(logos, firstCategoryName);
    }

    /**
     * Order matters: selectCategory installs a fresh adapter first, and the reset then clears an
     * index that belonged to the old list. Example: logo 2 is picked in one category and then
     * another category is tapped. Without the reset, the new list's item 2 would show the tick and
     * be applied.
     */
    private void onCategoryChanged(Logos logos, String category) {
        selectCategory(logos, category);
        if (logoAdapter != null && applyText.getVisibility() == View.VISIBLE) {
            selectedPosition =-1;
            logoAdapter.notifyDataSetChanged();
            applyText.setVisibility(View.GONE);
        }
    }

    /**
     * The first category with an equal name wins, and with no match logoItems keeps its old list.
     * A new adapter is set every time, so the grid is rebuilt from logoItems.
     */
    public final void selectCategory(Logos logos, String category) {
        for (int i = 0; i < logos.categories.size(); i++) {
            if (logos.categories.get(i).name.equals(category)) {
                logoItems = (ArrayList<Logos.LogoCategory.LogoItem>) logos.categories.get(i).items;
                break;
            }
        }
        logoAdapter = new LogoAdapter();
        logosRecycler.setAdapter(logoAdapter);
    }

    /**
     * Indeterminate and not cancelable; it is closed by onLogosLoaded or onDestroy.
     */
    public final void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(hostActivity, getString(R.string.fetching_logos), "Please wait", true, false);
    }

    @Override
    protected void onDestroy() {
        // The dialog belongs to this window; a recreated screen shows its own.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Reads the outer logoItems directly and stores no data of its own.
     */
    public class LogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LogoViewHolder(LayoutInflater.from(hostActivity).inflate(R.layout.recycleritemlogoimages, parent, false));
        }

        @SuppressLint("NotifyDataSetChanged")
        public class LogoViewHolder extends RecyclerView.ViewHolder {
            public final ImageView logoImage;
            public final ProgressBar progressBar;
            public final ImageView selectedIcon;

            public LogoViewHolder(View v) {
                super(v);
                this.logoImage = v.findViewById(R.id.llBackgroundlayout);
                this.progressBar = v.findViewById(R.id.progressBar);
                this.selectedIcon = v.findViewById(R.id.imageSelected);
                v.setOnClickListener(view -> onItemClick(view));
            }

            /**
             * Only a row whose bar is gone can be picked. notifyDataSetChanged rebinds all rows so
             * the old tick is cleared and the new one drawn.
             */
            private void onItemClick(View view) {

                // A visible progress bar means the image has not loaded yet
                if (getAdapterPosition() != RecyclerView.NO_POSITION && progressBar.getVisibility() == View.GONE) {
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    if (applyText.getVisibility() == View.GONE) {
                        applyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.showThrottledToast(hostActivity, hostActivity.getString(R.string.please_check_your_internet_connection));
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                LogoAdapter.LogoViewHolder viewHolder = (LogoAdapter.LogoViewHolder) holder;
                ImageLoader.load(hostActivity, viewHolder.logoImage, "https://assets.example/logomaker/" +logoItems.get(position).imagePath, viewHolder.progressBar);
                // Both branches are set because recycled holders carry over the previous row's
                // tick.
                if (selectedPosition == position)
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                else
                    viewHolder.selectedIcon.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows.
            return (logoItems != null && logoItems.size() > 0) ? logoItems.size() : 0;
        }

    }
}
