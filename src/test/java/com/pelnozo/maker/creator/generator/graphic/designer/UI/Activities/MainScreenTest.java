/*
 * Drives the main screen under Robolectric against the stub server rule, covering the tabs, back
 * handling, the exit and rating dialogs, the template and logo trays fed from the server, search,
 * the My Work gallery of saved logos and the drawer links. Each test builds the activity with
 * open() or a controller. The helpers then run the main looper with idle() and poll with waitUntil
 * until fragments, adapters or list rows exist. Fragments are picked out of the support fragment
 * manager by class. Started intents are taken one at a time from the shadow activity's queue.
 * Every helper reads the shared main field, so it must be set before any of them runs.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StubServerRule.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import ads.AdNetwork;
import app.adapter.SearchAdapter;
import app.ads.PrefsManager;
import app.ui.templates.LogosFragment;
import app.ui.templates.MyWorkFragment;
import app.ui.templates.TemplateTrayFragment;
import model.TemplateData;
import search.SearchItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.DeviceStorage;
import support.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Public, as JUnit requires of a rule field; the waitUntil helper used throughout is imported
     * statically from the same class.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Activity under test, set by open() or by a test that holds a controller; click, find,
     * nextStarted and title all read it and fail with a null pointer while it is unset.
     */
    private MainActivity main;

    /**
     * Runs after every test and puts the ad test answers back to false, false. The reward test
     * sets them to true, true through a static call, so without this reset a later test would
     * start with that setting.
     */
    @After
    public void noFill() {
        AdNetwork.setTestAnswers(false, false);
    }

    /**
     * setup() takes the activity through its whole start-up, and the idle afterwards runs work
     * posted during start so views are in place before a test reads them.
     */
    private MainActivity open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by a click or a lifecycle step has
     * taken effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws a null pointer if the id is not in the current layout; the idle lets a tab switch or
     * a dialog opened by the click show up.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * find() is called afresh on each poll because the fragment may not be attached yet when
     * polling starts, and it must also have created its view before it is returned.
     */
    private <T extends Fragment> T page(Class<T> type) throws InterruptedException {
        waitUntil(() -> find(type) != null && find(type).getView() != null);
        return find(type);
    }

    /**
     * Returns the first attached fragment that is an instance of the type, so a subclass matches
     * too; null when there is none.
     */
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The template trays once loaded; the premium offer that opens by itself is closed. */
    private TemplateTrayFragment trays() throws InterruptedException {
        TemplateTrayFragment trays = page(TemplateTrayFragment.class);
        // The fragment's view can exist before its adapter is set, and callers read the adapter
        // straight after this returns.
        waitUntil(() -> trays.templateAdapter != null);
        // Walks a copy of the shown dialogs, so dismissing one does not change the list being
        // walked.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            dialog.dismiss();
        }
        idle();
        return trays;
    }

    /**
     * Scrolls on every poll until a holder is bound at the position, since a RecyclerView only
     * binds rows near its visible window; returns that row's item view.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        waitUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An item of a tray's inner strip, once its thumbnail is in. */
    private static View loadedThumbnail(RecyclerView tray, int row, int position) throws InterruptedException {
        // Each tray row holds its own horizontal strip, so the outer row is bound first to get at
        // the inner list.
        RecyclerView strip = row(tray, row).findViewById(R.id.recyclerView_templateInCategory);
        waitUntil(() -> {
            RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
            // While no holder is bound, it scrolls and tries again on the next poll; a bound
            // holder counts only once its progress view is GONE.
            if (holder == null) {
                strip.scrollToPosition(position);
                return false;
            }
            return holder.itemView.findViewById(R.id.progress).getVisibility() == View.GONE;
        });
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call takes one intent off the queue, so a test must read intents in launch order; null
     * means none is left.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tvToolbar)).getText().toString();
    }

    /**
     * Templates is the first tab. llLogos moves to page 1 and tints its label, and llMyWork moves
     * to page 2 and hides the search icon.
     */
    @Test
    public void startsOnTemplatesAndTheBottomBarAndBackStepThroughTheTabs() throws Exception {
        open();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppClass);
        assertEquals("Templates", title());
        click(R.id.llLogos);
        assertEquals("Logos", title());
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(ContextCompat.getColor(main, R.color.colorLogo), main.logoLabel.getCurrentTextColor());
        click(R.id.llMyWork);
        assertEquals("My Work", title());
        assertEquals(View.GONE, main.searchIcon.getVisibility());

        // Back with the drawer open must keep page 2 and its title. Once the drawer is closed,
        // back returns to page 0.
        main.drawerLayout.openDrawer(Gravity.START, false);
        idle();
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        idle();
        assertEquals("closing the drawer keeps the page's title", "My Work", title());
        assertEquals(2, main.viewPager.getCurrentItem());
        main.drawerLayout.closeDrawer(Gravity.START, false);
        main.onBackPressed();
        idle();
        assertEquals("Templates", title());
        assertEquals(0, main.viewPager.getCurrentItem());

        // On page 0, back opens the exit dialog each time. No dismisses it, Rate Us starts the
        // store page for this package, and Yes finishes the activity.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        exit.findViewById(R.id.buttonNo).performClick();
        assertFalse(exit.isShowing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.buttonRateUs).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted().getDataString());
        main.onBackPressed();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * A non-premium user gets four rows: three categories with an ad item at index 2, whose native
     * view stays GONE. The premium test sees no ad row, so Music moves from index 3 to 2.
     */
    @Test
    public void templateTraysComeFromTheServerWithAHiddenAdRowAndOpenSeeAll() throws Exception {
        open();
        TemplateTrayFragment trays = trays();
        assertEquals(4, trays.templateAdapter.getItemCount());
        assertTrue(trays.templateAdapter.categories.get(2) instanceof TemplateData.AdItem);
        assertEquals(View.GONE, row(trays.templateTrayView, 2).findViewById(R.id.native_recycler_item_id).getVisibility());
        assertEquals("Fashion", ((TextView) row(trays.templateTrayView, 1).findViewById(R.id.text_categoryName)).getText());

        // Tapping a category row opens see-all with the category name and its templates, four for
        // Fashion.
        row(trays.templateTrayView, 1).performClick();
        Intent seeAll = nextStarted();
        assertEquals(SeeAllTemplatesActivity.class.getName(), seeAll.getComponent().getClassName());
        assertEquals("Fashion", seeAll.getStringExtra("category_name"));
        assertEquals(4, seeAll.getParcelableArrayListExtra("see_all_templates").size());

        // Position 3 of the tab strip also leads to Music's see-all screen.
        row(trays.tabRecycler, 3).performClick();
        assertEquals("Music", nextStarted().getStringExtra("category_name"));
    }

    /**
     * Premium is stored before the activity is built, so the first tray load already sees it.
     * Three rows remain, with Music at index 2 because no ad row is put in.
     */
    @Test
    public void premiumUsersKeepEveryCategoryInTheTrays() throws Exception {
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setPremium(true);
        open();
        TemplateTrayFragment trays = trays();
        assertEquals(3, trays.templateAdapter.getItemCount());
        assertEquals("Music", ((TextView) row(trays.templateTrayView, 2).findViewById(R.id.text_categoryName)).getText());
    }

    /**
     * Fashion's first thumbnail opens the editor for template 201. Position 3 shows the reward
     * dialog instead, and with the default false answers its reward button starts nothing.
     */
    @Test
    public void aTrayTemplateOpensTheEditorAfterTheAdOrAsksForARewardFurtherOn() throws Exception {
        open();
        TemplateTrayFragment trays = trays();
        loadedThumbnail(trays.templateTrayView, 1, 0).performClick();
        idle();
        Intent editor = nextStarted();
        assertEquals(CreateLogoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("201", editor.getStringExtra("unique_id"));

        loadedThumbnail(trays.templateTrayView, 1, 3).performClick();
        idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("Edit Logo?", ((TextView) reward.findViewById(R.id.title_dg_id)).getText());
        reward.findViewById(R.id.show_rewarded_btn_id).performClick();
        idle();
        assertNull("no ad, no editor", nextStarted());

        // With both answers true, the reward button opens the editor for 204, the fourth Fashion
        // template.
        AdNetwork.setTestAnswers(true, true);
        loadedThumbnail(trays.templateTrayView, 1, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.show_rewarded_btn_id).performClick();
        idle();
        assertEquals("204", nextStarted().getStringExtra("unique_id"));

        // Buy pro in the reward dialog opens the offer dialog, which is recognised by its continue
        // button.
        loadedThumbnail(trays.templateTrayView, 1, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_pro_btn_id).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.contiue_btn_id).isShown());
    }

    /**
     * The thumbnail loads while online. The active network is then cleared, so the click sees no
     * connection, shows a toast and still opens the editor for 204.
     */
    @Test
    public void offlineTheTrayTemplateOpensTheEditorWithAToast() throws Exception {
        open();
        TemplateTrayFragment trays = trays();
        View thumbnail = loadedThumbnail(trays.templateTrayView, 1, 3);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        thumbnail.performClick();
        idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("204", nextStarted().getStringExtra("unique_id"));
    }

    /**
     * Prices are stored before start so the offer can show them. The wait matches the offer by its
     * continue button, since another dialog might be the latest first.
     */
    @Test
    public void thePremiumOfferOpensByItselfShowsThePricesAndAnswersUnpaid() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setWeeklyPrice("$1.99");
        prefs.setMonthlyPrice("$4.99");
        open();
        page(TemplateTrayFragment.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.contiue_btn_id) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("$1.99 / Week", ((TextView) offer.findViewById(R.id.weekly_price_id)).getText().toString());
        // Tapping the weekly row swaps its icon to the selected drawable. Continue then shows the
        // failure toast and leaves the user non-premium.
        offer.findViewById(R.id.weekly_layout_id).performClick();
        ImageView weekly = offer.findViewById(R.id.selected_icon_id);
        assertEquals(R.drawable.selected_subs, shadowOf(weekly.getDrawable()).getCreatedFromResId());
        offer.findViewById(R.id.contiue_btn_id).performClick();
        idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isPremium());
    }

    /**
     * xyz matches no title and shows the empty text. mu keeps only Music, so matching ignores
     * case.
     */
    @Test
    public void searchFiltersCategoriesByTitlePrefixAndOpensSeeAll() throws Exception {
        open();
        trays();
        click(R.id.icon_search);
        EditText bar = main.findViewById(R.id.searchBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        RecyclerView results = main.findViewById(R.id.search_recyclerview);

        bar.setText("xyz");
        waitUntil(() -> main.findViewById(R.id.no_data_found_txt).getVisibility() == View.VISIBLE);
        bar.setText("mu");
        waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        row(results, 0).findViewById(R.id.container).performClick();
        assertEquals("Music", nextStarted().getStringExtra("category_name"));

        // Back during search hides the bar, shows the toolbar title again and clears searchActive.
        main.onBackPressed();
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvToolbar).getVisibility());
        assertFalse(main.searchActive);
    }

    /**
     * The adapter is built directly. The f filter keeps Fashion and Food but not Music, and fo
     * keeps only Food. A Filter publishes its results after filter() returns, hence the polls.
     */
    @Test
    public void searchKeepsEveryTitleWithThePrefix() throws Exception {
        open();
        ArrayList<SearchItem> items = new ArrayList<>(Arrays.asList(
                new SearchItem("Fashion", "a.png"), new SearchItem("Food", "b.png"), new SearchItem("Music", "c.png")));
        SearchAdapter adapter = new SearchAdapter(main, items, new ArrayList<>());
        adapter.getFilter().filter("f");
        waitUntil(() -> adapter.getItemCount() == 2);
        adapter.getFilter().filter("fo");
        waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals("Food", adapter.filteredItems.get(0).getName());
    }

    /**
     * Position 2 of the second logo tray opens the editor in logo mode with a full image address.
     * Row 0 opens the logo see-all screen with that tray's two logos.
     */
    @Test
    public void logoTraysOpenTheEditorWithTheLogoAndSeeAll() throws Exception {
        open();
        trays();
        click(R.id.llLogos);
        LogosFragment logos = page(LogosFragment.class);
        waitUntil(() -> logos.logoAdapter != null);
        loadedThumbnail(logos.logoTray, 1, 2).performClick();
        idle();
        Intent editor = nextStarted();
        assertTrue(editor.getBooleanExtra("isFromLogo", false));
        assertEquals("https://cdn.example/logomaker/logos/food_3.png", editor.getStringExtra("logoImagePath"));

        row(logos.logoTray, 0).performClick();
        Intent seeAll = nextStarted();
        assertEquals(SeeAllLogoActivity.class.getName(), seeAll.getComponent().getClassName());
        assertEquals(2, seeAll.getParcelableArrayListExtra("see_all_logos").size());
    }

    /**
     * The logo row count before recreation is the reference. After recreate the templates still
     * have four rows and the logos the same count, so no ad row is added twice.
     */
    @Test
    public void aRecreatedScreenShowsEachAdRowOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        trays();
        click(R.id.llLogos);
        LogosFragment logos = page(LogosFragment.class);
        waitUntil(() -> logos.logoAdapter != null);
        int logoRows = logos.logoAdapter.getItemCount();

        // recreate() yields a new activity instance, so main is replaced before any helper reads
        // it.
        main = controller.recreate().get();
        TemplateTrayFragment trays = trays();
        assertEquals(4, trays.templateAdapter.getItemCount());
        click(R.id.llLogos);
        LogosFragment again = page(LogosFragment.class);
        waitUntil(() -> again.logoAdapter != null);
        assertEquals(logoRows, again.logoAdapter.getItemCount());
    }

    /**
     * After the tab's fragment view exists, one more idle runs work posted as the view came up.
     */
    private MyWorkFragment myWork() throws InterruptedException {
        click(R.id.llMyWork);
        MyWorkFragment work = page(MyWorkFragment.class);
        idle();
        return work;
    }

    /**
     * Copies a stub image under the given name and sets its modification time, which the ordering
     * test depends on. Files.copy without a replace option throws if that name already exists, and
     * the result of setLastModified is not checked.
     */
    private static File savedLogo(File folder, String name, long modified) throws Exception {
        File file = new File(folder, name);
        Files.copy(new File("stubs/data/assets/logomaker/logos/food_1.png").toPath(), file.toPath());
        file.setLastModified(modified);
        return file;
    }

    /**
     * Files are written in name order a, b, c with times of 3, 1 and 2 trillion ms. Newest first
     * therefore gives a_new, c_mid, b_old, which no name order would produce.
     */
    @Test
    public void myWorkListsSavedLogosNewestFirstAndPreviewsOne() throws Exception {
        File folder = DeviceStorage.logoFolder();
        savedLogo(folder, "a_new.png", 3_000_000_000_000L);
        savedLogo(folder, "b_old.png", 1_000_000_000_000L);
        savedLogo(folder, "c_mid.png", 2_000_000_000_000L);
        open();
        MyWorkFragment work = myWork();
        assertEquals(Arrays.asList("a_new.png", "c_mid.png", "b_old.png"),
                Arrays.asList(new File(work.items.get(0).getPath()).getName(), new File(work.items.get(1).getPath()).getName(),
                        new File(work.items.get(2).getPath()).getName()));
        GridView grid = work.gridView;
        // Grid children only appear after layout, so the test waits for all three. Child 0 is the
        // newest and opens the preview with its path.
        waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        idle();
        Intent preview = nextStarted();
        assertEquals(PreviewLogoActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("ImgUrl").endsWith("a_new.png"));
    }

    /**
     * A long press enters selection mode and shows the delete icon. Select-all then toggles
     * between both logos and none.
     */
    @Test
    public void myWorkSelectsAllSharesAndDeletesTheSelection() throws Exception {
        File folder = DeviceStorage.logoFolder();
        savedLogo(folder, "one.png", 1_000_000_000_000L);
        savedLogo(folder, "two.png", 2_000_000_000_000L);
        open();
        MyWorkFragment work = myWork();
        waitUntil(() -> work.gridView.getChildCount() == 2);
        work.gridView.getChildAt(0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_delete).getVisibility());
        main.selectAllBox.performClick();
        idle();
        assertEquals("the first tap on select-all selects every logo", 2, work.selectedCount);
        main.selectAllBox.performClick();
        idle();
        assertEquals(0, work.selectedCount);

        // After the second long press and the checkbox_layout tap, both logos are selected, as the
        // two streams in the share intent show. The share intent is wrapped in a chooser and read
        // from its EXTRA_INTENT.
        work.gridView.getChildAt(0).performLongClick();
        click(R.id.checkbox_layout);
        click(R.id.icon_share);
        Intent chooser = nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // After confirming, the test polls until the folder is empty and the toast shows, then
        // waits for the empty layout.
        click(R.id.icon_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> folder.listFiles().length == 0 && "Selected logos deleted".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> work.emptyLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * logoFolder() is called with no files added, so My Work shows its empty layout, whose button
     * starts the editor.
     */
    @Test
    public void emptyMyWorkOffersCreateLogo() throws Exception {
        DeviceStorage.logoFolder();
        open();
        MyWorkFragment work = myWork();
        waitUntil(() -> work.emptyLayout.getVisibility() == View.VISIBLE);
        work.getView().findViewById(R.id.btnCreateLogo).performClick();
        assertEquals(CreateLogoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Each drawer entry starts one intent, read in order: a share chooser, the store page for this
     * package, a publisher search and the privacy screen. Exit shows the dialog with a Yes button.
     */
    @Test
    public void drawerSharesRatesOpensMoreAppsPolicyAndExit() throws Exception {
        open();
        click(R.id.llShareApp);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        click(R.id.llRateUs);
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted().getDataString());
        click(R.id.llMoreApps);
        assertTrue(nextStarted().getDataString().startsWith("market://search?q=pub:"));
        click(R.id.llPrivacyPolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.llExitApp);
        assertNotNull(ShadowAlertDialog.getLatestDialog().findViewById(R.id.buttonYes));
    }

    /**
     * RESULT_OK from the editor moves to page 2 and shows the rating dialog. Submit with no stars
     * only shows a toast, and a rating of 2 opens a chooser and closes the dialog.
     */
    @Test
    public void theFirstSavedLogoAsksForARatingOnce() throws Exception {
        open();
        click(R.id.iconCreateLogo);
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(2, main.viewPager.getCurrentItem());
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.submit).performClick();
        assertEquals("Please give rating first", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(2);
        rating.findViewById(R.id.submit).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        assertFalse(rating.isShowing());

        // A second dialog is opened directly; a rating of 5 there starts the store page. A later
        // saved logo shows nothing new, so the latest dialog is still this one.
        main.showRatingDialog();
        Dialog again = ShadowDialog.getLatestDialog();
        ((RatingBar) again.findViewById(R.id.rating_bar)).setRating(5);
        again.findViewById(R.id.submit).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted().getDataString());

        click(R.id.iconCreateLogo);
        editor = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("asked only once", again, ShadowDialog.getLatestDialog());
    }
}
