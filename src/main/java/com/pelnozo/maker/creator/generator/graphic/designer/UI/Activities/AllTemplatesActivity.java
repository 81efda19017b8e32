/*
 * Shows template categories in a horizontal strip and the chosen category's templates in a
 * two-column grid, then returns the picked template's id to the caller. onCreate asks the
 * inherited viewModel to load templates, shows a blocking dialog and observes the result.
 * onTemplatesLoaded builds the strip and opens the first category, and each category tap swaps the
 * grid's item list and adapter. selectedPosition is shared by the activity and the adapter's
 * holders: a tap sets it, binding draws the tick from it, and the apply button reads it. The
 * screen reuses the logo screen's layout, so its logo-named views serve templates here.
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

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import base.BaseActivity;

import model.TemplateData;

import search.SearchItem;

import image.ImageLoader;

import java.util.ArrayList;

public class AllTemplatesActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView categoryRecycler,templatesRecycler;
    public TextView applyText, noDataText;
    public ProgressDialog loadingDialog;
    /**
     * Items of the category on show; selectedPosition indexes this list, so the two must change
     * together.
     */
    public ArrayList<TemplateData.TemplateCategory.TemplateItem> templateItems;
    public TemplateAdapter templateAdapter;
    /**
     * Index of the picked template in templateItems, or -1 when nothing is picked.
     */
    public int selectedPosition = -1;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        try {
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            LinearLayout mainAdLayout = findViewById(R.id.llMainAdLayout);
            setupBanner(bannerContainer, mainAdLayout, getString(R.string.banner_admob_id), findViewById(R.id.top_view), findViewById(R.id.bottom_view));
            ImageView backIcon = findViewById(R.id.iconBack);
            backIcon.setOnClickListener(this);
            noDataText = findViewById(R.id.tvNoDataFound);
            applyText = findViewById(R.id.tvApplyLogo);
            applyText.setOnClickListener(this);
            TextView tvToolbar = findViewById(R.id.tvToolbar);
            viewModel.loadTemplates(hostActivity);
            categoryRecycler = findViewById(R.id.hrecyclerLogos);
            categoryRecycler.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
            templatesRecycler = findViewById(R.id.recyclerLogos);
            templatesRecycler.setLayoutManager(new GridLayoutManager(hostActivity, 2));
            // The layout is shared with the logo screen, so the title is set here.
            tvToolbar.setText(getString(R.string.templates));
            // Shown before observe is called so that the first onTemplatesLoaded call finds a
            // dialog to dismiss.
            showLoadingDialog();
            viewModel.getTemplates().observe(hostActivity, this::onTemplatesLoaded);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iconBack)
            finish();
        else if (viewId == R.id.tvApplyLogo) {
            // With nothing picked, apply just closes the screen without setting a result.
            if (selectedPosition != -1) {
                applyTemplate(templateItems.get(selectedPosition).id);
            } else {
                finish();
            }
        }

    }

    /**
     * A null result or one with no categories shows the no-data text; the loading dialog is
     * dismissed either way.
     */
    private void onTemplatesLoaded(TemplateData data) {
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if (data != null && !data.categories.isEmpty()) {
            noDataText.setVisibility(View.GONE);
            showCategories(data);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each category becomes a SearchItem of name and icon, in list order, and then the first
     * category is opened. The strip's tap callback keeps this data object, so every later tap
     * looks up categories in the same result.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void showCategories(TemplateData data) {
        // onTemplatesLoaded passes only a list with at least one category.
        String firstCategoryName = data.categories.get(0).name;
        ArrayList<SearchItem> list = new ArrayList<>();
        for (int i = 0; i < data.categories.size(); i++) {
            list.add(new SearchItem(data.categories.get(i).name,data.categories.get(i).icon));
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(hostActivity,list, category -> onCategoryChanged(data, category));
        categoryRecycler.setAdapter(categoryAdapter);
        selectCategory(data, firstCategoryName);
    }

    /**
     * Order matters: selectCategory installs a fresh adapter first, and the reset then clears an
     * index that belonged to the old list. Example: template 3 is picked in category A and the
     * user taps B. Without the reset, B's item 3 would show the tick and apply would return B's
     * item 3.
     */
    private void onCategoryChanged(TemplateData data, String category) {
        selectCategory(data, category);
        if (templateAdapter != null && applyText.getVisibility() == View.VISIBLE) {
            selectedPosition =-1;
            templateAdapter.notifyDataSetChanged();
            applyText.setVisibility(View.GONE);
        }
    }

    /**
     * The first category with an equal name wins, and with no match templateItems keeps its
     * previous list. A new adapter is set every time, so the grid is rebuilt from templateItems.
     */
    public final void selectCategory(TemplateData data, String category) {
        for (int i = 0; i < data.categories.size(); i++) {
            if (data.categories.get(i).name.equals(category)) {
                templateItems = (ArrayList<TemplateData.TemplateCategory.TemplateItem>) data.categories.get(i).items;
                break;
            }
        }
        templateAdapter = new TemplateAdapter();
        templatesRecycler.setAdapter(templateAdapter);
    }

    /**
     * The intent is handed back as result data, not started: the caller gets isFromTemplateNew set
     * to true and unique_id holding the template id.
     */
    public void applyTemplate(String id) {
        Intent intent = new Intent(hostActivity, CreateLogoActivity.class);
        intent.putExtra("isFromTemplateNew", true);
        intent.putExtra("unique_id", id);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Indeterminate and not cancelable, so the user cannot dismiss it; it is closed by
     * onTemplatesLoaded or onDestroy.
     */
    public final void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(hostActivity, getString(R.string.loading_templates), "Please wait", true, false);
    }

    @Override
    protected void onDestroy() {
        // The dialog belongs to this window; a recreated screen shows its own.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Reads the outer templateItems directly and keeps no copy, so replacing that list needs a new
     * adapter or a notify call.
     */
    public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateViewHolder(LayoutInflater.from(hostActivity).inflate(R.layout.templateimages, parent, false));
        }

        @SuppressLint("NotifyDataSetChanged")
        public class TemplateViewHolder extends RecyclerView.ViewHolder {
            public final ImageView templateImage;
            public final ProgressBar progressBar;
            public final ImageView selectedIcon;

            public TemplateViewHolder(View v) {
                super(v);
                this.templateImage = v.findViewById(R.id.llBackgroundlayout);
                this.progressBar = v.findViewById(R.id.progressBar);
                this.selectedIcon = v.findViewById(R.id.imageSelected);
                v.setOnClickListener(view -> onItemClick(view));
            }

            /**
             * Picks the tapped row only when its image has loaded. notifyDataSetChanged rebinds
             * every row so the previous tick is cleared and the new one drawn. Taps on a row that
             * is still loading show the connection toast instead.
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
                TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
                ImageLoader.load(hostActivity, viewHolder.templateImage, "https://assets.example/logomaker/" + templateItems.get(position).imagePath, viewHolder.progressBar);

                // Both branches are set because recycled holders keep the tick state of the row
                // they showed before.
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
            return (templateItems != null && templateItems.size() > 0) ? templateItems.size() : 0;
        }
    }
}
