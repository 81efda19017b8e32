/*
 * Tests the picker screens that choose a logo, background, shape or template and hand the choice
 * back as a result, plus the two see-all screens that open the editor. item() returns null until a
 * row is bound, and loadedItem() also waits for the row's progress bar to go.
 * clickApplyAndGetResult() taps apply and returns the intent the activity finished with. The logo
 * and template pickers load categories from the stub server, while the others get their items as
 * parcelable lists in the starting intent.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StubServerRule.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.util.ArrayList;

import app.adapter.CategoryAdapter;
import app.ads.PrefsManager;
import model.Backgrounds;
import model.Logos;
import model.Shapes;
import model.TemplateData;
import network.ServiceFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class PickerActivitiesTest {

    /**
     * The HTTP error test reads the stub server's base address from this field.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Returns null instead of throwing when no holder is bound, so it can be polled inside
     * waitUntil.
     */
    private static View item(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits until the item's image is in, which its progress bar tells. */
    private static View loadedItem(Activity activity, int recyclerId, int position) throws InterruptedException {
        waitUntil(() -> {
            View v = item(activity, recyclerId, position);
            // The null check comes first; the progress bar is only read on a bound row.
            return v != null && v.findViewById(R.id.progressBar).getVisibility() == View.GONE;
        });
        return item(activity, recyclerId, position);
    }

    /**
     * Apply must be visible. After the click and an idle, the activity must be finishing with
     * RESULT_OK, and the intent it set as its result is returned.
     */
    private static Intent clickApplyAndGetResult(Activity activity, int applyId) {
        View apply = activity.findViewById(applyId);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /**
     * The first category shows two logos, and tapping chip 1 reloads the list with three. Position
     * 2 is marked selected once picked, and apply returns its full image address.
     */
    @Test
    public void logoPickerLoadsCategoriesFromTheServerAndReturnsThePickedLogo() throws Exception {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitUntil(() -> item(activity, R.id.hrecyclerLogos, 1) != null);
        assertEquals(2, activity.logoItems.size());

        item(activity, R.id.hrecyclerLogos, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, activity.logoItems.size());

        loadedItem(activity, R.id.recyclerLogos, 2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, item(activity, R.id.recyclerLogos, 2).findViewById(R.id.imageSelected).getVisibility());
        Intent result = clickApplyAndGetResult(activity, R.id.tvApplyLogo);
        assertEquals("https://assets.example/logomaker/logos/food_3.png", result.getStringExtra("logoImagePath"));
    }

    /**
     * The server setting points at an unserved path under the stub server, so the request fails.
     * The no-data text must show and the loading dialog must be closed.
     */
    @Test
    public void logoPickerClosesItsDialogOnAnHttpError() throws Exception {
        System.setProperty(ServiceFactory.SERVER_SETTING, server.server.baseUrl() + "missing/");
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tvNoDataFound).getVisibility() == View.VISIBLE);
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void backgroundPickerSelectsOnlyLoadedImagesAndReturnsTheUrl() throws Exception {
        ArrayList<Backgrounds.BackgroundItem> items = new ArrayList<>();
        // Item 0 has an empty id and -1 as its path. Item 1 has a relative path, which comes back
        // as a full address.
        items.add(new Backgrounds.BackgroundItem("", "-1"));
        items.add(new Backgrounds.BackgroundItem("2", "backgrounds/bg_2.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundImagesActivity.class)
                .putParcelableArrayListExtra("backgroundsimageslist", items);
        BackgroundImagesActivity activity = Robolectric.buildActivity(BackgroundImagesActivity.class, intent).setup().get();
        waitUntil(() -> item(activity, R.id.recyclerBackgrounds, 0) != null);

        // a placeholder keeps its progress bar: it is not selectable
        item(activity, R.id.recyclerBackgrounds, 0).performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, activity.selectedPosition);
        // Apply with no selection keeps the activity open.
        activity.findViewById(R.id.tvApplyBackground).performClick();
        assertFalse(activity.isFinishing());

        loadedItem(activity, R.id.recyclerBackgrounds, 1).performClick();
        Intent result = clickApplyAndGetResult(activity, R.id.tvApplyBackground);
        assertEquals("https://assets.example/logomaker/backgrounds/bg_2.png", result.getStringExtra("ImagePath"));
    }

    /**
     * Items arrive in the intent. Position 1 holds shape 3, whose relative path comes back as a
     * full address.
     */
    @Test
    public void shapePickerReturnsThePickedShape() throws Exception {
        ArrayList<Shapes.ShapeItem> items = new ArrayList<>();
        items.add(new Shapes.ShapeItem("1", "shapes/shape_1.png"));
        items.add(new Shapes.ShapeItem("3", "shapes/shape_3.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapeCategoryActivity.class)
                .putParcelableArrayListExtra("shapesimageslist", items);
        ShapeCategoryActivity activity = Robolectric.buildActivity(ShapeCategoryActivity.class, intent).setup().get();

        loadedItem(activity, R.id.recyclerviewShapes, 1).performClick();
        Intent result = clickApplyAndGetResult(activity, R.id.tvApplyShapes);
        assertEquals("https://assets.example/logomaker/shapes/shape_3.png", result.getStringExtra("shapesImagePath"));
    }

    /**
     * Category chips carry their icon paths. The first load shows two templates and chip 1 shows
     * four. Position 2 is id 203, returned with isFromTemplateNew set.
     */
    @Test
    public void templatePickerListsCategoriesWithTheirIconsAndReturnsThePickedTemplateId() throws Exception {
        AllTemplatesActivity activity = Robolectric.buildActivity(AllTemplatesActivity.class).setup().get();
        waitUntil(() -> item(activity, R.id.hrecyclerLogos, 2) != null);
        CategoryAdapter chips = (CategoryAdapter) ((RecyclerView) activity.findViewById(R.id.hrecyclerLogos)).getAdapter();
        assertEquals("icons/music.png", chips.items.get(2).getImagePath());
        assertEquals(2, activity.templateItems.size());

        item(activity, R.id.hrecyclerLogos, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, activity.templateItems.size());
        loadedItem(activity, R.id.recyclerLogos, 2).performClick();
        Intent result = clickApplyAndGetResult(activity, R.id.tvApplyLogo);
        assertEquals("203", result.getStringExtra("unique_id"));
        assertTrue(result.getBooleanExtra("isFromTemplateNew", false));
    }

    /**
     * Builds templates 201 to 204, each with a relative image path; the see-all tests pick them by
     * position.
     */
    private static ArrayList<TemplateData.TemplateCategory.TemplateItem> fashionTemplates() {
        ArrayList<TemplateData.TemplateCategory.TemplateItem> templates = new ArrayList<>();
        for (String id : new String[]{"201", "202", "203", "204"}) {
            templates.add(new TemplateData.TemplateCategory.TemplateItem(id, "templates/" + id + ".png"));
        }
        return templates;
    }

    private static SeeAllTemplatesActivity seeAllTemplates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllTemplatesActivity.class)
                .putExtra("category_name", "Fashion")
                .putParcelableArrayListExtra("see_all_templates", fashionTemplates());
        return Robolectric.buildActivity(SeeAllTemplatesActivity.class, intent).setup().get();
    }

    /**
     * Position 1 is template 202, and apply opens the editor for a result. The editor's RESULT_OK
     * makes this screen finish with RESULT_OK too.
     */
    @Test
    public void seeAllTemplatesOpensTheEditorAfterTheAdAndClosesWithItsOk() throws Exception {
        SeeAllTemplatesActivity activity = seeAllTemplates();
        assertEquals("Fashion", ((TextView) activity.findViewById(R.id.tvToolbar)).getText().toString());
        loadedItem(activity, R.id.recyclerLogos, 1).performClick();
        activity.findViewById(R.id.tvApplyLogo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateLogoActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals("202", editor.intent.getStringExtra("unique_id"));

        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Position 3 asks for a reward: apply shows the reward dialog and starts nothing. Premium is
     * then set on the same live activity, and the next apply opens 204, so premium is checked at
     * click time.
     */
    @Test
    public void seeAllTemplatesAsksForARewardFurtherOnUnlessPremium() throws Exception {
        SeeAllTemplatesActivity activity = seeAllTemplates();
        loadedItem(activity, R.id.recyclerLogos, 3).performClick();
        activity.findViewById(R.id.tvApplyLogo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.show_rewarded_btn_id).isShown());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        PrefsManager.getInstance(activity).setPremium(true);
        activity.findViewById(R.id.tvApplyLogo).performClick();
        assertEquals("204", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("unique_id"));
    }

    /**
     * Logo items here have a null first field. Position 1 goes to the editor in logo mode as a
     * full address, and the editor's RESULT_OK finishes this screen with RESULT_OK.
     */
    @Test
    public void seeAllLogosOpensTheEditorWithThePickedLogoAfterTheAd() throws Exception {
        ArrayList<Logos.LogoCategory.LogoItem> logos = new ArrayList<>();
        logos.add(new Logos.LogoCategory.LogoItem(null, "logos/food_1.png"));
        logos.add(new Logos.LogoCategory.LogoItem(null, "logos/food_2.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllLogoActivity.class)
                .putExtra("category_name", "Food").putParcelableArrayListExtra("see_all_logos", logos);
        SeeAllLogoActivity activity = Robolectric.buildActivity(SeeAllLogoActivity.class, intent).setup().get();

        loadedItem(activity, R.id.recyclerLogos, 1).performClick();
        activity.findViewById(R.id.tvApplyLogo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(editor.intent.getBooleanExtra("isFromLogo", false));
        assertEquals("https://assets.example/logos/logos/food_2.png", editor.intent.getStringExtra("logoImagePath"));
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
