/*
 * Shows template categories in a vertical tray and a horizontal tab strip, and puts ads or a
 * subscription in front of the logo editor for non-premium users. onCreateView asks the view model
 * to load templates. onViewCreated shows a loading dialog, observes the templates and, for
 * non-premium users who are online, opens the premium dialog after 300 ms. Each delivered
 * TemplateData goes through showTemplates, which waits 500 ms, hides the loading dialog, inserts
 * ad items and binds both adapters. onEditRequested, the listener handed to the tray adapter,
 * chooses between the editor, an interstitial and the reward dialog; the reward dialog can lead to
 * the premium dialog, which buys through BillingManager using SKUs reported back through the
 * listener methods.
 */
package app.ui.templates;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.CreateLogoActivity;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.MainActivity;

import app.ads.AdManager;
import app.ads.AppUtils;
import app.ads.InterstitialAdManager;
import app.adapter.TemplateCategoryTrayAdapter;
import app.adapter.TemplateCategoryAdapter;
import app.billing.BillingManager;
import model.TemplateData;
import app.ui.listeners.EditRequestListener;

public class TemplateTrayFragment extends BaseFragment implements EditRequestListener, BillingManager.BillingListener {
    /**
     * Inflated once and reused by every reward dialog; showRewardAdDialog detaches it from the
     * previous dialog before reusing it.
     */
    public View rewardDialogView;
    /**
     * The reward dialog currently or last shown; the button handlers dismiss it, and while it is
     * showing no second one opens.
     */
    public AlertDialog dialog;
    public TemplateCategoryTrayAdapter templateAdapter;
    /**
     * Template id from the latest edit request; it is sent to the editor as the string extra
     * unique_id.
     */
    public int uniqueId;


    //billing
    public BillingManager billingManager;
    /**
     * Set by the BillingManager listener callbacks and null until they arrive; the continue button
     * refuses to buy while the chosen plan's SKU is null.
     */
    public SkuDetails monthlySku, weeklySku;



    /**
     * Views of the latest premium dialog, reassigned each time showPremiumDialog runs;
     * updatePlanSelection swaps the two selector icons.
     */
    public ConstraintLayout weeklyLayout, monthlyLayout;
    public ImageView closeIcon, weeklySelector, monthlySelector;
    /**
     * 1 selects the weekly plan and 2 the monthly plan; any other value makes the continue button
     * and updatePlanSelection do nothing.
     */
    public int selectedPlan = 2;
    public RecyclerView templateTrayView;
    public RecyclerView tabRecycler;
    public ProgressDialog loadingDialog;
    public TextView noDataText;
    /**
     * Holds the timer from the latest showTemplates call so onDestroyView can cancel it.
     */
    public CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading starts before the view exists; the result is picked up by the observer
        // registered in onViewCreated.
        viewModel.loadTemplates(host);


        return inflater.inflate(R.layout.fragment_logo, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        templateTrayView = view.findViewById(R.id.recyclerView_templateTray);
        tabRecycler = view.findViewById(R.id.tab_recycler_id);
        noDataText = view.findViewById(R.id.tvNoDataFound);


        // Created once per view with this fragment as its listener, so SKU and loading callbacks
        // come back to the methods in the billing section.
        billingManager = new BillingManager(host, this);


        if (!helper.isPremium() && AppUtils.isNetworkAvailable(host)) {

            // The 300 ms delay runs on the handler of the current thread, and any exception from
            // opening the dialog is dropped.
            new Handler().postDelayed( () -> {
                try {
                    openPremium(TemplateTrayFragment.this);
                } catch (Exception ignored) {
                }
            }, 300L);
        }

        // The dialog goes up before observing, so even a value the LiveData already holds reaches
        // showTemplates after the dialog exists and is dismissed by its timer.
        showLoadingDialog();

        // Observing with the view lifecycle ties the observer to this view: it stops when the view
        // is destroyed, and a recreated view registers a new one.
        viewModel.getTemplates().observe(getViewLifecycleOwner(), this::showTemplates);
    }

