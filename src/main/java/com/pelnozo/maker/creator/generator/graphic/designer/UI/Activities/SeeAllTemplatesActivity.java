/*
 * Shows a two-column grid of logo templates passed in by the launching intent, lets the user pick
 * one, and opens the logo editor for it behind a gate chosen by subscription state and grid
 * position. Row clicks in the adapter write selectedIndex. The bind step reads it to draw the
 * check mark, and the apply button and applyTemplate read it to choose the template and the gate.
 * Non-premium users see an interstitial for the first three templates and a watch-ad-or-buy dialog
 * for the rest, and that dialog can lead to a subscription dialog that buys through SKUs reported
 * back by BillingManager's listener callbacks. applyTemplate parks the chosen id in
 * pendingUniqueId so a later rewarded-ad callback can still open the editor. When the editor
 * returns, this screen closes, passing RESULT_OK on to its own caller only if the editor
 * succeeded.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnozo.maker.creator.generator.graphic.designer.R;

import app.ads.AppUtils;
import app.ads.InterstitialAdManager;
import app.ads.PrefsManager;

import base.BaseActivity;

import app.billing.BillingManager;

import app.ads.AdManager;

import model.TemplateData;

import image.ImageLoader;

import java.util.ArrayList;

public class SeeAllTemplatesActivity extends BaseActivity implements View.OnClickListener, BillingManager.BillingListener {

    public TextView applyLogoView;
    public ArrayList<TemplateData.TemplateCategory.TemplateItem> templates;
    public PrefsManager subscriptionManager;
    /**
     * -1 means no template is picked yet. onClick ignores the apply button while it holds -1, and
     * applyTemplate compares it against 2 to choose between the interstitial and the reward
     * dialog.
     */
    public int selectedIndex=-1;
    public BillingManager billingManager;
    /**
     * Filled asynchronously by the BillingManager callbacks and null until then; the continue
     * button in the subscription dialog checks for null before starting a purchase.
     */
    public SkuDetails weeklySku, monthlySku;
    /**
     * The reward dialog currently or last shown. showRewardDialog uses it to refuse a second copy,
     * and the three reward button handlers dismiss it.
     */
    public AlertDialog dialog;
    /**
     * Inflated on the first reward dialog and reused by every later one.
     */
    public View rewardDialogView;
    public ImageView closeIcon, weeklySelectedIcon, monthlySelectedIcon;
    public ConstraintLayout weeklyLayout, monthlyLayout;
    /**
     * 1 is the weekly plan and 2 the monthly one. showPremiumDialog resets it to 2 each time it
     * opens, and the plan rows overwrite it on tap.
     */
    public int selectedPlan=2;
    /**
     * Written by applyTemplate and read when the rewarded ad reports its result, because that
     * callback carries no template id of its own.
     */
    public String pendingUniqueId;
    /**
     * Registered in a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires; each editor result is routed to onEditorResult.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onEditorResult
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_logo);
        subscriptionManager = PrefsManager.getInstance(this);
        // This activity is the listener, so SKU loads and loading state come back through the
        // callbacks below.
        billingManager = new BillingManager(this,this);

        try {
            LinearLayout adContainer = findViewById(R.id.banner_container);
            LinearLayout parentAdContainer = findViewById(R.id.llMainAdLayout);

            String adUnitId = getString(R.string.banner_admob_id);  // Get ad unit ID

            View topView = findViewById(R.id.top_view);
            View bottomView = findViewById(R.id.bottom_view);
            setupBanner(adContainer, parentAdContainer, adUnitId, topView, bottomView);
            ImageView iconBack = findViewById(R.id.iconBack);
            iconBack.setOnClickListener(this);

            TextView tvToolbar = findViewById(R.id.tvToolbar);
            applyLogoView = findViewById(R.id.tvApplyLogo);
            applyLogoView.setOnClickListener(this);

            RecyclerView templatesRecycler = findViewById(R.id.recyclerLogos);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            templatesRecycler.setLayoutManager(layoutManager);


            // Without extras, the toolbar keeps its layout text and no adapter is attached, so the
            // grid stays empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String categoryName = bundle.getString("category_name");
                tvToolbar.setText(categoryName);

                // This list is the single data source for the adapter and for onClick. If the key
                // is absent it can be null, and getItemCount then reports zero rows.
                templates = bundle.getParcelableArrayList("see_all_templates");
                TemplateAdapter adapter = new TemplateAdapter();
                templatesRecycler.setAdapter(adapter);
            }
        }catch (Exception e){}

    }

    @Override
    public void onWeeklySkuLoaded(SkuDetails weeklySkuDetails) {
        weeklySku = weeklySkuDetails;

    }

    @Override
    public void onMonthlySkuLoaded(SkuDetails monthlySkuDetails) {
        monthlySku = monthlySkuDetails;
    }

    @Override
    public void showLoading() {
        // The loading state is kept in PrefsManager rather than in a view of this screen.
        subscriptionManager.setLoading(true);

    }

    @Override
    public void hideLoading() {
        subscriptionManager.setLoading(false);

    }

    /**
     * Turns a monthly price string into a per-week figure by keeping the text before the first
     * dot, dropping every non-digit, and dividing by 4 with integer truncation. For example,
     * "$9.99" becomes "$9", then "9", then 9 / 4 = 2. "Rs 1,200.00" becomes "Rs 1,200", then
     * "1200", then 300. Text with no digits makes parseInt throw, so the method returns 0, and a
     * null string lands in the generic catch and also returns 0.
     */
    public final int calculateDiscount(String originalPriceStr) {
        try {
            int dotIndex = originalPriceStr.indexOf(".");
            // Prices without a decimal part are used as they are
            String decimalCutString = dotIndex >= 0 ? originalPriceStr.substring(0, dotIndex) : originalPriceStr;
            Log.d("TAG", "calculateDiscount: " + decimalCutString);
            // Removes currency signs, spaces and grouping commas so that only the whole-unit
            // digits are left for parseInt.
            decimalCutString = decimalCutString.replaceAll("[^0-9]", "");
            int finalResult = Integer.parseInt(decimalCutString) / 4;
            Log.d("TAG", "calculateDiscount: finalResult " + finalResult);
            return finalResult;

        } catch (NumberFormatException e) {
            Log.d("TAG", "calculateDiscount: NumberFormatException " + e.getMessage());
            return 0;
        } catch (Exception e) {
            Log.d("TAG", "calculateDiscount: Exception" + e.getMessage());
            return 0;
        }

    }

    @Override

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iconBack) {
            finish();
        } else if (id == R.id.tvApplyLogo) {
            // Apply stays inert until a row has been picked.
            if (selectedIndex != -1) {
                applyTemplate(templates.get(selectedIndex).id);
            }
        }
    }


    public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.templateimages, parent, false);
            return new TemplateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
                ImageLoader.load(activity, templateViewHolder.templateImage, "https://assets.example/logomaker/" + templates.get(position).imagePath, templateViewHolder.progressBar);

                // Both branches set the check mark's visibility, because recycled holders still
                // carry the state of the row they last showed.
                if (selectedIndex == position) {
                    ((TemplateViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    ((TemplateViewHolder) holder).selectedIcon.setVisibility(View.GONE);
                }
                // Index 0 to 2 hide the ad badge and later rows show it, which matches the
                // selectedIndex > 2 test in applyTemplate that sends those rows to the reward
                // dialog.
                if(!PrefsManager.getInstance(activity).isPremium()) {
                    if (position > 2) {
                        templateViewHolder.adIcon.setVisibility(View.VISIBLE);
                    } else {
                        templateViewHolder.adIcon.setVisibility(View.GONE);
                    }
                }
        }catch (Exception e){}
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields zero rows instead of an exception.
            if (templates != null && templates.size() > 0) {
                return templates.size();
            }
            return 0;
        }
        public class TemplateViewHolder extends RecyclerView.ViewHolder {
            public final ImageView templateImage;
            public final ProgressBar progressBar;
            public final ImageView selectedIcon;
            public final ImageView adIcon;

            @SuppressLint("NotifyDataSetChanged")
            public TemplateViewHolder(View itemView) {
                super(itemView);
                templateImage = itemView.findViewById(R.id.llBackgroundlayout);
                progressBar = itemView.findViewById(R.id.progressBar);
                selectedIcon = itemView.findViewById(R.id.imageSelected);
                adIcon = itemView.findViewById(R.id.video_ad_icon);

                itemView.setOnClickListener(this::onItemClick);

            }

            private void onItemClick(View v) {
                // A row counts as ready only when the holder is bound and its progress bar is
                // GONE, which is taken to mean the image has finished loading. Any other tap shows
                // the connection toast instead.
                if (getAdapterPosition() != RecyclerView.NO_POSITION && progressBar.getVisibility() == View.GONE) {
                    // Only the old and the new rows are redrawn, which clears the previous check
                    // and draws the new one without rebinding the whole grid.
                    int previousSelection = selectedIndex;
                    TemplateAdapter.this.notifyItemChanged(previousSelection);
                    selectedIndex = getAdapterPosition();
                    TemplateAdapter.this.notifyItemChanged(selectedIndex);
                    // The apply button starts hidden and appears after the first valid pick.
                    if (applyLogoView.getVisibility() == View.GONE) {
                        applyLogoView.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.showThrottledToast(activity, getString(R.string.please_check_your_internet_connection));
                }
            }
        }
    }

    /**
     * Picks the path to the editor. Premium users go straight to openLogoEditor. For non-premium
     * users, selectedIndex, not the id, decides the path: index 4 opens the reward dialog, while
     * index 1 shows an interstitial and opens the editor from its completion callback. The id is
     * stored first so that the reward path can use it later.
     */
    public void applyTemplate(String uniqueId){
        pendingUniqueId = uniqueId;
        if(!subscriptionManager.isPremium()){
            if (selectedIndex > 2) {
                showRewardDialog();
            } else {
                InterstitialAdManager.getInstance().showAd(activity, () -> {
                    openEditorAfterInterstitial(uniqueId);
                });
            }
        }
        else {
            // For premium users/already subscribed, continue
            openLogoEditor(uniqueId);
        }
    }

    private void openEditorAfterInterstitial(String uniqueId){
        openLogoEditor(uniqueId);
    }

    /**
     * Any result closes this list. Only RESULT_OK with a data intent forwards RESULT_OK to the
     * caller, with an empty intent; otherwise the activity's default result is left in place.
     */
    private void onEditorResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            finish();
        }
    }

    /**
     * Builds a fresh AlertDialog around the reused view on each call, unless one is already
     * showing.
     */
    public final void showRewardDialog() {
        if (dialog != null && dialog.isShowing()) {
            return; // Already showing
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // Inflate the layout (lazy inflate once)
            if (rewardDialogView == null) {
                rewardDialogView = LayoutInflater.from(activity).inflate(R.layout.reward_ad_dialog, null);
            }

            // Detach from old parent if necessary
            if (rewardDialogView.getParent() != null) {
                ((ViewGroup) rewardDialogView.getParent()).removeAllViews();
            }

            // Find views
            Button buttonNo = rewardDialogView.findViewById(R.id.buttonNo);
            Button showRewardedButton = rewardDialogView.findViewById(R.id.show_rewarded_btn_id);
            Button buyProButton = rewardDialogView.findViewById(R.id.buy_pro_btn_id);
            TextView title = rewardDialogView.findViewById(R.id.title_dg_id);
            TextView desc = rewardDialogView.findViewById(R.id.desc_dg_id);

            // Set texts
            title.setText("Edit Logo?");
            desc.setText("You can Edit logo either by watching Ad or buy Pro.");

            // Set click listeners
            buttonNo.setOnClickListener(this::onRewardDialogCancel);
            showRewardedButton.setOnClickListener(this::onRewardAdClick);
            buyProButton.setOnClickListener(this::onBuyProClick);

            // Set view
            builder.setView(rewardDialogView);
            dialog = builder.create();

            // Back presses and outside taps are disabled, so only the three buttons can close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.show();
        } catch (Exception e) {

        }
    }

    public void openLogoEditor(String uniqueId)
    {
        Intent intent=new Intent(activity, CreateLogoActivity.class);
        intent.putExtra("isFromTemplateNew", true);
        intent.putExtra("unique_id", uniqueId);
        resultLauncher.launch(intent);
    }

    /**
     * Builds a new full-screen subscription dialog on each call. The local dialog shadows the
     * field, so it never affects the showing check in showRewardDialog. Prices come from
     * PrefsManager, and when a price is empty the layout's own text is left in place. The plan
     * rows set selectedPlan and refresh the icons, and continue starts the purchase flow for that
     * plan's SKU only if billing is ready and the SKU has loaded. Otherwise it closes the dialog
     * and shows a toast.
     */
    public final void showPremiumDialog() {
        try {
            Dialog dialog = new Dialog(activity);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception exception) {
            }
            // Requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.premium_dilaog);
            try {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception exception) {
            }
            // Stored in fields because refreshPlanIcons reads the two selection icons, so the
            // method only works after this dialog has been built.
            closeIcon = dialog.findViewById(R.id.icon_close);
            weeklySelectedIcon = dialog.findViewById(R.id.selected_icon_id);
            monthlySelectedIcon = dialog.findViewById(R.id.selected_icon2);
            weeklyLayout = dialog.findViewById(R.id.weekly_layout_id);
            monthlyLayout = dialog.findViewById(R.id.monthly_layout_id);
            Button continueBtn = dialog.findViewById(R.id.contiue_btn_id);
            TextView weeklyPrice = dialog.findViewById(R.id.weekly_price_id);
            TextView monthlyPrice = dialog.findViewById(R.id.monthly_price_id);
            TextView monthlyPriceDiscount = dialog.findViewById(R.id.monthly_discount_id);
            TextView monthDescText = dialog.findViewById(R.id.month_desc_txt_id);

            if (!TextUtils.isEmpty(subscriptionManager.getWeeklyPrice())) {
                weeklyPrice.setText(subscriptionManager.getWeeklyPrice() + " / Week");
            }

            if (!TextUtils.isEmpty(subscriptionManager.getMonthlyPrice())) {
                monthlyPrice.setText(subscriptionManager.getMonthlyPrice() + " / Month");
                // Shows the result of calculateDiscount on the monthly price. For example, "$9.99"
                // is shown as "2/ Week".
                monthlyPriceDiscount.setText(calculateDiscount(subscriptionManager.getMonthlyPrice()) + "/ Week");
                monthDescText.setText("3 Days Free Trial - Then " + subscriptionManager.getMonthlyPrice() + " / month");
            }

            // Monthly is preselected on every opening, whatever plan was picked last time.
            selectedPlan = 2;

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            weeklyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPlan = 1;
                    refreshPlanIcons(selectedPlan);
                }
            });

            monthlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPlan = 2;
                    refreshPlanIcons(selectedPlan);
                }
            });

            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only 1 and 2 are ever written, so no other case is needed.
                    switch (selectedPlan) {
                        case 1: {
                            if (billingManager != null && billingManager.isReady()) {
                                if (weeklySku != null) {
                                    // The dialog stays open while the purchase flow runs, and the
                                    // analytics event records the button click, not a completed
                                    // purchase.
                                    billingManager.launchPurchaseFlow(weeklySku);
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("purchased", "weekly_continue_click");
                                        FirebaseAnalytics.getInstance(activity).logEvent("App_Purchased", bundle);
                                    } catch (Exception ignored) {
                                    }

                                } else {
                                    dialog.dismiss();
                                    AppUtils.showThrottledToast(activity, "Something went wrong");
                                }
                            } else {
                                dialog.dismiss();
                                AppUtils.showThrottledToast(activity, "Something went wrong");
                            }
                            break;
                        }

                        case 2: {
                            if (billingManager != null && billingManager.isReady()) {
                                if (monthlySku != null) {
                                    billingManager.launchPurchaseFlow(monthlySku);
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("purchased", "monthly_continue_click");
                                        FirebaseAnalytics.getInstance(activity).logEvent("App_Purchased", bundle);
                                    } catch (Exception ignored) {
                                    }


                                } else {
                                    AppUtils.showThrottledToast(activity, "Something went wrong");
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                                AppUtils.showThrottledToast(activity, "Something went wrong");
                            }
                            break;
                        }
                    }
                }
            });


            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The reward dialog is closed first so that the subscription dialog does not open on top of
     * it.
     */
    private void onBuyProClick(View view) {
        dialog.dismiss();
        showPremiumDialog();
    }

    /**
     * The editor opens with pendingUniqueId only when the ad reports an earned reward. Otherwise
     * the user simply stays on the grid with the same selection.
     */
    private void onRewardAdClick(View view) {
        dialog.dismiss();
        AdManager.getInstance().showRewardedAd(activity, new AdManager.AdRewardCallback() {
            @Override
            public void onRewardResult(boolean rewardEarned) {
                if (rewardEarned) {
                    openLogoEditor(pendingUniqueId);
                }
            }
        });
    }

    private void onRewardDialogCancel(View view) {
        dialog.dismiss();
    }

    /**
     * Plan 1 marks the weekly row and plan 2 the monthly row; any other value changes nothing.
     */
    public final void refreshPlanIcons(int plan) {
        switch (plan) {
            case 1: {
                weeklySelectedIcon.setImageResource(R.drawable.selected_subs);
                monthlySelectedIcon.setImageResource(R.drawable.unselected_subs);
                break;
            }

            case 2: {
                weeklySelectedIcon.setImageResource(R.drawable.unselected_subs);
                monthlySelectedIcon.setImageResource(R.drawable.selected_subs);
                break;
            }
        }

    }


}
