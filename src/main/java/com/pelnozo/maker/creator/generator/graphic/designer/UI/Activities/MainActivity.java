/*
 * Runs the app's home screen: a three-page ViewPager2 (templates, logos, saved work) that the user
 * cannot swipe, with a bottom tab bar, a navigation drawer, a search overlay, a selection toolbar
 * and exit and rating dialogs. onCreate makes this activity the click or check listener of the
 * tabs, toolbar icons and drawer rows, and onClick dispatches on the view id. When the pager
 * builds its third page, that MyWorkFragment is bound as the delete, share and selection handler,
 * so those fields stay null until then and each use checks for null. The select-all checkbox and
 * the selection handler report to each other, and ignoreCheckChange keeps one report from echoing
 * back. Back presses close search, then selection, then the drawer, then return to the first tab,
 * and only then offer to exit.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import botX.InitHelper;

import base.BaseActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;

import app.ui.templates.LogosFragment;
import app.ui.templates.MyWorkFragment;
import app.ui.templates.TemplateTrayFragment;

import listener.ContentStateListener;
import listener.SelectionHandler;
import listener.SelectionListener;
import listener.ShareHandler;
import listener.WorkDeleteHandler;

import app.ads.AppUtils;
import app.ads.PrefsManager;

import app.adapter.SearchAdapter;

import model.TemplateData;

import search.SearchItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MainActivity extends BaseActivity implements View.OnClickListener, ContentStateListener, CompoundButton.OnCheckedChangeListener, SelectionListener, SearchAdapter.FilterListener {

    /**
     * Boxed Booleans, compared by auto-unboxing; selectionMode mirrors whether the selection
     * toolbar is shown, and ignoreCheckChange is a one-shot flag that onCheckedChanged clears
     * after skipping a single callback.
     */
    public Boolean selectionMode = false, ignoreCheckChange = false;
    /**
     * These three handlers are filled in by MainPagerAdapter when it creates the My Work page, and
     * stay null until the user first reaches that page.
     */
    public WorkDeleteHandler deleteHandler;
    public ShareHandler shareHandler;
    public SelectionHandler selectionHandler;
    public AlertDialog exitDialog;
    public View exitDialogView;
    public PrefsManager prefsManager;
    public LinearLayout checkboxLayout;
    public ImageView deleteIcon, shareIcon, templatesIcon, logoIcon, myWorkIcon, drawerIcon;
    public CheckBox selectAllBox;
    public TextView templatesLabel, logoLabel, myWorkLabel, toolbarTitle;
    public ViewPager2 viewPager;
    public DrawerLayout drawerLayout;

    public EditText searchBar;
    public ImageView searchIcon, closeSearchIcon;
    /**
     * True while the search overlay is open; onBackPressed checks it first so Back closes search
     * before doing anything else.
     */
    public boolean searchActive = false;
    /**
     * Replaced on each setSearchResults call; the text watcher reads this field when the text
     * changes, so it always filters through the newest adapter.
     */
    public SearchAdapter searchAdapter;

    /**
     * Static helpers that store the handler on the given activity and hand the same object back;
     * the pager adapter calls all three with one MyWorkFragment.
     */
    public static WorkDeleteHandler bindDeleteHandler(MainActivity activity, WorkDeleteHandler handler) {
        activity.deleteHandler = handler;
        return handler;
    }

    public static ShareHandler bindShareHandler(MainActivity activity, ShareHandler handler) {
        activity.shareHandler = handler;
        return handler;
    }

    public static SelectionHandler bindSelectionHandler(MainActivity activity, SelectionHandler handler) {
        activity.selectionHandler = handler;
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so whatever it sets up is in place before the base
        // activity's own onCreate runs.
        InitHelper.get(MainActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivitynewlayout);

        prefsManager = PrefsManager.getInstance(this);

        // Premium users get the whole ad area hidden; everyone else gets a banner placed in the
        // container views passed to the base class helper.
        if (!prefsManager.isPremium()) {
            LinearLayout bannerAdLayout = findViewById(R.id.banner_container);
            LinearLayout adLayout = findViewById(R.id.llMainAdLayout);
            setupBanner(bannerAdLayout,
                    adLayout,
                    getString(R.string.banner_admob_id),
                    findViewById(R.id.top_view),
                    findViewById(R.id.bottom_view));
        } else {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
        }


        // Search UI
        searchBar       = findViewById(R.id.searchBar);
        searchIcon      = findViewById(R.id.icon_search);
        closeSearchIcon = findViewById(R.id.close_searchbar);

        // Same singleton already fetched above; repeating the call does not change prefsManager.
        prefsManager = PrefsManager.getInstance(this);
        // Must run after the two search icons are looked up just above, because it attaches
        // listeners to them and would fail on null views.
        setupSearchListeners();

        LinearLayout llTemplates = findViewById(R.id.llTemplates);
        LinearLayout llLogos = findViewById(R.id.llLogos);
        LinearLayout llMyWork = findViewById(R.id.llMyWork);
        RelativeLayout llMore = findViewById(R.id.llMore);

        llTemplates.setOnClickListener(this);
        llLogos.setOnClickListener(this);
        llMyWork.setOnClickListener(this);
        llMore.setOnClickListener(this);

        templatesIcon = findViewById(R.id.iconTemplates);
        logoIcon = findViewById(R.id.iconLogo);
        myWorkIcon = findViewById(R.id.iconMywork);

        templatesLabel = findViewById(R.id.tvTemplates);
        logoLabel = findViewById(R.id.tvLogo);
        myWorkLabel = findViewById(R.id.tvMywork);
        toolbarTitle = findViewById(R.id.tvToolbar);

        deleteIcon = findViewById(R.id.icon_delete);
        shareIcon = findViewById(R.id.icon_share);
        selectAllBox = findViewById(R.id.icon_select_all);
        checkboxLayout = findViewById(R.id.checkbox_layout);

        deleteIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        selectAllBox.setOnCheckedChangeListener(this);
        checkboxLayout.setOnClickListener(this);

        drawerIcon = findViewById(R.id.iconDrawer);
        drawerIcon.setOnClickListener(this);
        // Overlay shown only while the drawer is open (see the drawer listener below); tapping it
        // closes the drawer, so taps outside the drawer do not reach the pager or tabs underneath.
        LinearLayout untouchLayout = findViewById(R.id.untouchlayput);
        untouchLayout.setOnClickListener(this);

        findViewById(R.id.iconCreateLogo).setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.myViewPager);

        LinearLayout llShareApp = drawerLayout.findViewById(R.id.llShareApp);
        llShareApp.setOnClickListener(this);

        LinearLayout llRateUs = drawerLayout.findViewById(R.id.llRateUs);
        llRateUs.setOnClickListener(this);

        LinearLayout llMoreApps = drawerLayout.findViewById(R.id.llMoreApps);
        llMoreApps.setOnClickListener(this);

        LinearLayout llPrivacyPolicy = drawerLayout.findViewById(R.id.llPrivacyPolicy);
        llPrivacyPolicy.setOnClickListener(this);

        LinearLayout llExit = drawerLayout.findViewById(R.id.llExitApp);
        llExit.setOnClickListener(this);

        // The toggle is registered as a drawer listener and synced so its state matches whether
        // the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Setting any listener makes the layout clickable, which is what lets it take the touch
        // instead of passing it to the overlay behind.
        RelativeLayout drawerMainLayout = drawerLayout.findViewById(R.id.ll_drawer_main);
        drawerMainLayout.setOnClickListener(v -> {
            // Consumes clicks on the drawer body
        });

        // Swiping is turned off so pages change only through code (tab clicks, Back, the
        // create-logo result), which keeps the highlighted tab and toolbar title in step with the
        // page shown.
        viewPager.setAdapter(new MainPagerAdapter(this));
        viewPager.setUserInputEnabled(false);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                untouchLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                untouchLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSelectAll(boolean shouldSelect) {
        // Setting the box below fires onCheckedChanged when it changes; the flag makes that
        // callback skip calling back into the selection handler, so a select-all reported by the
        // handler is not echoed back to it. An unchanged box fires nothing, so no flag is set.
        ignoreCheckChange = !selectAllBox.isChecked();
        selectAllBox.setChecked(true);
    }

    @Override
    public void onDeselectAll(boolean shouldDeselect) {
        // Mirror of onSelectAll: the flag is raised only if the box is checked now, since only
        // then does setChecked(false) fire onCheckedChanged. Example: box checked, flag becomes
        // true, the uncheck fires the callback, which clears the flag and does not call
        // deselectAll back on the handler.
        ignoreCheckChange = selectAllBox.isChecked();
        selectAllBox.setChecked(false);
    }

    /**
     * Button callbacks for the exit dialog; each dismisses the exitDialog field, which
     * showExitDialog points at the dialog it created most recently.
     */
    private void dismissExitDialog(View v) {
        exitDialog.dismiss();
    }

    private void exitAppFromDialog(View v) {
        exitDialog.dismiss();
        finish();
    }

    private void rateAppFromDialog(View v) {
        exitDialog.dismiss();
        AppUtils.rateApp(context);
    }

    /**
     * Positive-button callback of the delete confirmation; the null check covers a delete tapped
     * before the My Work page, and so its handler, exists.
     */
    private void onDeleteAllConfirmed(DialogInterface dialog, int which) {
        if (deleteHandler != null) {
            deleteHandler.deleteSelected();
        }
    }

    /**
     * Opening is skipped when the bar is already visible, but the keyboard and focus steps below
     * run on every call, so tapping the icon again re-shows the keyboard.
     */
    private void showSearchBar(View v) {


        if (searchBar.getVisibility() != View.VISIBLE) {
            searchBar.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.INVISIBLE);
            findViewById(R.id.no_data_found_txt).setVisibility(View.GONE);
            findViewById(R.id.search_recyclerview).setVisibility(View.VISIBLE);
            findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
            closeSearchIcon.setVisibility(View.VISIBLE);
            drawerIcon.setVisibility(View.INVISIBLE);
            searchActive = true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchBar, 0);


        // The bar is made focusable before requestFocus, since a view that is not focusable cannot
        // take focus.
        searchBar.setFocusableInTouchMode(true);
        searchBar.setFocusable(true);
        searchBar.requestFocus();
    }


    private void hideSearchBar(View v) {
        // Clearing the text first lets any text watcher added by setSearchResults re-filter with
        // an empty query, so the next search starts from the full list.
        searchBar.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the bar's window token while the bar is still attached,
        // before the bar is set to GONE.
        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        searchBar.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.search_layout).setVisibility(View.GONE);
        closeSearchIcon.setVisibility(View.GONE);
        drawerIcon.setVisibility(View.VISIBLE);
        // Only the search overlay and toolbar controls are toggled here; the result list's own
        // visibility is left as onSearching last set it.
        searchActive = false;

    }

    @SuppressLint("InflateParams")
    public void showExitDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog layout is inflated once and reused; a new AlertDialog is built around it
            // on each call.
            if (exitDialogView == null) {
                exitDialogView = LayoutInflater.from(this).inflate(R.layout.exitdialog, null);
            }

            // A view may have only one parent, so the reused layout is detached from the previous
            // dialog's container before it is added to the new one; adding it while still attached
            // would throw.
            if (exitDialogView.getParent() != null) {
                ((ViewGroup) exitDialogView.getParent()).removeAllViews();
            }

            final Button buttonNo = exitDialogView.findViewById(R.id.buttonNo);
            final Button buttonYes = exitDialogView.findViewById(R.id.buttonYes);
            final Button buttonRateUs = exitDialogView.findViewById(R.id.buttonRateUs);

            // Listeners are reattached on every call; each one goes through the exitDialog field,
            // which is reassigned just below, so they always act on the dialog being shown.
            buttonNo.setOnClickListener(this::dismissExitDialog);
            buttonYes.setOnClickListener(this::exitAppFromDialog);
            buttonRateUs.setOnClickListener(this::rateAppFromDialog);

            builder.setView(exitDialogView);

            exitDialog = builder.create();

            // Back can dismiss the dialog, but a touch outside it cannot.
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            if (exitDialog.getWindow() != null) {
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            exitDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Tab ids are 1-based while pager pages are 0-based: 1 is page 0 (templates), 2 is page 1
     * (logos), 3 is page 2 (my work). Any other id changes nothing. Each case highlights one tab
     * and resets the other two to black with no background.
     */
    public final void selectTab(int tabId) {
        switch (tabId) {
            case 1:
                searchIcon.setVisibility(View.VISIBLE);
                templatesIcon.setBackgroundResource(R.drawable.bgtemplates);
                templatesLabel.setTextColor(ContextCompat.getColor(context,R.color.colorTemplate));
                logoIcon.setBackgroundResource(0);
                logoLabel.setTextColor(Color.BLACK);
                myWorkIcon.setBackgroundResource(0);
                myWorkLabel.setTextColor(Color.BLACK);
                break;
            case 2:
                templatesIcon.setBackgroundResource(0);
                templatesLabel.setTextColor(Color.BLACK);
                searchIcon.setVisibility(View.VISIBLE);
                logoIcon.setBackgroundResource(R.drawable.bglogo);
                logoLabel.setTextColor(ContextCompat.getColor(context,R.color.colorLogo));
                myWorkIcon.setBackgroundResource(0);
                myWorkLabel.setTextColor(Color.BLACK);
                break;
            // Unlike cases 1 and 2, this one leaves the search icon alone; callers that switch to
            // My Work hide it themselves.
            case 3:
                templatesIcon.setBackgroundResource(0);
                templatesLabel.setTextColor(Color.BLACK);
                logoIcon.setBackgroundResource(0);
                logoLabel.setTextColor(Color.BLACK);
                myWorkIcon.setBackgroundResource(R.drawable.bgwork);
                myWorkLabel.setTextColor(ContextCompat.getColor(context,R.color.colorMywork));
                break;
        }
    }

    /**
     * Called by the selection handler when its selection mode turns on or off; shows or hides all
     * four selection controls together.
     */
    @Override
    public void setSelectionVisible(boolean visible) {
        if (visible) {
            deleteIcon.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            checkboxLayout.setVisibility(View.VISIBLE);
            selectAllBox.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            checkboxLayout.setVisibility(View.GONE);
            selectAllBox.setVisibility(View.GONE);
        }
        selectionMode = visible;
        // Clearing the flag here makes sure a leftover value cannot swallow the first real toggle
        // of the newly shown or hidden checkbox.
        ignoreCheckChange = false;
    }

    /**
     * An inner class rather than a static one, so it can pass MainActivity.this to the bind
     * helpers.
     */
    public class MainPagerAdapter extends FragmentStateAdapter {
        public MainPagerAdapter(FragmentActivity activity) {
            super(activity);
        }


        @Override
        public Fragment createFragment(int position) {
            // Positions run 0 to 2 because getItemCount returns 3. Only the My Work page is bound
            // to the activity; if the adapter creates it again, the new instance replaces the old
            // one in all three handler fields.
            switch (position) {
                case 0:
                    return new TemplateTrayFragment();
                case 1:
                    return new LogosFragment();
                case 2:
                    MyWorkFragment work = new MyWorkFragment();
                    bindDeleteHandler(MainActivity.this, work);
                    bindShareHandler(MainActivity.this, work);
                    bindSelectionHandler(MainActivity.this, work);
                    return work;
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Builds a chooser limited to apps that handle a mailto link. Each such app gets a copy of
     * emailIntent aimed at its package; the first copy becomes the chooser's target and the rest
     * go in as initial intents. Example: three mail apps A, B and C give a chooser targeting A
     * with B and C listed next to it.
     */
    public Intent createEmailChooser(Intent emailIntent, CharSequence title) {
        final Stack<Intent> chooser_intents = new Stack<Intent>();
        Intent current_intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(current_intent, 0);
        for (ResolveInfo info : infos) {
            Intent specific_intent = new Intent(emailIntent);
            specific_intent.setPackage(info.activityInfo.packageName);
            chooser_intents.add(specific_intent);
        }
        if (!chooser_intents.isEmpty()) {
            // remove(0) takes the bottom of the Stack, which is the first app added, so the copies
            // keep the order in which the package manager returned them.
            Intent chooser_intent = Intent.createChooser(chooser_intents.remove(0), title);
            chooser_intent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    chooser_intents.toArray(new Parcelable[chooser_intents.size()])
            );
            return chooser_intent;
        }
        // With no mailto handler found, falls back to a plain chooser over the original intent.
        return Intent.createChooser(emailIntent, title);
    }

    /**
     * Filter callback from SearchAdapter. noResults true shows the empty-result text and hides the
     * list; false does the reverse.
     */
    @Override
    public void onSearching(final boolean noResults) {
        // The view changes are posted to the UI thread so they work whichever thread the adapter
        // reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noResults) {
                    findViewById(R.id.no_data_found_txt).setVisibility(View.VISIBLE);
                    findViewById(R.id.search_recyclerview).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.no_data_found_txt).setVisibility(View.GONE);
                    findViewById(R.id.search_recyclerview).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void setupSearchListeners() {
        searchIcon.setOnClickListener(this::showSearchBar);
        closeSearchIcon.setOnClickListener(this::hideSearchBar);
    }

    /**
     * Each category becomes a SearchItem holding only its name and icon; the adapter also keeps
     * the original category list alongside them.
     */
    public void setSearchResults(List<TemplateData.TemplateCategory> items) {
        // Map to SearchItem model
        ArrayList<SearchItem> searchData = new ArrayList<>();
        for (TemplateData.TemplateCategory it : items) {
            searchData.add(new SearchItem(it.name, it.icon));
        }

        // Pass both the display list and the source items to the adapter
        searchAdapter = new SearchAdapter(this, searchData, items);

        RecyclerView rv = findViewById(R.id.search_recyclerview);
        // Results are laid out in a grid of two columns.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(searchAdapter);

        // A watcher is added on each call; every text change runs the current adapter's filter
        // with the whole text of the bar.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    public void showRatingDialog() {
        Dialog dialog = new Dialog(this);
        try {
            // Setting the background is wrapped so that a missing window does not stop the dialog
            // from being built.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex) {
        }

        // Must come before setContentView; the framework rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialoug);
        Button submit = dialog.findViewById(R.id.submit);
        ImageView cancelIcon = dialog.findViewById(R.id.icon_cancel_id);
        final RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);
        ratingBar.setNumStars(5);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float value = ratingBar.getRating();
                // Ratings are split three ways: below 1 (no stars chosen) shows a reminder and
                // keeps the dialog open; 1 to 3 opens email feedback; above 3 opens the store
                // page. Example: 3.0 goes to email, 3.5 goes to the store.
                if (value < 1) {
                    AppUtils.showThrottledToast(MainActivity.this, "Please give rating first");
                } else if (value <= 3) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The wildcard type lets many apps handle the send, which is why
                    // createEmailChooser narrows the list to mail apps.
                    email.setType("*/*");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.account_email)});
                    email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " FeedBack");
                    try {
                        startActivity(createEmailChooser(email, "Send via email"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(MainActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } else {
                    final String appPackageName = getPackageName();
                    try {
                        // The market scheme opens the store app; if no app handles it, the same
                        // listing is opened through the web URL instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + appPackageName))));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onBackPressed() {
        // Search open: callOnClick runs hideSearchBar through the close icon's listener, and the
        // next lines clear the text and hide the keyboard again before the toast.
        if (searchActive) {
            closeSearchIcon.callOnClick();
            searchBar.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
            Toast.makeText(context, "Press back again to exit", Toast.LENGTH_SHORT).show();
        } else {
            // Selection mode: the toolbar is hidden and the handler told to clear its selection.
            if (selectionMode) {
                setSelectionVisible(false);
                if (selectionHandler != null) {
                    selectionHandler.deselectAll();
                    // The uncheck is posted to run after this back event; setSelectionVisible has
                    // just cleared the flag, so if the box was checked, onCheckedChanged will
                    // forward the uncheck to the handler as well.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            selectAllBox.setChecked(false);
                        }
                    });
                }
            } else {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    try {
                        drawerLayout.closeDrawer(Gravity.START);
                    } catch (Exception e) {
                    }
                } else if (viewPager.getCurrentItem() != 0) {
                    toolbarTitle.setText(getString(R.string.templates));
                    selectTab(1);
                    viewPager.setCurrentItem(0, false);
                } else {
                    showExitDialog();
                }
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A programmatic setChecked that changes the box sets this flag first; it is consumed
        // exactly once here so the next real user toggle reaches the handler.
        if (ignoreCheckChange) {
            ignoreCheckChange = false;
        } else {
            // A change that was not skipped is forwarded as selectAll or deselectAll; with no
            // handler bound yet, the toggle only changes the box.
            if (isChecked) {
                if (selectionHandler != null) {
                    selectionHandler.selectAll();
                }
            } else {
                if (selectionHandler != null) {
                    selectionHandler.deselectAll();
                }
            }
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it is started, which the activity result API requires.
     */
    public final ActivityResultLauncher<Intent> createLogoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onCreateLogoResult
    );

    @SuppressLint("RtlHardcoded")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llTemplates) {
            // The search icon is shown before the early return, so tapping the current tab still
            // brings it back.
            searchIcon.setVisibility(View.VISIBLE);
            if (viewPager.getCurrentItem() == 0) {
                return;
            }
            // Switching pages hides the selection controls; selectionMode itself is not changed
            // here.
            deleteIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            selectAllBox.setVisibility(View.GONE);
            checkboxLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            toolbarTitle.setText(getString(R.string.templates));
            selectTab(1);
            viewPager.setCurrentItem(0, false);
        } else if (id == R.id.llLogos) {
            searchIcon.setVisibility(View.VISIBLE);
            if (viewPager.getCurrentItem() == 1) {
                return;
            }
            deleteIcon.setVisibility(View.GONE);
            checkboxLayout.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            selectAllBox.setVisibility(View.GONE);

            toolbarTitle.setText(getString(R.string.logo));
            selectTab(2);
            viewPager.setCurrentItem(1, false);
        } else if (id == R.id.llMyWork) {
            if (viewPager.getCurrentItem() == 2) {
                return;
            }
            deleteIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            checkboxLayout.setVisibility(View.GONE);
            selectAllBox.setVisibility(View.GONE);

            toolbarTitle.setText(getString(R.string.my_work));
            // The search icon is hidden on My Work, and selectTab(3) does not show it again.
            searchIcon.setVisibility(View.GONE);
            selectTab(3);
            viewPager.setCurrentItem(2, false);
        } else if (id == R.id.iconDrawer) {
            drawerLayout.openDrawer(Gravity.START);
        } else if (id == R.id.iconCreateLogo) {
            // Opened through the launcher so the result comes back to onCreateLogoResult.
            Intent intent = new Intent(context, CreateLogoActivity.class);
            createLogoLauncher.launch(intent);
        } else if (id == R.id.untouchlayput) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                try {
                    drawerLayout.closeDrawer(Gravity.START);
                } catch (Exception e) {
                }
            }
        } else if (id == R.id.llShareApp) {
            AppUtils.shareApp(context);
        } else if (id == R.id.llRateUs) {
            AppUtils.rateApp(context);
        } else if (id == R.id.llMore) {
            AppUtils.openDeveloperPage(context);
        } else if (id == R.id.llMoreApps) {
            AppUtils.openDeveloperPage(context);
        } else if (id == R.id.llPrivacyPolicy) {
            startActivity(new Intent(context, PrivacyPolicyActivity.class));
        } else if (id == R.id.llExitApp) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                try {
                    drawerLayout.closeDrawer(Gravity.START);
                } catch (Exception e) {
                }
            }
            showExitDialog();
        } else if (id == R.id.icon_delete) {
            new AlertDialog.Builder(context).setMessage(getString(R.string.areyouwanttodeleteall))
                    .setPositiveButton(android.R.string.yes, this::onDeleteAllConfirmed)
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        } else if (id == R.id.icon_share) {
            if (shareHandler != null) {
                shareHandler.shareSelected();
            }
        } else if (id == R.id.checkbox_layout) {
            // The flag is cleared so that the check change caused by tapping the row is treated as
            // a user toggle and reaches the handler. Example: box unchecked, tap the row, box
            // becomes checked, selectAll is called.
            ignoreCheckChange = false;
            selectAllBox.setChecked(!selectAllBox.isChecked());
        }
    }

    private void onCreateLogoResult(ActivityResult result) {
        // Only a successful result that carries data switches to the My Work tab, so a cancelled
        // or empty result leaves the current page as it is.
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null) {
                selectTab(3);
                viewPager.setCurrentItem(2, false);
                toolbarTitle.setText(getString(R.string.my_work));
                searchIcon.setVisibility(View.GONE);

                // The preference is turned off right after showing, so the rating dialog appears
                // once at most, until something sets the preference back on.
                if (prefsManager.shouldShowRatingDialog()) {
                    showRatingDialog();
                    prefsManager.setShowRatingDialog(false);
                }
            }
        }
    }
}