    @Override
    public void onDestroyView() {
        // The timer and the dialog belong to this view; a new view starts both again.
        if (countDownTimer != null) countDownTimer.cancel();
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroyView();
    }

    public final void showLoadingDialog() {
        // Indeterminate and not cancelable, so it stays up until the showTemplates timer dismisses
        // it or the view is destroyed.
        loadingDialog = ProgressDialog.show(
                host,
                host.getString(R.string.loading_templates), "Please wait", true, false);
    }


    private void showTemplates(TemplateData data) {
        // The 500 ms timer with an empty onTick only acts as a delay: the tray is built in
        // onFinish, so the loading dialog stays up at least half a second. Each delivery starts
        // its own timer and replaces the field.
        countDownTimer = new CountDownTimer(500, 300) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                // Any exception inside is swallowed, so a failure partway leaves the tray partly
                // set up with no message.
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // A null delivery shows the no-data text and leaves any adapters already set
                    // in place.
                    if (data != null) {
                        noDataText.setVisibility(View.GONE);


                        // The search results get the same list object that the ad items are
                        // inserted into below.
                        if (host instanceof MainActivity )
                            ((MainActivity) host).setSearchResults(data.categories);


                        if (!helper.isPremium() &&  AppUtils.isNetworkAvailable(host)) {
                            // Non-premium users who are online get ad placeholders (AdItem)
                            // inserted into the list at positions 2 and 6. The second size check
                            // runs after the first insert, so 5 original items become 6 and the
                            // second entry goes at the end (index == size is allowed). Fewer than
                            // 2 items, or a list that an earlier delivery already filled, means
                            // nothing is inserted.
                            if (data.categories.size() >= 2 && !(data.categories.size() > 2 && data.categories.get(2) instanceof TemplateData.AdItem)) {
                                data.categories.add(2, new TemplateData.AdItem());
                                if (data.categories.size() >= 6) {
                                    data.categories.add(6, new TemplateData.AdItem());
                                }
                            }
                        }

                        // Both adapters get the same list, ad items included, so the tray and the
                        // tab strip see the same entries at the same indexes.
                        templateAdapter = new TemplateCategoryTrayAdapter(host, data.categories, TemplateTrayFragment.this);
                        templateTrayView.setHasFixedSize(true);
                        templateTrayView.setLayoutManager( new LinearLayoutManager(host, LinearLayoutManager.VERTICAL, false));

                        templateTrayView.setAdapter(templateAdapter);


                        TemplateCategoryAdapter adapter = new TemplateCategoryAdapter(host, data.categories);

                        tabRecycler.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
                        tabRecycler.setAdapter(adapter);



                    } else {

                        noDataText.setVisibility(View.VISIBLE);

                    }
                } catch (Exception ignored) {
                }


            }
        }.start();
    }




    @Override
    public void onEditRequested(int id, int position) {
        // Stored first because every path below ends in openLogoEditor or the reward callback, and
        // both read uniqueId.
        uniqueId = id;

        boolean isInternetExist = AppUtils.isNetworkAvailable(host);


        // Offline users get a toast and then go straight to the editor, skipping both the ads and
        // the premium check.
        if (!isInternetExist ) {
            AppUtils.showThrottledToast(
                    host,
                    "No internet connection"
            );
            openLogoEditor();
            return;
        }

        boolean isPremium = helper.isPremium();

        if (isPremium) {
            openLogoEditor();
        }
        else {
            // Items above position 2 need a rewarded ad or a purchase; positions 0 to 2 only show
            // an interstitial, with openEditorAfterAd passed as its callback. For example,
            // position 3 opens the reward dialog and position 2 the interstitial.
            if ((position > 2)) {
                showRewardAdDialog();
            } else {
                InterstitialAdManager.getInstance().showAd(host, this::openEditorAfterAd);
            }
        }
    }

    private void openEditorAfterAd() {
        openLogoEditor();
    }



    //__________________________________________________________________________________________________
    //*********************************Reward Dialog*********************************
    //__________________________________________________________________________________________________
    public final void showRewardAdDialog() {

        // Returning early keeps a second tap from stacking another reward dialog over the visible
        // one.
        if ( dialog != null && dialog.isShowing() ) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(host);

            if ( rewardDialogView == null)
                rewardDialogView = LayoutInflater.from(host).inflate(R.layout.reward_ad_dialog, null);


            // A view can have only one parent, so the reused view is removed from the previous
            // dialog's container before setView; adding it while it still has a parent throws
            // IllegalStateException.
            if ( rewardDialogView.getParent() != null) {
                ((ViewGroup)rewardDialogView.getParent()).removeAllViews();
            }



            Button noButton = rewardDialogView.findViewById(R.id.buttonNo);
            Button watchAdButton = rewardDialogView.findViewById(R.id.show_rewarded_btn_id);
            Button buyProButton = rewardDialogView.findViewById(R.id.buy_pro_btn_id);
            TextView titleText = rewardDialogView.findViewById(R.id.title_dg_id);
            TextView descText = rewardDialogView.findViewById(R.id.desc_dg_id);

            titleText.setText("Edit Logo?");
            descText.setText("You can Edit logo either by watching Ad or buy Pro.");


            // Each handler dismisses the dialog held in the field, which is the one created below
            // before any click can happen.
            noButton.setOnClickListener(this::dismissRewardDialog);
            watchAdButton.setOnClickListener(this::onWatchAdClicked);
            buyProButton.setOnClickListener(this::onBuyProClicked);

            builder.setView(rewardDialogView);


            dialog = builder.create();


            // Only the three buttons can close it; back presses and outside taps are ignored.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);



            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.show();

        } catch (Exception ignored) {}
    }

    private void dismissRewardDialog(View v ) {
        dialog.dismiss();
    }


    private void onWatchAdClicked(View v ) {
        dialog.dismiss();

        // The editor opens only when the callback reports the reward was earned. Otherwise the
        // user stays on the tray with the dialog already closed.
        AdManager.getInstance().showRewardedAd(host, new AdManager.AdRewardCallback() {
            @Override
            public void onRewardResult(boolean rewarded) {
                if (rewarded) {
                    Intent intent = new Intent(host, CreateLogoActivity.class);
                    intent.putExtra("isFromTemplateNew", true);
                    // Builds the same intent as openLogoEditor, but uniqueId is read when the
                    // reward arrives rather than when the button was tapped.
                    intent.putExtra("unique_id", String.valueOf(uniqueId));
                    ((MainActivity) host).createLogoLauncher.launch(intent);
                }
            }
        });

    }


    private void onBuyProClicked(View v ) {
        dialog.dismiss();

        // The reward dialog is closed before the premium dialog opens, so the two never show
        // together.
        showPremiumDialog();

    }

    /**
     * This casts host to MainActivity without checking. It throws ClassCastException under
     * any other host activity.
     */
    public void openLogoEditor() {
        Intent intent = new Intent(host, CreateLogoActivity.class);
        intent.putExtra("isFromTemplateNew", true);
        intent.putExtra("unique_id", String.valueOf(uniqueId));
        ((MainActivity)host).createLogoLauncher.launch(intent);
    }




    //__________________________________________________________________________________________________
    //---------------------------------*****BILLING******-----------------------------------------------
    //__________________________________________________________________________________________________
    @Override
    public void onWeeklySkuLoaded(SkuDetails weekly) {
        // Stored for the continue button; until this runs, choosing the weekly plan closes the
        // premium dialog with a toast.
        weeklySku = weekly;
    }

    @Override
    public void onMonthlySkuLoaded(SkuDetails monthly) {
        // Same for the monthly plan, which is the default selection.
        monthlySku = monthly;
    }

    @Override
    public void showLoading() {
        // Loading state is passed on to helper; this fragment keeps none of its own.
        helper.setLoading(true);

    }

    @Override
    public void hideLoading() {
        helper.setLoading(false);

    }


    /**
     * Builds a new full-screen dialog on each call, whose views replace the fields from any
     * previous one; the whole build sits in a try block whose exceptions are only printed.
     */
    public final void showPremiumDialog() {
        try {
            Dialog premiumDialog = new Dialog(host);
            try {
                // A transparent background lets the layout's own background show.
                premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ignored) {
            }
            // FEATURE_NO_TITLE must be requested before setContentView, or the call throws.
            premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            premiumDialog.setContentView(R.layout.premium_dilaog);
            try {
                // MATCH_PARENT makes the dialog fill the screen in both directions.
                premiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception ignored) {
            }

            closeIcon = premiumDialog.findViewById(R.id.icon_close);
            weeklySelector = premiumDialog.findViewById(R.id.selected_icon_id);
            monthlySelector = premiumDialog.findViewById(R.id.selected_icon2);
            weeklyLayout = premiumDialog.findViewById(R.id.weekly_layout_id);
            monthlyLayout = premiumDialog.findViewById(R.id.monthly_layout_id);
            Button continueBtn = premiumDialog.findViewById(R.id.contiue_btn_id);
            TextView weeklyPrice = premiumDialog.findViewById(R.id.weekly_price_id);
            TextView monthlyPrice = premiumDialog.findViewById(R.id.monthly_price_id);
            TextView monthlyDiscount = premiumDialog.findViewById(R.id.monthly_discount_id);
            TextView monthlyDesc = premiumDialog.findViewById(R.id.month_desc_txt_id);

            // Prices come from helper; an empty one leaves the layout's own text in place.
            if (!TextUtils.isEmpty(helper.getWeeklyPrice())) {

                weeklyPrice.setText(helper.getWeeklyPrice() + " / " + "Week");

            }
            if (!TextUtils.isEmpty(helper.getMonthlyPrice())) {

                monthlyPrice.setText(helper.getMonthlyPrice() + " / " + "Month");

                // Shows the whole units of the monthly price divided by four as a weekly figure,
                // so 9.99 gives 2; calculateDiscount returns 0 when the price can't be parsed.
                monthlyDiscount.setText((calculateDiscount(helper.getMonthlyPrice()) ) + "/ Week");

                monthlyDesc.setText("3 Days Free Trial - Then " + (helper.getMonthlyPrice()) + " / month");

            }


            // Each opening starts on the monthly plan, whatever was picked before; the selector
            // icons change only when a plan row is tapped.
            selectedPlan = 2;
            closeIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    premiumDialog.dismiss();
                }
            });
            weeklyLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selectedPlan = 1;
                    updatePlanSelection(selectedPlan);
                }
            });
            monthlyLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selectedPlan = 2;
                    updatePlanSelection(selectedPlan);
                }
            });
            continueBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // A purchase starts only when the billing client is ready and the chosen
                    // plan's SKU has arrived; otherwise the dialog closes with a toast. After a
                    // launch the dialog stays open and a click event is logged to Firebase
                    // Analytics, with logging errors ignored.
                    switch (selectedPlan) {
                        case 1:
                            if (billingManager != null && billingManager.isReady()) {
                                if (getWeeklySku(TemplateTrayFragment.this) != null) {
                                    billingManager.launchPurchaseFlow(getWeeklySku(TemplateTrayFragment.this));
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("purchased", "weekly_continue_click");
                                        FirebaseAnalytics.getInstance(host).logEvent("App_Purchased", bundle);
                                    } catch (Exception ex) {
                                    }

                                } else {
                                    premiumDialog.dismiss();
                                    AppUtils.showThrottledToast(host,
                                            "Something went wrong");
                                }
                            } else {
                                premiumDialog.dismiss();
                                AppUtils.showThrottledToast(host,
                                        "Something went wrong");
                            }
                            return;
                        case 2:
                            if (billingManager != null && billingManager.isReady()) {
                                if (getMonthlySku(TemplateTrayFragment.this) != null) {
                                    billingManager.launchPurchaseFlow(getMonthlySku(TemplateTrayFragment.this));

                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("purchased", "monthly_continue_click");
                                        FirebaseAnalytics.getInstance(host).logEvent("App_Purchased", bundle);
                                    } catch (Exception ex) {
                                    }

                                } else {
                                    AppUtils.showThrottledToast(host,
                                            "Something went wrong");
                                    premiumDialog.dismiss();
                                }
                            } else {
                                premiumDialog.dismiss();
                                AppUtils.showThrottledToast(host,
                                        "Something went wrong");
                            }
                            return;
                        default:
                            return;
                    }
                }
            });
            premiumDialog.show();
            // Set after show; back presses and outside taps leave it open, so only the close icon
            // or a failed continue dismisses it.
            premiumDialog.setCancelable(false);
            premiumDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a premium dialog to have been shown first, since the icon fields are assigned there.
     */
    public final void updatePlanSelection(int plan) {
        switch (plan) {
            case 1:
                weeklySelector.setImageResource(R.drawable.selected_subs);
                monthlySelector.setImageResource(R.drawable.unselected_subs);
                return;
            case 2:
                weeklySelector.setImageResource(R.drawable.unselected_subs);
                monthlySelector.setImageResource(R.drawable.selected_subs);
                return;
            default:
                return;
        }
    }

    // digits before the decimal point, divided by four
    public final int calculateDiscount(String priceStr) {
        try {
            // Everything before the first '.' is kept and then every non-digit is removed.
            // Example: "$1,299.00" becomes "$1,299", then "1299", and 1299 / 4 gives 324 by
            // integer division.
            String priceInNumeric = priceStr.substring( 0,priceStr.indexOf("." ));


            String priceAsDecimal = priceInNumeric.replaceAll("[^0-9]", "");

            Log.d("TAG", "calculateDiscount: " + priceInNumeric);

            int price;


            // Throws NumberFormatException when no digits remain or the number is too large for an
            // int; both cases end in returning 0.
            price = Integer.parseInt(priceAsDecimal);

            int finalResult = price / 4;


            Log.d("TAG", "calculateDiscount: finalResult " + finalResult);
            return finalResult;
        } catch (NumberFormatException ex) {
            Log.d("TAG", "calculateDiscount: NumberFormatException " + ex.getMessage());
        } catch (Exception ex) {
            Log.d("TAG", "calculateDiscount: Exception"  + ex.getMessage());
        }

        // Reached after any exception, including a price with no '.', where substring gets -1, or
        // a null price, so callers see 0.
        return 0;
    }

    /**
     * Static wrappers take the fragment explicitly; the delayed post in onViewCreated calls
     * openPremium, and the continue button reads the SKU getters.
     */
    public static void openPremium(TemplateTrayFragment fragment) {
        fragment.showPremiumDialog();
    }


    public static void refreshPlanSelection(TemplateTrayFragment fragment, int plan) {
        fragment.updatePlanSelection(plan);
    }


    public static BillingManager getBillingManager(TemplateTrayFragment fragment) {
        return fragment.billingManager;
    }


    public static SkuDetails getWeeklySku(TemplateTrayFragment fragment) {
        return fragment.weeklySku;
    }

    public static SkuDetails getMonthlySku(TemplateTrayFragment fragment) {
        return fragment.monthlySku;
    }


    public static ProgressDialog getLoadingDialog(TemplateTrayFragment fragment) {
        return fragment.loadingDialog;
    }

    public static TextView getNoDataText(TemplateTrayFragment fragment) {
        return fragment.noDataText;
    }

    public static TemplateCategoryTrayAdapter getTemplateAdapter(TemplateTrayFragment fragment) {
        return fragment.templateAdapter;
    }

    /**
     * Returns the adapter it just stored, so a caller can assign it and use it in one expression.
     */
    public static TemplateCategoryTrayAdapter setTemplateAdapter(TemplateTrayFragment fragment, TemplateCategoryTrayAdapter adapter) {
        fragment.templateAdapter = adapter;
        return fragment.templateAdapter;
    }


    public static RecyclerView getTemplateTray(TemplateTrayFragment fragment) {
        return fragment.templateTrayView;
    }

    public static RecyclerView getTabRecycler(TemplateTrayFragment fragment) {
        return fragment.tabRecycler;
    }

}
