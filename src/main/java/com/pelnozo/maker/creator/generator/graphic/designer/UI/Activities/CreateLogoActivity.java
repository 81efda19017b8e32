/*
 * Runs the logo editor: text, logo and shape stickers and a color, gradient, image or transparent
 * background are placed on the StickerView, tuned through tool panels and seek bars, and saved as
 * JPG or PNG. Clicks, adapter callbacks and activity results change the canvas and push EditAction
 * entries onto undoList; undoAction and redoAction replay the newest entry and move it between the
 * lists. One-shot skip flags shared by these methods keep a replay from recording a fresh entry.
 * Templates are fetched over the network and applied by readTemplateParts and applyTemplate.
 * Saving runs through format choice, storage permission, a PNG reward gate, an interstitial ad and
 * the watermark.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.ExtraViews.EditorView;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.TemplateModel.Template;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.StickerView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.adapter.ColorPickerAdapter;
import app.adapter.BackgroundAdapter;
import app.adapter.IconTextAdapter;
import app.adapter.FontAdapter;
import app.adapter.LogoColorAdapter;
import app.adapter.SwatchAdapter;
import app.adapter.ShapeImageAdapter;
import app.adapter.TextColorAdapter;

import app.ads.AdManager;

import app.billing.BillingManager;

import gradient.GradientAdapter;
import gradient.GradientShaderFactory;
import gradient.ShapeHolderDrawable;

import helpers.BannerAdManager;
import app.ads.InterstitialAdManager;
import helpers.MessageHelper;
import app.ads.PrefsManager;
import app.ads.AppUtils;
import app.ads.GradientRepository;

import history.EditAction;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import listeners.BackgroundColorListener;
import listeners.BackgroundImageListener;
import listeners.FontListener;
import listeners.LogoColorListener;
import listeners.ShapeColorListener;
import listeners.ShapeGradientListener;
import listeners.ShapeImageListener;
import listeners.TextColorListener;
import listeners.ToolSelectedListener;

import model.Backgrounds;
import model.Shapes;

import network.ConfigApi;
import network.ServiceFactory;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.EditorViewListener;
import listeners.OnStickerOperationListener;
import listeners.OnStickerOperationAdapter;

import stickers.LogoSticker;
import stickers.LogoStickerEditor;
import stickers.ShadowProperties;
import stickers.ShapeSticker;
import stickers.ShapeStickerEditor;
import stickers.Sticker;
import stickers.TextProperties;
import stickers.TextSticker;
import stickers.TextStickerEditor;

import app.assets.AssetViewModel;

import listener.GradientSelectListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is its own listener for clicks, the gradient, color, font and image adapters, the
 * tool bars and billing. Each callback reads stickerView.getCurrentSticker() and checks its type
 * before acting, so the same adapters serve text, logo, shape and background tools.
 */
public class CreateLogoActivity extends AppCompatActivity implements View.OnClickListener, GradientSelectListener,
        ToolSelectedListener, BackgroundColorListener, ShapeImageListener, ShapeGradientListener, ShapeColorListener,
        LogoColorListener, FontListener, BackgroundImageListener, TextColorListener, BillingManager.BillingListener {
    public TextView curveDownText;
    public ImageView redoIcon;
    public ImageView adMoreIcon;
    public TextView spaceHText;
    public TextView adMoreText;
    public TextView spaceVText;
    public LinearLayout adMoreLayout;
    public TextView textOpacityText;
    /**
     * One-shot flag: the next background color, gradient or Transparent change records no
     * EditAction. Each of those handlers clears it right after checking, so it covers one change
     * only. undoAction and redoAction set it before replaying a background entry.
     */
    public boolean skipBackgroundHistory;
    public RecyclerView textToolsRecycler;
    public TextView logoOpacityText;
    /**
     * Set to false when the redo button is pressed while redoList is empty.
     */
    public boolean redoAvailable;
    public RecyclerView backgroundToolsRecycler;
    public TextView logoRotationText;
    /**
     * Set to false when the undo button is pressed while undoList is empty.
     */
    public boolean undoAvailable;
    public RecyclerView backgroundImagesRecycler;
    public TextView logoHorizontalText;
    public RecyclerView shapeToolsRecycler;
    public TextView logoVerticalText;
    public RecyclerView logoToolsRecycler;
    public TextView shadowOpacityText;
    public TextView watermarkText;
    public RecyclerView shapeImagesRecycler;
    public TextView shadowBlurText;
    /**
     * Filled by onBackgroundImagesLoaded with the loaded items, or with ten placeholders whose
     * imagePath is "-1" when the load returned null. It is also handed to BackgroundImagesActivity
     * for the see-all screen, which onBackgroundsClick opens only once this is non-null.
     */
    public ArrayList<Backgrounds.BackgroundItem> backgroundImages;
    public LinearLayout mainEditingLayout;
    public TextView shapeRotateText;
    /**
     * Same scheme as backgroundImages, filled by onShapesLoaded and passed to
     * ShapeCategoryActivity from the see-all shapes button.
     */
    public ArrayList<Shapes.ShapeItem> shapeImages;
    public ImageView alignLeftIcon;
    public BackgroundAdapter backgroundImagesAdapter;
    public LinearLayout colorLayout;
    public ImageView alignCenterIcon;
    public ShapeImageAdapter shapeImagesAdapter;
    public LinearLayout fontLayout;
    public ImageView alignRightIcon;
    public LinearLayout sizeLayout;
    public ImageView boldIcon;
    public LinearLayout rotateLayout;
    public ImageView italicIcon;
    public LinearLayout curveTextLayout;
    public ImageView underlineIcon;
    public LinearLayout spacingTextLayout;
    public ImageView strikethroughIcon;
    public LinearLayout opacityLayout;
    public EditorView editorView;
    public LinearLayout logoOpacityLayout;
    public StickerView stickerView;
    /**
     * "JPG", "PNG" or "Not Selected". showSaveLogoDialog resets it to "Not Selected" on each show
     * and onSaveClick refuses that value. The same string goes both into the save path builder and
     * into editorView.saveImage.
     */
    public String saveFormat;
    public LinearLayout logoRotationLayout;
    public ImageView saveIcon;
    /**
     * Looked up again from the save dialog view each time the dialog is built. Its visibility is
     * the signal onSaveClick reads: visible means PNG was picked without premium or a reward
     * unlock, so the save is routed to the reward dialog.
     */
    public ImageView premiumIcon;
    public LinearLayout logoHorizontalLayout;
    public IconTextAdapter shapeToolsAdapter;
    public LinearLayout logoVerticalLayout;
    public IconTextAdapter logoToolsAdapter;
    public View applyTemplateView;
    public LinearLayout shadowTextLayout;
    public IconTextAdapter textToolsAdapter;
    public AlertDialog applyTemplateDialog;
    public RelativeLayout styleLayout;
    /**
     * templateBackground, templateTexts and templateStickers are copied out of template by
     * readTemplateParts, and applyTemplate reads only these copies.
     */
    public Template.Background templateBackground;
    public LinearLayout importsLayout;
    public ArrayList<Template.Text> templateTexts;
    public LinearLayout backgroundColorLayout;
    public ArrayList<Template.Sticker> templateStickers;
    public LinearLayout backgroundGradientLayout;
    /**
     * Set by loadTemplate and again when a server response arrives. applyLoadedTemplate does
     * nothing while it is false, so a reset on a canvas that did not start from a template adds
     * nothing back.
     */
    public boolean templateRequested;
    public RelativeLayout backgroundImagesLayout;
    /**
     * The parsed server response, or null when the body was missing or could not be parsed. In
     * that case applyLoadedTemplate shows the not-found message.
     */
    public Template template;
    public LinearLayout shapeColorLayout;
    /**
     * Shapes are observed through shapesViewModel.getShapes and backgrounds through
     * backgroundsViewModel.getBackgrounds; onCreate starts both loads.
     */
    public AssetViewModel shapesViewModel;
    public LinearLayout logoColorLayout;
    public AssetViewModel backgroundsViewModel;
    public LinearLayout shapeSizeLayout;
    public ProgressDialog progressDialog;
    public LinearLayout logoSizeLayout;
    /**
     * Its isPremium decides whether the watermark, banner and PNG premium icon appear. The billing
     * callbacks write to it, and saveLogoToFile reads it again at save time.
     */
    public PrefsManager premiumPrefs;
    public LinearLayout shapeGradientLayout;
    /**
     * Created in onCreate with this activity as listener. Its SKU callbacks fill weeklySkuDetails
     * and monthlySkuDetails, and its premium callbacks update premiumPrefs.
     */
    public BillingManager billingManager;
    public LinearLayout shapeRotateLayout;
    /**
     * Null until the billing listener delivers it. While null, the premium dialog's continue
     * button closes the dialog with a "Something went wrong" toast instead of starting a purchase.
     */
    public SkuDetails monthlySkuDetails;
    public LinearLayout editingLayout;
    public SkuDetails weeklySkuDetails;
    public RelativeLayout shapeImagesLayout;
    /**
     * History stack with the newest entry last. Edits append to it, and the undo button passes the
     * last entry to undoAction, which moves it to redoList and in most paths removes it from here.
     */
    public List<EditAction> undoList;
    public IconTextAdapter backgroundToolsAdapter;
    /**
     * Entries moved over by undoAction, replayed newest first by redoAction, which puts each one
     * back on undoList. Reset, the duplicate button and a recorded sticker delete clear it.
     */
    public List<EditAction> redoList;
    /**
     * Set to this at the start of onCreate and used as the context for adapters, Glide, dialogs
     * and toasts. It is null until then.
     */
    public AppCompatActivity activity;
    public ImageView resetIcon;
    public BannerAdManager bannerAdManager;
    /**
     * Inflated once and reused. Each show detaches it from the parent of the previous dialog
     * before setView, and leaveDialogView, applyTemplateView and rewardDialogView follow the same
     * pattern.
     */
    public View saveDialogView;
    public ImageView watermarkImage;
    public View leaveDialogView;
    public RelativeLayout watermarkLayout;
    public AlertDialog saveDialog;
    public View rewardDialogView;
    public AlertDialog leaveDialog;
    public AlertDialog rewardDialog;
    public AppCompatSeekBar textSizeSeekBar;
    public ImageView closeIcon;
    public AppCompatSeekBar shapeSizeSeekBar;
    public ImageView weeklySelectedIcon;
    public AppCompatSeekBar logoSizeSeekBar;
    public ImageView monthlySelectedIcon;
    public ImageView layerIcon;
    public ConstraintLayout weeklyLayout;
    public ImageView copyIcon;
    public ConstraintLayout monthlyLayout;
    public TextView rotateText;
    public TextView curveUpText;
    public ImageView undoIcon;
    /**
     * Delays applying a fetched template by 500 ms after the response arrives; see
     * loadTemplateFromServer.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * True after a background color, image or template color is set; false after Transparent or a
     * reset. Together with the sticker count it decides whether there is anything to save, and
     * through updateResetTag whether reset stays available.
     */
    public boolean hasBackground = false;
    /**
     * Stays false until a template has finished loading, so the stickers the template adds do not
     * create add-history entries. A canvas started from a logo or from scratch has it from the
     * start.
     */
    public boolean historyEnabled;
    /**
     * Observer for AppUtils.resetToolsEvent. It is registered with observeForever in onCreate and
     * must be removed in onDestroy, or the static event keeps this activity alive.
     */
    public final Observer<Boolean> resetToolsObserver;
    /**
     * 1 is the weekly plan and 2 the monthly plan. showPremiumDialog sets it back to 2 each time
     * it opens, and the plan rows change it.
     */
    public int selectedPlan;
    /**
     * One-shot flag set when undo puts a deleted sticker back or redo re-adds one, so
     * onStickerAdded does not push a second add entry. onStickerAdded clears it only while
     * historyEnabled is set.
     */
    public boolean skipAddHistory;
    /**
     * One-shot flag set before undo of an add or redo of a delete calls removeSticker, so
     * onStickerDeleted does not record the removal. onStickerDeleted clears it for text, shape and
     * logo stickers.
     */
    public boolean skipDeleteHistory;
    /**
     * Set by undoAction before it replays a style toggle, so applyTextStyle does not push a new
     * style entry; applyTextStyle clears it.
     */
    public boolean skipStyleHistory;
    /**
     * Set when a rewarded ad is watched from the watermark. It stops the blink loop in
     * startWatermarkAnimation and makes saveLogoToFile skip adding the watermark sticker.
     */
    public boolean watermarkRemoved;
    /**
     * One-shot flag: the next onStickerAdded skips updateSaveState. It starts true so the first
     * added sticker does not run that refresh.
     */
    public boolean skipSaveStateUpdate;
    /**
     * Set just before duplicateSticker so the add entry written by onStickerAdded is marked as a
     * duplicate. onStickerAdded clears it for every text, logo or shape add, whether or not
     * history is recorded.
     */
    public boolean isDuplicating;
    /**
     * Marks that the current sticker was just started from add text, add shapes or the logo
     * picker. While set, back removes the current sticker instead of keeping it. showPanel and the
     * save icon clear it.
     */
    public boolean pendingSticker;
    /**
     * The four launchers are registered in the constructor, which meets the rule that activity
     * result launchers be registered before the activity is started.
     */
    public final ActivityResultLauncher<Intent> logoLauncher;
    public final ActivityResultLauncher<Intent> templateLauncher;
    public final ActivityResultLauncher<Intent> shapesLauncher;
    /**
     * Set by a rewarded ad watched from the PNG prompt. It keeps the premium icon hidden when PNG
     * is picked again while this activity lives.
     */
    public boolean pngUnlocked;
    /**
     * The legacy read and write storage permissions, checked and requested with code 1001 only
     * below API 30.
     */
    public final String[] storagePermissions;
    /**
     * Once set, the first font pick in this activity has already saved the sticker's earlier
     * typeface. Nothing in this class clears it again.
     */
    public boolean fontHistoryStarted;
    public final ActivityResultLauncher<Intent> backgroundImageLauncher;

    /**
     * Only sets field defaults and registers the result launchers; views, lists and listeners are
     * bound later in onCreate.
     */
    public CreateLogoActivity() {
        new ArrayList<>();
        historyEnabled = false;

        // Created once, so the same observer instance is added in onCreate and removed in
        // onDestroy.
        resetToolsObserver = this::resetEditorState;

        // The premium dialog starts with the monthly plan selected.
        selectedPlan = 2;
        skipAddHistory = false;
        skipDeleteHistory = false;
        skipStyleHistory = false;
        watermarkRemoved = false;
        skipSaveStateUpdate = true;
        isDuplicating = false;
        pendingSticker = false;

        // Logo picker results go to onLogoResult, which adds the chosen image as a logo sticker.
        logoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onLogoResult);

        // Template picker results go to onTemplateResult, which either loads the template at once
        // or asks first.
        templateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onTemplateResult);

        // Shape see-all results go to onShapeImageResult with the chosen image path.
        shapesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onShapeImageResult);

        pngUnlocked = false;
        storagePermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        fontHistoryStarted = false;

        // Background see-all results go to onImageResult with the chosen image path.
        backgroundImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onImageResult);
    }

    /**
     * Leaves the editor without saving; this is the exit path from showLeaveDialog, since
     * onBackPressed does not finish by itself.
     */
    private void onLeaveClick(View v) {
        leaveDialog.dismiss();
        finish();
    }

    private void onContinueEditingClick(View v) {
        leaveDialog.dismiss();
    }

    /**
     * Opens the full background list only after the list has loaded; the chosen path comes back
     * through onImageResult under the "ImagePath" extra.
     */
    private void onBackgroundsClick(View v) {
        if (backgroundImages != null) {
            Intent intent = new Intent(activity, BackgroundImagesActivity.class);
            intent.putParcelableArrayListExtra("backgroundsimageslist", backgroundImages);
            backgroundImageLauncher.launch(intent);
        }
    }

    /**
     * Runs whenever AppUtils.resetToolsEvent emits. It returns the bar to the main panel and the Save
     * icon and deselects the sticker. Exceptions are dropped because the event can arrive before
     * the views are bound.
     */
    private void resetEditorState(Boolean changed) {
        try {
            applySaveIconMode("Save");
            showPanel(1);
            editorView.stickerView.setHandlingSticker(null);
        } catch (Exception e) {

        }
    }

    /**
     * Clears the canvas and both history stacks, then seeds the canvas again: a screen opened from
     * a logo reloads that logo, any other screen re-applies the requested template. Exceptions
     * from the reload are dropped.
     */
    private void onResetConfirmed(DialogInterface dialog, int which) {
        editorView.reset();
        undoList.clear();
        redoList.clear();
        updateUndoState();
        updateRedoState();

        // The layer count label goes back to "00" and blinks to show the canvas is empty.
        editorView.layersLabelView.setSecondaryText("00");
        editorView.layersLabelView.startAnimation(editorView.createBlinkAnimation(3, 1000L));

        // Cleared before updateSaveState, so updateResetTag(false) inside it can mark reset as
        // unavailable.
        hasBackground = false;
        // The first sticker added by the reload then skips updateSaveState.
        skipSaveStateUpdate = true;
        updateSaveState();
        try {
            if (getIntent().getBooleanExtra("isFromLogo", false)) {
                loadLogoImage(getIntent().getStringExtra("logoImagePath"));
                // The logo arrives later through Glide, so the undo and redo icons are greyed here
                // for the freshly reset history.
                undoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.redoInactiveColor)));
                redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.redoInactiveColor)));
            } else {
                applyLoadedTemplate();
            }
        } catch (Exception e) {

        }

    }

    private void onPremiumClickCancel(View view) {
        rewardDialog.dismiss();
    }

    /**
     * logoAd is true when the reward dialog came from the watermark and false when it came from
     * the PNG prompt. A granted reward either hides every watermark view for good or unlocks PNG;
     * a reward that is not granted changes nothing.
     */
    private void onRewardAdClick(boolean logoAd, View v) {
        rewardDialog.dismiss();
        AdManager.getInstance().showRewardedAd(this, new AdManager.AdRewardCallback() {
            @Override
            public void onRewardResult(boolean unlockedPremium) {
                if (unlockedPremium) {
                    if (logoAd) {
                        // Setting the flag also stops the blink loop at its next run and keeps
                        // saveLogoToFile from adding the watermark sticker.
                        watermarkRemoved = true;
                        watermarkText.clearAnimation();
                        watermarkImage.clearAnimation();
                        watermarkText.setVisibility(View.INVISIBLE);
                        watermarkLayout.setVisibility(View.INVISIBLE);
                        watermarkImage.setVisibility(View.INVISIBLE);
                    } else if (premiumIcon != null) {
                        // Hiding the icon is what lets the next onSaveClick go straight to saving
                        // as PNG.
                        pngUnlocked = true;
                        premiumIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Closes the reward dialog and opens the subscription dialog instead.
     */
    private void onPremiumClick(View v) {
        rewardDialog.dismiss();
        showPremiumDialog();
    }

    /**
     * The watermark image and text both open the reward dialog in watermark mode.
     */
    private void onWatermarkClick(View v) {
        showRewardDialog(true);
    }

    private void onShowRewardClick(View v) {
        showRewardDialog(true);
    }

    private void onShapeImageResult(ActivityResult result) {
        // A cancelled picker or a result without data is ignored; the path arrives under
        // "shapesImagePath".
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            addShapeFromPath(result.getData().getStringExtra("shapesImagePath"));
        }
    }

    private void onLogoResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            // Marks the logo as pending so back removes it before it is confirmed.
            pendingSticker = true;
            String path = result.getData().getStringExtra("logoImagePath");
            loadLogoImage(path);
        }
    }

    /**
     * Only results marked isFromTemplateNew are handled. An empty canvas (no background, no
     * stickers) loads the template at once; otherwise the user confirms that the design will be
     * replaced.
     */
    private void onTemplateResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            if (data.getBooleanExtra("isFromTemplateNew", false)) {
                if (!hasBackground && stickerView.getStickerCount() <= 0) {
                    loadTemplate(data.getStringExtra("unique_id"));
                } else {
                    showApplyTemplateDialog(data.getStringExtra("unique_id"));
                }
            }
        }
    }

    /**
     * The picked background path is loaded and recorded by onBackgroundImageSelected.
     */
    private void onImageResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            String path = result.getData().getStringExtra("ImagePath");
            onBackgroundImageSelected(path);
        }
    }

    /**
     * Applies the template fetched by loadTemplateFromServer. readTemplateParts must run before
     * applyTemplate because applyTemplate reads only the copied parts, and exceptions from either
     * are dropped.
     */
    public void applyLoadedTemplate() {
        try {
            if (templateRequested) {
                if (template != null) {
                    readTemplateParts();
                    applyTemplate();
                } else {
                    // template is null here when the server body was missing or did not parse.
                    AppUtils.showThrottledToast(activity, getString(R.string.no_such_template_found));
                }
            }
        } catch (Exception e) {

        }
    }

    private void onApplyCancelClick(View view) {
        applyTemplateDialog.dismiss();
    }

    /**
     * Closes the confirm dialog and fetches the template; the fetch resets the canvas only once a
     * template has parsed.
     */
    private void onApplyTemplateClick(String id, View view) {
        applyTemplateDialog.dismiss();
        loadTemplate(id);
    }

    /**
     * Runs the same back handling as the system back key, then greys the copy icon because no
     * sticker stays selected.
     */
    private void onBackIconClick(View view) {
        onBackPressed();
        if (copyIcon != null) {
            copyIcon.setColorFilter(Color.parseColor("#C8C4C4"));
        }
    }

    /**
     * Despite its name this refreshes the toolbar from the sticker count. With stickers it
     * activates the layer icon and marks reset available; with none it greys the layer and copy
     * icons, returns to the main panel in Save mode, deselects, and marks reset unavailable unless
     * a background exists. Exceptions are dropped because it can run before every view is bound.
     */
    public final void updateSaveState() {
        try {
            if (stickerView != null) {
                if (stickerView.getStickerCount() > 0) {
                    layerIcon.setColorFilter(Color.BLACK);
                    updateResetTag(true);
                } else {
                    int inactiveColor = Color.parseColor("#C8C4C4");
                    layerIcon.setColorFilter(inactiveColor);
                    copyIcon.setColorFilter(inactiveColor);
                    applySaveIconMode("Save");
                    showPanel(1);
                    updateResetTag(false);
                    editorView.stickerView.setHandlingSticker(null);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The save icon has two modes kept in its tag: "Save" opens the save dialog, "Tick" acts like
     * back to close the open tool bar.
     */
    private void onSaveIconClick(View view) {
        // With no stickers and no background there is nothing to save, so only a hint is shown.
        if (stickerView.getStickerCount() == 0 && !hasBackground) {
            AppUtils.showThrottledToast(activity, getString(R.string.design_your_logo));
            return;
        }
        // Clearing the flag first means the Tick path confirms the new sticker: onBackPressed then
        // only closes the tool bar instead of removing the sticker.
        pendingSticker = false;
        if (saveIcon.getTag().equals("Save")) {
            pendingSticker = false;
            editorView.stickerView.setHandlingSticker(null);
            showSaveLogoDialog();
        } else {
            onBackPressed();
            if (copyIcon != null) {
                copyIcon.setColorFilter(Color.parseColor("#C8C4C4"));
            }

        }
    }

    /**
     * JPG never needs premium, so the premium icon is hidden and onSaveClick will not ask for a
     * reward.
     */
    private void onJpgSelected(ImageView iconSaveJpg, ImageView iconSavePng, View view) {

        saveFormat = "JPG";
        premiumIcon.setVisibility(View.GONE);
        iconSaveJpg.setImageResource(R.drawable.icon_checkbox_check);
        iconSavePng.setImageResource(R.drawable.icon_checkbox_uncheck);

    }

    /**
     * PNG shows the premium icon unless a reward unlocked it or the user is premium; onSaveClick
     * reads that visibility to decide whether to prompt.
     */
    private void onPngSelected(ImageView iconSaveJpg, ImageView iconSavePng, View view) {

        saveFormat = "PNG";
        if (!pngUnlocked) {
            if (!premiumPrefs.isPremium()) {
                premiumIcon.setVisibility(View.VISIBLE);
            }
        }
        iconSaveJpg.setImageResource(R.drawable.icon_checkbox_uncheck);
        iconSavePng.setImageResource(R.drawable.icon_checkbox_check);

    }

    /**
     * Hides every panel and tool bar, then shows one: 1 the main bar with the add row, 2 text
     * tools, 3 background tools, 4 shape tools. Any other value leaves only the main editing bar
     * visible. Because it clears pendingSticker, callers that need that flag set it after calling
     * this.
     */
    public final void showPanel(int panel) {
        adMoreLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        sizeLayout.setVisibility(View.GONE);
        rotateLayout.setVisibility(View.GONE);
        curveTextLayout.setVisibility(View.GONE);
        mainEditingLayout.setVisibility(View.VISIBLE);
        textToolsRecycler.setVisibility(View.GONE);
        backgroundToolsRecycler.setVisibility(View.GONE);
        spacingTextLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        logoOpacityLayout.setVisibility(View.GONE);
        logoRotationLayout.setVisibility(View.GONE);
        logoHorizontalLayout.setVisibility(View.GONE);
        logoVerticalLayout.setVisibility(View.GONE);
        shadowTextLayout.setVisibility(View.GONE);
        styleLayout.setVisibility(View.GONE);
        importsLayout.setVisibility(View.GONE);
        backgroundColorLayout.setVisibility(View.GONE);
        backgroundGradientLayout.setVisibility(View.GONE);
        backgroundImagesLayout.setVisibility(View.GONE);
        shapeToolsRecycler.setVisibility(View.GONE);
        logoToolsRecycler.setVisibility(View.GONE);
        shapeColorLayout.setVisibility(View.GONE);
        logoColorLayout.setVisibility(View.GONE);
        shapeSizeLayout.setVisibility(View.GONE);
        logoSizeLayout.setVisibility(View.GONE);
        shapeGradientLayout.setVisibility(View.GONE);
        shapeRotateLayout.setVisibility(View.GONE);
        shapeImagesLayout.setVisibility(View.GONE);
        // shapeImagesLayout is hidden twice; the second call has no further effect.
        shapeImagesLayout.setVisibility(View.GONE);
        editingLayout.setVisibility(View.GONE);
        pendingSticker = false;
        switch (panel) {
            case 1:
                adMoreLayout.setVisibility(View.VISIBLE);
                adMoreIcon.setBackgroundResource(R.drawable.round_more);
                adMoreText.setTextColor(ContextCompat.getColor(activity, R.color.colorAdMore));
                break;
            case 2:
                mainEditingLayout.setVisibility(View.GONE);
                textToolsRecycler.setVisibility(View.VISIBLE);
                break;
            case 3:
                mainEditingLayout.setVisibility(View.GONE);
                backgroundToolsRecycler.setVisibility(View.VISIBLE);
                break;
            case 4:
                mainEditingLayout.setVisibility(View.GONE);
                shapeToolsRecycler.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Sets the tag to "Tick" or "Save" and picks the matching icon; any other value keeps the
     * current tag but still refreshes the icon from it. The tag is what onSaveIconClick branches
     * on, so the icon and the click behaviour stay in step.
     */
    public final void applySaveIconMode(String tag) {
        if (saveIcon != null) {

            switch (tag) {
                case "Tick":
                    saveIcon.setTag("Tick");
                    break;
                case "Save":
                    saveIcon.setTag("Save");
                    break;
            }
            if (saveIcon.getTag().equals("Save")) {
                saveIcon.setImageResource(R.drawable.icon_logo_save);
            } else {
                saveIcon.setImageResource(R.drawable.icon_save_task);

            }

        }
    }

    /**
     * Shows the save dialog with no format chosen. The JPG and PNG rows set saveFormat and the
     * premium icon, and the save button runs onSaveClick. Failures while building the dialog are
     * only logged.
     */
    @SuppressLint("InflateParams")
    public void showSaveLogoDialog() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (saveDialogView == null) {
                saveDialogView = LayoutInflater.from(this).inflate(R.layout.savelogodialog, null);
            }

            // A view reused from an earlier dialog still has that dialog's parent, and setView
            // needs a view without one, so the old parent drops its children first.
            if (saveDialogView.getParent() != null) {
                ((ViewGroup) saveDialogView.getParent()).removeAllViews();
            }
            // Resetting the format makes the user choose again on each save.
            saveFormat = "Not Selected";
            Button buttonClose = saveDialogView.findViewById(R.id.buttonCancel);
            RelativeLayout buttonSave = saveDialogView.findViewById(R.id.buttonSaveLogo);
            ImageView iconSavePNG = saveDialogView.findViewById(R.id.icon_save_png);
            ImageView iconSaveJPG = saveDialogView.findViewById(R.id.icon_save_jpg);
            premiumIcon = saveDialogView.findViewById(R.id.premium_icon_id);
            RelativeLayout savePngLayout = saveDialogView.findViewById(R.id.rlSavetoPNG);
            RelativeLayout saveJpgLayout = saveDialogView.findViewById(R.id.rlSavetoJPG);
            TextView lowText = saveDialogView.findViewById(R.id.low_txt_id);
            TextView mediumText = saveDialogView.findViewById(R.id.medium_txt_id);
            TextView highText = saveDialogView.findViewById(R.id.high_txt_id);
            // The premium icon starts hidden and only onPngSelected shows it.
            premiumIcon.setVisibility(View.GONE);

            int loadingColor = ContextCompat.getColor(this, R.color.color_bg_loading);
            int accentColor = ContextCompat.getColor(this, R.color.colorAccent);

            // Each quality label, when tapped, recolors all three so the tapped one shows the
            // accent color and the others the loading color.
            lowText.setOnClickListener(view -> highlightLowQuality(lowText, accentColor, mediumText, loadingColor, highText, view));
            mediumText.setOnClickListener(view -> highlightMediumQuality(lowText, loadingColor, mediumText, accentColor, highText, view));
            highText.setOnClickListener(view -> highlightHighQuality(lowText, loadingColor, mediumText, highText, accentColor, view));

            iconSaveJPG.setImageResource(R.drawable.icon_checkbox_uncheck);
            iconSavePNG.setImageResource(R.drawable.icon_checkbox_uncheck);

            buttonClose.setOnClickListener(this::onSaveDialogCancel);
            saveJpgLayout.setOnClickListener(view -> onJpgSelected(iconSaveJPG, iconSavePNG, view));
            savePngLayout.setOnClickListener(view -> onPngSelected(iconSaveJPG, iconSavePNG, view));
            buttonSave.setOnClickListener(this::onSaveClick);

            builder.setView(saveDialogView);
            saveDialog = builder.create();
            saveDialog.setCancelable(true);
            saveDialog.setCanceledOnTouchOutside(false);
            if (saveDialog.getWindow() != null) {
                saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            saveDialog.show();
        } catch (Exception e) {
            Log.d("TAG", "SaveLogosLayout: " + e.getMessage());
        }
    }

    /**
     * Marks the low label as chosen. The three highlight helpers take their color arguments in
     * different orders, so match the lambda arguments in showSaveLogoDialog when calling them.
     */
    public static void highlightLowQuality(TextView lowText, int selectedColor, TextView mediumText, int otherColor, TextView highText, View view) {
        lowText.setBackgroundColor(selectedColor);
        mediumText.setBackgroundColor(otherColor);
        highText.setBackgroundColor(otherColor);
    }

    public static void highlightMediumQuality(TextView lowText, int otherColor, TextView mediumText, int selectedColor, TextView highText, View view) {

        lowText.setBackgroundColor(otherColor);
        mediumText.setBackgroundColor(selectedColor);
        highText.setBackgroundColor(otherColor);
    }

    public static void highlightHighQuality(TextView lowText, int otherColor, TextView mediumText, TextView highText, int selectedColor, View view) {

        lowText.setBackgroundColor(otherColor);
        mediumText.setBackgroundColor(otherColor);
        highText.setBackgroundColor(selectedColor);
    }

    /**
     * Checks run in order: a format is chosen, there is something to save, storage permission
     * below API 30, the PNG premium gate, then an interstitial ad followed by saveLogoToFile.
     * onRequestPermissionsResult calls this with a null view, which is never read.
     */
    private void onSaveClick(View view) {
        if (saveFormat.equals("Not Selected")) {
            AppUtils.showThrottledToast(activity, getString(R.string.select_type_first));
            return;
        }
        // An empty design closes the dialog and shows a hint instead of saving.
        if (stickerView.getStickerCount() <= 0 && !hasBackground) {
            if (!activity.isFinishing()) {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
            }
            AppUtils.showThrottledToast(activity, getString(R.string.design_your_logo));
        } else {
            // Below API 30 writes to shared storage need the legacy storage permissions.
            // onRequestPermissionsResult then runs these checks again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !hasStoragePermissions()) {
                if (!activity.isFinishing()) {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                }
                ActivityCompat.requestPermissions(activity, storagePermissions, 1001);
                return;
            }
            // A visible premium icon means PNG was picked without premium or unlock, so the reward
            // dialog opens in PNG mode and the save dialog stays open behind it.
            if (premiumIcon.getVisibility() == View.VISIBLE) {
                showRewardDialog(false);
            } else {
                if (!activity.isFinishing()) {
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                }
                // saveLogoToFile runs as the ad manager's callback.
                InterstitialAdManager.getInstance().showAd(activity, this::saveLogoToFile);
            }
        }
    }

    private void onSaveDialogCancel(View view) {
        saveDialog.dismiss();
    }

    /**
     * Adds the watermark sticker first so it is drawn into the saved image, then saves and returns
     * RESULT_OK to the caller and finishes. The folder name is the app name string with spaces
     * removed, so a name like "Logo Maker" becomes "LogoMaker".
     */
    private void saveLogoToFile() {
        if (!watermarkRemoved && !premiumPrefs.isPremium()) {
            addWatermark();
        }
        editorView.saveImage(AppUtils.getSavePath(activity, getString(R.string.app_folder_name).replace(" ", ""), saveFormat), saveFormat);
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Sets a solid background color and records a "color" entry unless skipBackgroundHistory is
     * set; undo and redo replay the stored color through this same method. Color 0 removes the
     * background (a null drawable) but still sets hasBackground.
     */
    @Override
    public void onBackgroundColorSelected(int color) {
        hasBackground = true;
        // Checked before clearing, so a replay triggered by undo or redo leaves the history as it
        // is.
        if (!skipBackgroundHistory) {
            undoList.add(new EditAction(true, false, "color", null, null, color));
            updateUndoState();
        }
        skipBackgroundHistory = false;

        Drawable background = null;
        if (color != 0) background = new ColorDrawable(color);
        editorView.getStickerView().setBackground(background);

    }

    /**
     * Asks whether to leave without saving; the leave button finishes the activity and the
     * continue button only closes the dialog. Errors while building it are dropped.
     */
    @SuppressLint("InflateParams")
    public void showLeaveDialog() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (leaveDialogView == null) {
                leaveDialogView = LayoutInflater.from(this).inflate(R.layout.withoutsavedialog, null);
            }

            // Same parent detach as in showSaveLogoDialog, needed because the view is reused.
            if (leaveDialogView.getParent() != null) {
                ((ViewGroup) leaveDialogView.getParent()).removeAllViews();
            }
            Button buttonLeave = leaveDialogView.findViewById(R.id.buttonLeave);
            Button buttonContinue = leaveDialogView.findViewById(R.id.buttonContinue);
            buttonLeave.setOnClickListener(this::onLeaveClick);
            buttonContinue.setOnClickListener(this::onContinueEditingClick);

            builder.setView(leaveDialogView);
            leaveDialog = builder.create();
            leaveDialog.setCancelable(true);
            leaveDialog.setCanceledOnTouchOutside(false);
            if (leaveDialog.getWindow() != null) {
                leaveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            leaveDialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Returns true only when every permission in storagePermissions is granted; one missing
     * permission returns false.
     */
    public final boolean hasStoragePermissions() {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the copied template parts: background first, then one remote logo sticker per
     * template sticker, then the texts after a 600 ms delay. History stays off during all of this
     * (historyEnabled is false), and the delayed step turns it on and empties both stacks.
     */
    public final void applyTemplate() {

        // An empty bgColor means the background is the image named in bgName, which Glide loads;
        // otherwise the hex color string is parsed and applied.
        if (templateBackground.bgColor.equals("")) {
            onBackgroundImageSelected(templateBackground.bgName);
        } else {
            hasBackground = true;
            onBackgroundColorSelected(Color.parseColor(templateBackground.bgColor));
        }
        // Remote stickers load asynchronously through Glide, each placed from its design-space x,
        // y, width and height.
        for (int i = 0; i < templateStickers.size(); i++) {
            addRemoteSticker(this.templateStickers.get(i).stickerName, this.templateStickers.get(i).layout_x, this.templateStickers.get(i).layout_y, this.templateStickers.get(i).sticker_w, this.templateStickers.get(i).sticker_H);
        }

        // Texts are added after a delay so the stickers above are laid out first
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < templateTexts.size(); i++) {

                    addTextSticker(templateTexts.get(i).text, templateTexts.get(i).color,
                            templateTexts.get(i).underLine,
                            templateTexts.get(i).strikethrough,
                            templateTexts.get(i).font_category,
                            templateTexts.get(i).font_name,
                            templateTexts.get(i).font_size,
                            templateTexts.get(i).layout_x,
                            templateTexts.get(i).layout_y,
                            templateTexts.get(i).letter_spacing);
                    // Set again after each text so the next added sticker's callback also skips
                    // updateSaveState.
                    skipSaveStateUpdate = true;
                }
                historyEnabled = true;
                // Clearing here drops the background entries the template recorded and any add
                // entries, so the loaded template becomes the state undo cannot go past.
                undoList.clear();
                redoList.clear();

                undoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this, R.color.redoInactiveColor)));
                redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this, R.color.redoInactiveColor)));
                // Reset starts disabled on a fresh template; updateUndoState and onStickerMoved
                // enable it again.
                resetIcon.setEnabled(false);
                resetIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this, R.color.redoInactiveColor)));
            }
        }, 600);
    }

    /**
     * Copies the three parts out of template into fields; a null template leaves the earlier
     * copies as they were.
     */
    public final void readTemplateParts() {
        Template template = this.template;
        if (template != null) {
            templateBackground = template.background;
            templateTexts = template.texts;
            templateStickers = template.stickers;
        }
    }

    /**
     * tag is the tool label and tab tells which tool bar sent it, because labels such as "Color",
     * "Size", "Rotate" and "Opacity" are shared. All detail layouts are hidden first, but unlike
     * showPanel the tool bars and main bar are left as they are and pendingSticker is not cleared.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onToolSelected(String tag, int tab) {
        adMoreLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        sizeLayout.setVisibility(View.GONE);
        rotateLayout.setVisibility(View.GONE);
        curveTextLayout.setVisibility(View.GONE);

        spacingTextLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        logoOpacityLayout.setVisibility(View.GONE);
        logoRotationLayout.setVisibility(View.GONE);
        logoHorizontalLayout.setVisibility(View.GONE);
        logoVerticalLayout.setVisibility(View.GONE);
        shadowTextLayout.setVisibility(View.GONE);

        styleLayout.setVisibility(View.GONE);
        importsLayout.setVisibility(View.GONE);
        backgroundColorLayout.setVisibility(View.GONE);

        backgroundGradientLayout.setVisibility(View.GONE);
        backgroundImagesLayout.setVisibility(View.GONE);
        shapeColorLayout.setVisibility(View.GONE);

        logoColorLayout.setVisibility(View.GONE);
        shapeSizeLayout.setVisibility(View.GONE);
        logoSizeLayout.setVisibility(View.GONE);

        shapeGradientLayout.setVisibility(View.GONE);
        shapeRotateLayout.setVisibility(View.GONE);
        shapeImagesLayout.setVisibility(View.GONE);
        editingLayout.setVisibility(View.GONE);

        switch (tag) {

            case "Edit":
                // Editing needs a selected text sticker; a before-edit snapshot is recorded so the
                // edit can be undone.
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    AppUtils.isEditMode = true;
                    editorView.showEditTextInput();
                    recordTextEdit((TextSticker) stickerView.getCurrentSticker(), false, 0, 0);
                } else {
                    AppUtils.showThrottledToast(activity, getString(R.string.please_select_text));
                }
                break;
            case "Style":
                styleLayout.setVisibility(View.VISIBLE);
                break;
            case "Add Text":
                // Tab 1 and -22 open the add-text input with the font list; -11 shows only the
                // font list. -22, used by the add-text button, also highlights item 2 in the text
                // tool bar.
                switch (tab) {
                    case 1:
                        AppUtils.isEditMode = false;
                        editorView.showAddTextInput();
                        fontLayout.setVisibility(View.VISIBLE);
                        break;
                    case -11:
                        fontLayout.setVisibility(View.VISIBLE);
                        break;
                    case -22:
                        AppUtils.isEditMode = false;
                        editorView.showAddTextInput();
                        fontLayout.setVisibility(View.VISIBLE);
                        if (textToolsAdapter != null) {
                            textToolsAdapter.selectedPosition = 2;
                            textToolsAdapter.notifyDataSetChanged();
                            textToolsRecycler.scrollToPosition(0);
                        }
                        break;

                }
                break;
            case "Font":
                fontLayout.setVisibility(View.VISIBLE);
                break;
            case "Color":
                // 3 is text color, 13 background color, 19 shape color and 22 logo color; any
                // other tab shows no color panel.
                switch (tab) {
                    case 3:
                        colorLayout.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        backgroundColorLayout.setVisibility(View.VISIBLE);
                        break;
                    case 19:
                        shapeColorLayout.setVisibility(View.VISIBLE);
                        break;
                    case 22:
                        logoColorLayout.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case "Add Shape":

                shapeImagesLayout.setVisibility(View.VISIBLE);
                // A first item with path "-1" marks the placeholder list built when loading
                // failed, so opening the panel retries the load.
                if (shapeImagesAdapter != null && shapeImagesAdapter.items.get(0).imagePath.equals("-1")) {
                    loadShapes();
                }

                if (shapeToolsAdapter != null) {
                    shapeToolsAdapter.selectedPosition = 0;
                    shapeToolsAdapter.notifyDataSetChanged();
                    shapeToolsRecycler.scrollToPosition(0);
                }
                break;
            case "Gradient":

                // Tabs 14 and 15 open the background gradient panel and set the shared static
                // selectedType to 0 or 1; tab 18 opens the shape gradient panel; any other tab
                // opens nothing.
                if (tab == 14 || tab == 15) {
                    if (tab == 14) {
                        GradientAdapter.selectedType = 0;
                    } else {
                        GradientAdapter.selectedType = 1;
                    }
                    backgroundGradientLayout.setVisibility(View.VISIBLE);
                } else {
                    if (tab == 18) {
                        shapeGradientLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "Horizental":
                logoHorizontalLayout.setVisibility(View.VISIBLE);
                break;
            case "Vertical":
                logoVerticalLayout.setVisibility(View.VISIBLE);
                break;
            case "Rotation":
                logoRotationLayout.setVisibility(View.VISIBLE);
                break;
            case "Shadow":
                shadowTextLayout.setVisibility(View.VISIBLE);
                break;
            case "Size":
                // 17 opens shape size and 24 logo size; other tabs show no size panel.
                if (tab == 17) {
                    shapeSizeLayout.setVisibility(View.VISIBLE);
                } else if (tab == 24) {
                    logoSizeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "Text Size":
                sizeLayout.setVisibility(View.VISIBLE);
                break;
            case "Curve":
                curveTextLayout.setVisibility(View.VISIBLE);
                break;
            case "Rotate":
                // Tab 5 is the text rotate slider; any other tab opens shape rotate.
                if (tab == 5) {
                    rotateLayout.setVisibility(View.VISIBLE);
                } else {
                    shapeRotateLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "Spacing":
                spacingTextLayout.setVisibility(View.VISIBLE);
                break;
            case "Opacity":
                // Tab 8 is text opacity; any other tab opens logo opacity.
                if (tab == 8) {
                    opacityLayout.setVisibility(View.VISIBLE);
                } else {
                    logoOpacityLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "Images":
                backgroundImagesLayout.setVisibility(View.VISIBLE);
                // Same placeholder retry as for shapes.
                if (backgroundImagesAdapter != null && backgroundImagesAdapter.items.get(0).imagePath.equals("-1")) {
                    loadBackgroundImages();
                }

                if (backgroundToolsAdapter != null) {
                    backgroundToolsAdapter.selectedPosition = 1;
                    backgroundToolsAdapter.notifyDataSetChanged();
                    backgroundToolsRecycler.scrollToPosition(0);
                }
                break;
            case "Imports":
                importsLayout.setVisibility(View.VISIBLE);
                break;
            case "Transparent":
                // Resource 0 removes the canvas background.
                editorView.getStickerView().setBackgroundResource(0);
                if (!skipBackgroundHistory) {
                    undoList.add(new EditAction(true, true, "Transparent", null, null, -1));
                    updateUndoState();
                }
                skipBackgroundHistory = false;
                hasBackground = false;
                // With no stickers either, reset is marked unavailable.
                if (stickerView.getStickerCount() == 0) {
                    updateResetTag(false);
                }

                if (backgroundImagesAdapter != null) {
                    // Position -1 clears the highlight in the background image list.
                    backgroundImagesAdapter.selectedPosition = -1;
                    backgroundImagesAdapter.notifyDataSetChanged();
                    backgroundImagesRecycler.scrollToPosition(0);
                }
                break;
        }
    }

    /**
     * Add Text Content To StickerView
     *
     * @param text           - Text To Be Added
     * @param color          - Color of The Text
     * @param underline      - True or False For Underline
     * @param strikethrough  - True or False For Strikethrough
     * @param font_category  - Font Category To Load
     * @param font_name      - Font Name To Load
     * @param text_size      - Sticker Text Size
     * @param sticker_X      - Sticker X Position
     * @param sticker_Y      - Sticker Y Position
     * @param text_Lspacing- Letter Spacing
     */
    public final void addTextSticker(String text,
                                String color,
                                boolean underline,
                                boolean strikethrough,
                                String font_category,
                                String font_name,
                                int text_size,
                                int sticker_X,
                                int sticker_Y,
                                float text_Lspacing) {

        // Template coordinates live in a 510-unit design space. Width is scaled by screen width
        // and height by the canvas's measured height, which is 0 before the first layout pass and
        // then gives ratioH 0.
        float ratioW = (float) (getResources().getDisplayMetrics().widthPixels / 510.0);
        float ratioH = (float) (stickerView.getMeasuredHeight() / 510.0);

        float ratioFinal = (ratioH + ratioW) / 2;
        // Example: a 1080 px screen gives ratioW about 2.118, a 1020 px canvas gives ratioH 2.0,
        // so ratioFinal is about 2.059. font_size 41 becomes 41 / 2 = 20 by integer division, then
        // 20 × 2.059 = 41.18, truncated to 41.
        int stickerTextSize = (int) (text_size / 2 * ratioFinal);


        TextSticker textSticker = new TextSticker(stickerView.getContext());

        textSticker.setText(text, true);
        textSticker.setTextColor(Color.parseColor(color));
        textSticker.setUnderline(underline);
        // Letter spacing is stored as a percentage, so 25 becomes 0.25.
        textSticker.setLetterSpacing(text_Lspacing / 100f);

        textSticker.setStrikethrough(strikethrough);

        // Fonts are read from <filesDir>/<category>/<name>.ttf. A file that fails to load is
        // caught and the sticker keeps the typeface it already had.
        String fontDir = activity.getFilesDir() + "/" + font_category + "/" + font_name + ".ttf";
        try {
            textSticker.setTypeface(Typeface.createFromFile(fontDir));
        } catch (Exception e) {
            e.printStackTrace();
        }

        textSticker.setTextSize(stickerTextSize);
        // The max size is set too, so resizeText does not grow the text past the scaled template
        // size.
        textSticker.setMaxTextSize(stickerTextSize);
        textSticker.resizeText();

        editorView.stickerView.addSticker(textSticker);

        // The sticker's curve settings are applied again once it is on the canvas.
        TextStickerEditor.applyCurveAngle(stickerView, textSticker.getCurveAngle());
        TextStickerEditor.setCurveDown(stickerView, textSticker.getCurveDown());
        // The first move sets x to sticker_X × ratioW and passes the sticker's current coordinate
        // from bound point 5 as y; the second keeps the coordinate from bound point 2 as x and
        // sets y to sticker_Y × ratioH.
        stickerView.moveSticker(textSticker, sticker_X * ratioW, textSticker.getPointCoordinate(textSticker.getBoundPoints(), 5));
        stickerView.moveSticker(textSticker, textSticker.getPointCoordinate(textSticker.getBoundPoints(), 2), sticker_Y * ratioH);
        // The unscaled design-space position is stored with the sticker.
        stickerView.setStickerLayoutPosition(textSticker, sticker_X, sticker_Y);


    }

    /**
     * Asks before replacing a non-empty design with a template. It cannot be cancelled by back or
     * an outside touch, so one of the two buttons must be pressed.
     */
    @SuppressLint("InflateParams")
    public void showApplyTemplateDialog(String id) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (applyTemplateView == null) {
                applyTemplateView = LayoutInflater.from(this).inflate(R.layout.applytemplatedialog, null);
            }

            if (applyTemplateView.getParent() != null) {
                ((ViewGroup) applyTemplateView.getParent()).removeAllViews();
            }
            Button buttonKeepEditing = applyTemplateView.findViewById(R.id.buttonkeepediting);
            Button buttonApplyTemplate = applyTemplateView.findViewById(R.id.buttonapplytemplate);
            buttonKeepEditing.setOnClickListener(this::onApplyCancelClick);
            buttonApplyTemplate.setOnClickListener(view -> onApplyTemplateClick(id, view));

            builder.setView(applyTemplateView);
            applyTemplateDialog = builder.create();
            applyTemplateDialog.setCancelable(false);
            applyTemplateDialog.setCanceledOnTouchOutside(false);
            if (applyTemplateDialog.getWindow() != null) {
                applyTemplateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            applyTemplateDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * @param id - Template Unique Id
     */
    public final void loadTemplate(String id) {
        // Marking the request first lets applyLoadedTemplate act once the response has parsed.
        templateRequested = true;
        // Load from Server
        loadTemplateFromServer(id);

    }

    /**
     * Posts the template id and a key form field to the template endpoint. The response is handled
     * after a 500 ms timer, and a network failure only closes the progress dialog and shows a
     * connection message. onCreate calls setupProgressDialog before its first call to this, so the
     * dialog exists when the fetch starts.
     */
    public void loadTemplateFromServer(String id) {
        if (progressDialog != null) {
            progressDialog.show();
        }

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", id)
                .addFormDataPart(activity.getString(R.string.paramkey),
                        activity.getString(R.string.apikey))
                .build();


        ConfigApi apiService = ServiceFactory.get().create(ConfigApi.class);
        Call<Template> call = apiService.getTemplate(requestBody);
        call.enqueue(new Callback<Template>() {
            @Override
            public void onResponse(Call<Template> call, Response<Template> response) {
                try {
                    // Only onFinish does work, about 500 ms after start; the 300 ms ticks are
                    // empty.
                    countDownTimer = new CountDownTimer(500, 300) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            try {
                                JSONObject obj;
                                try {
                                    // The body is turned to JSON and parsed back into a Template.
                                    // A null body serializes to "null", which JSONObject rejects,
                                    // so obj stays null and the not-found message shows.
                                    obj = new JSONObject(new Gson().toJson(response.body()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    obj = null;
                                }


                                // Set again here so applyLoadedTemplate acts even if this response
                                // arrived through another path.
                                templateRequested = true;
                                template = obj == null ? null : new Gson().fromJson(obj.toString(), Template.class);
                                // The canvas is cleared only when a template parsed, so a failed
                                // load keeps the current design.
                                if (template != null) editorView.reset();
                                // Only sticker loads close the dialog, so with none it closes here.
                                if (template == null || template.stickers == null || template.stickers.isEmpty()) {
                                    progressDialog.dismiss();
                                }
                                applyLoadedTemplate();
                            } catch (Exception e) {
                            }
                        }
                    };
                    countDownTimer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Template> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppUtils.showThrottledToast(activity, activity.getString(R.string.please_check_your_internet_connection));
            }
        });
    }

    /**
     * Not cancelable, so it closes only through code: a template without stickers, the first
     * remote sticker load to succeed or fail, or a network failure.
     */
    public final void setupProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.applying_template));
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }


    /**
     * Must run after editorView is bound, since it takes stickerView from it and every later step
     * uses that field. Delete callbacks record history for text, shape and logo stickers, add
     * callbacks record add entries while history is on, and clicks open the tool bar for the
     * sticker's type.
     */
    public final void setupStickerListeners() {
        stickerView = editorView.getStickerView();
        stickerView.setOnStickerOperationListener(new OnStickerOperationAdapter() {
            @Override
            public void onStickerDeleted(Sticker sticker) {


                if (sticker instanceof TextSticker) {

                    // The position is taken before the delete is forwarded below, which passes it
                    // on to the editor view's own adapter.
                    float[] point = stickerView.getStickerPosition(sticker);

                    if (!skipDeleteHistory) {
                        // A text delete is stored as a full property snapshot with its position,
                        // and any pending redo is dropped.
                        recordTextEdit((TextSticker) sticker, true, point[0], point[1]);
                        redoList.clear();
                        redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this, R.color.redoInactiveColor)));

                    }
                    skipDeleteHistory = false;
                } else if (sticker instanceof ShapeSticker) {
                    ShapeSticker shape = (ShapeSticker) sticker;
                    float[] point = stickerView.getStickerPosition(sticker);

                    if (!skipDeleteHistory) {
                        // The entry holds the deleted sticker with its scale, position and angle;
                        // the final true marks it as a delete.
                        undoList.add(new EditAction(sticker, shape.getCurrentScale(), point[0], point[1], shape.getCurrentAngle(), true));
                        redoList.clear();
                        redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this, R.color.redoInactiveColor)));

                    }
                    updateUndoState();
                    skipDeleteHistory = false;
                } else if (sticker instanceof LogoSticker) {
                    LogoSticker logo = (LogoSticker) sticker;
                    float[] point = stickerView.getStickerPosition(sticker);

                    if (!skipDeleteHistory) {
                        undoList.add(new EditAction(sticker, logo.getCurrentScale(), point[0], point[1], logo.getCurrentAngle(), true));
                        redoList.clear();
                        redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this, R.color.redoInactiveColor)));
                        updateUndoState();
                    }
                    skipDeleteHistory = false;
                }



                // The editor view's own adapter is told as well, then the toolbar is refreshed
                // from the new sticker count.
                editorView.getOnStickerOperationAdapter().onStickerDeleted(sticker);
                updateSaveState();
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                super.onStickerAdded(sticker);
                // The editor view's own adapter runs first, before history is recorded.
                editorView.getOnStickerOperationAdapter().onStickerAdded(sticker);

                if (sticker instanceof TextSticker) {
                    // History entries for adds are recorded while historyEnabled is set: from the
                    // start on a blank canvas, and after a launch template has finished loading.
                    // skipAddHistory is cleared only in that case.
                    if (historyEnabled) {
                        if (!skipAddHistory) {
                            undoList.add(new EditAction(sticker, true, isDuplicating));
                            updateUndoState();
                        }
                        skipAddHistory = false;
                    }
                    isDuplicating = false;
                    TextSticker textSticker = (TextSticker) sticker;
                    TextStickerEditor.applyCurveAngle(stickerView, textSticker.getCurveAngle());
                    TextStickerEditor.setCurveDown(stickerView, textSticker.getCurveDown());

                } else if (sticker instanceof LogoSticker) {
                    if (historyEnabled) {
                        if (!skipAddHistory) {
                            undoList.add(new EditAction(sticker, true, isDuplicating));
                            updateUndoState();
                        }
                        skipAddHistory = false;
                    }
                    isDuplicating = false;
                } else if (sticker instanceof ShapeSticker) {
                    if (historyEnabled) {
                        if (!skipAddHistory) {
                            undoList.add(new EditAction(sticker, true, isDuplicating));
                            updateUndoState();
                        }

                        skipAddHistory = false;
                    }
                    isDuplicating = false;
                }
                // One-shot: a set flag skips the refresh once and is cleared whatever its value.
                if (!skipSaveStateUpdate) {
                    updateSaveState();
                }
                skipSaveStateUpdate = false;

                // A sticker was just added, so the copy icon becomes active.
                if (copyIcon != null) {
                    copyIcon.setColorFilter(Color.BLACK);
                }
            }

            @Override
            public void onStickerMoved(Sticker sticker) {
                // Moving a sticker makes the design resettable.
                resetIcon.setEnabled(true);
                resetIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this, R.color.colorActiveIcon)));

                updateSaveState();
                Log.d("hello", "hi");
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onStickerClicked(Sticker sticker) {
                super.onStickerClicked(sticker);
                if (sticker instanceof LogoSticker) {
                    // showPanel(1) hides everything and clears pendingSticker; the lines after it
                    // swap the main bar for the logo tool bar and open logo color.
                    showPanel(1);
                    mainEditingLayout.setVisibility(View.GONE);
                    adMoreLayout.setVisibility(View.GONE);
                    textToolsRecycler.setVisibility(View.GONE);
                    logoToolsRecycler.setVisibility(View.VISIBLE);
                    shapeImagesLayout.setVisibility(View.GONE);
                    onToolSelected("Color", 22);
                    if (logoToolsAdapter != null) {
                        logoToolsAdapter.selectedPosition = 0;
                        logoToolsAdapter.notifyDataSetChanged();
                    }

                } else if (sticker instanceof TextSticker) {

                    showPanel(2);
                    // A snapshot before editing lets the first undo restore this text's
                    // properties.
                    recordTextEdit((TextSticker) sticker, false, 0, 0);
                    if (textToolsAdapter != null) {
                        textToolsAdapter.selectedPosition = 2;
                        textToolsAdapter.notifyDataSetChanged();
                        textToolsRecycler.scrollToPosition(0);
                    }
                    onToolSelected("Font", -1);
                } else if (sticker instanceof ShapeSticker) {
                    showPanel(4);


                    onToolSelected("Add Shape", -1);
                    shapeImagesLayout.setVisibility(View.VISIBLE);
                    if (shapeToolsAdapter != null) {
                        shapeToolsAdapter.selectedPosition = 0;
                        shapeToolsAdapter.notifyDataSetChanged();
                    }
                }
                if (copyIcon != null) {
                    copyIcon.setColorFilter(Color.BLACK);
                }

                applySaveIconMode("Tick");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                super.onStickerDoubleTapped(sticker);
                editorView.getOnStickerOperationAdapter().onStickerDoubleTapped(sticker);
            }

        });
        // onSaved shows a success message after editorView.saveImage; onTouch returns the bar to
        // the main panel when the canvas is touched while any tool bar is open.
        editorView.setEditorViewListener(new EditorViewListener() {
            @Override
            public void onSaved(String path) {
                MessageHelper.getInstance().showSuccess(activity, getString(R.string.logosavesuccessfully));
            }

            @Override
            public void onSaveFailed() {

            }

            @Override
            public void onTouch(MotionEvent event) {
                // Touching the canvas with any tool bar open closes it and switches back to Save
                // mode.
                if (textToolsRecycler.getVisibility() == View.VISIBLE || backgroundToolsRecycler.getVisibility() == View.VISIBLE ||
                        shapeToolsRecycler.getVisibility() == View.VISIBLE || logoToolsRecycler.getVisibility() == View.VISIBLE) {
                    showPanel(1);
                    applySaveIconMode("Save");
                }

                if (copyIcon != null) {
                    copyIcon.setColorFilter(Color.parseColor("#C8C4C4"));
                }
            }

            @Override
            public void onStickerSelected(Sticker sticker) {

            }
        });
    }

    /**
     * Applies one transform to the selected sticker. adjustmentType: 20 = rotate to value
     * degrees, 21 = move x to value, 22 = move y to value, 23 = scale to value / 20. Example:
     * progress 30 scales by 1.5. With no selection it shows a message instead.
     */
    public void applyStickerAdjustment(int adjustmentType, float value) {
        // Every case acts on the current sticker. In the two move cases the axis that is not being
        // changed keeps the coordinate read from bound point 5 or 2.
        Sticker currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null) {
            switch (adjustmentType) {
                case 20:
                    stickerView.rotateSticker(currentSticker, value);
                    break;

                case 21:
                    stickerView.moveSticker(currentSticker, value, currentSticker.getPointCoordinate(currentSticker.getBoundPoints(), 5));
                    break;

                case 22:
                    stickerView.moveSticker(currentSticker, currentSticker.getPointCoordinate(currentSticker.getBoundPoints(), 2), value);
                    break;

                case 23:
                    // Progress 20 gives a factor of 1.0 and progress 0 a factor of 0.
                    stickerView.scaleSticker(currentSticker, value / 20.0F);
                    break;

            }

        } else {
            stickerView.showSelectStickerMessage();
        }

    }

    /**
     * A non-null result fills the shape list from the response. A null result adds ten
     * placeholders with path "-1" and shows a connection message; onToolSelected("Add Shape")
     * retries when it sees that placeholder.
     */
    private void onShapesLoaded(Shapes shapes) {
        if (shapes != null) {
            // The cast requires shapes.images to be an ArrayList instance.
            shapeImages = (ArrayList<Shapes.ShapeItem>) shapes.images;
            shapeImagesAdapter = new ShapeImageAdapter(activity, shapeImages, this);
            shapeImagesRecycler.setAdapter(shapeImagesAdapter);
        } else {
            // loadShapes has just set shapeImages to a new empty list, so exactly ten placeholders
            // end up in it.
            for (int i = 0; i < 10; i++) {
                shapeImages.add(new Shapes.ShapeItem("", "-1"));
            }
            shapeImagesAdapter = new ShapeImageAdapter(activity, shapeImages, this);
            shapeImagesRecycler.setAdapter(shapeImagesAdapter);
            AppUtils.showThrottledToast(activity, activity.getString(R.string.please_check_your_internet_connection));

        }
    }

    /**
     * Starts with a fresh list and observes the shapes LiveData with this activity as lifecycle
     * owner; onShapesLoaded builds the adapter. Exceptions while registering are dropped.
     */
    public final void loadShapes() {
        try {
            shapeImages = new ArrayList<>();
            shapesViewModel.getShapes().observe(activity, this::onShapesLoaded);
        } catch (Exception e) {

        }

    }

    /**
     * Same scheme as onShapesLoaded, for background images.
     */
    private void onBackgroundImagesLoaded(Backgrounds backgrounds) {
        if (backgrounds != null) {

            backgroundImages = (ArrayList<Backgrounds.BackgroundItem>) backgrounds.images;
            backgroundImagesAdapter = new BackgroundAdapter(activity, backgroundImages, this);
            backgroundImagesRecycler.setAdapter(backgroundImagesAdapter);

        } else {
            for (int i = 0; i < 10; i++) {
                backgroundImages.add(new Backgrounds.BackgroundItem("", "-1"));
            }
            backgroundImagesAdapter = new BackgroundAdapter(activity, backgroundImages, this);
            backgroundImagesRecycler.setAdapter(backgroundImagesAdapter);
            AppUtils.showThrottledToast(activity, activity.getString(R.string.please_check_your_internet_connection));

        }
    }


    /**
     * Same scheme as loadShapes, for background images.
     */
    public final void loadBackgroundImages() {
        try {
            backgroundImages = new ArrayList<>();
            backgroundsViewModel.getBackgrounds().observe(activity, this::onBackgroundImagesLoaded);
        } catch (Exception e) {

        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_logo);
        try {
            // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays; a
            // failure to set it is ignored.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {

        }

        activity = this;
        premiumPrefs = PrefsManager.getInstance(this);
        undoList = new ArrayList<>();
        redoList = new ArrayList<>();
        watermarkText = findViewById(R.id.water_mark_text_id);
        watermarkImage = findViewById(R.id.water_mark_img_id);
        watermarkLayout = findViewById(R.id.water_mark_layout_id);
        // Non-premium users get the blinking watermark and a banner ad; premium users have both
        // containers hidden.
        if (!premiumPrefs.isPremium()) {
            startWatermarkAnimation();
            bannerAdManager = new BannerAdManager();
            bannerAdManager.loadBanner(activity, findViewById(R.id.banner_container),
                    findViewById(R.id.llMainAdLayout), this.getString(R.string.banner_admob_id),
                    findViewById(R.id.top_view),
                    findViewById(R.id.bottom_view)
            );

        } else {

            findViewById(R.id.llMainAdLayout).setVisibility(View.GONE);
            findViewById(R.id.water_mark_layout_id).setVisibility(View.GONE);
        }
        AppUtils.resetToolsEvent.observeForever(resetToolsObserver);
        // This activity receives the SKU and premium callbacks below.
        billingManager = new BillingManager(this, this);
        findViewById(R.id.llAdmore).setOnClickListener(this);
        findViewById(R.id.llAdText).setOnClickListener(this);
        findViewById(R.id.llAdBackground).setOnClickListener(this);
        findViewById(R.id.llAdShapes).setOnClickListener(this);
        adMoreIcon = findViewById(R.id.iconAdmore);
        adMoreText = findViewById(R.id.tvAdmore);
        saveIcon = findViewById(R.id.imageSaveLogo);
        undoIcon = findViewById(R.id.icon_undo_id);
        redoIcon = findViewById(R.id.icon_redo_id);
        // Undo and redo start greyed because both stacks are empty.
        undoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.redoInactiveColor)));
        redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.redoInactiveColor)));

        findViewById(R.id.llBackgroundGallery).setOnClickListener(this);
        findViewById(R.id.llBackgroundCamera).setOnClickListener(this);
        adMoreLayout = findViewById(R.id.AdMoreLayout);
        backgroundToolsRecycler = findViewById(R.id.hBackgroundUtillsRecyclerView);
        mainEditingLayout = findViewById(R.id.llMainEditinglayout);
        colorLayout = findViewById(R.id.llColorlayout);
        fontLayout = findViewById(R.id.llFontlayout);
        sizeLayout = findViewById(R.id.llSizelayout);
        rotateLayout = findViewById(R.id.llRotatelayout);
        curveTextLayout = findViewById(R.id.llCurveTextlayout);
        spacingTextLayout = findViewById(R.id.llSpacingTextlayout);
        opacityLayout = findViewById(R.id.llOpacitylayout);
        logoOpacityLayout = findViewById(R.id.llLogoOpacitylayout);
        logoRotationLayout = findViewById(R.id.llLogoRotationlayout);
        logoHorizontalLayout = findViewById(R.id.llLogoHorizontallayout);
        logoVerticalLayout = findViewById(R.id.llLogoVerticallayout);
        shadowTextLayout = findViewById(R.id.llShadowTextlayout);
        styleLayout = findViewById(R.id.rlStyleLayout);
        importsLayout = findViewById(R.id.llImportsLayout);
        backgroundColorLayout = findViewById(R.id.llBackgroundColorlayout);
        backgroundGradientLayout = findViewById(R.id.llBackgroundGradientColorlayout);
        backgroundImagesLayout = findViewById(R.id.llBackgroundImages);
        shapeColorLayout = findViewById(R.id.llShapeColorlayout);
        logoColorLayout = findViewById(R.id.llLogoColorlayout);
        shapeSizeLayout = findViewById(R.id.llShapeSizelayout);
        logoSizeLayout = findViewById(R.id.llLogoSizelayout);
        shapeGradientLayout = findViewById(R.id.llShapeGradientColorlayout);
        shapeRotateLayout = findViewById(R.id.llShapeRotatelayout);
        shapeImagesLayout = findViewById(R.id.llShapeImages);
        editingLayout = findViewById(R.id.llEditinglayout);
        TextView tvSeeallImages = findViewById(R.id.tvseeallImages);

        findViewById(R.id.tvSelectAllShhapes).setOnClickListener(this);
        copyIcon = findViewById(R.id.imageCopySticker);
        copyIcon.setOnClickListener(this);
        layerIcon = findViewById(R.id.iconLayer);
        layerIcon.setOnClickListener(this);
        findViewById(R.id.llAdLogo).setOnClickListener(this);
        findViewById(R.id.llAddTemplates).setOnClickListener(this);
        resetIcon = findViewById(R.id.imageRecetWork);
        resetIcon.setOnClickListener(this);
        findViewById(R.id.iconBack).setOnClickListener(this);
        findViewById(R.id.iconMinusValue).setOnClickListener(this);
        findViewById(R.id.iconPlusValue).setOnClickListener(this);
        textSizeSeekBar = findViewById(R.id.seekbarTextSize);
        AppCompatSeekBar seekbarRotate = findViewById(R.id.seekbarRotateText);
        AppCompatSeekBar seekbarCurveUp = findViewById(R.id.seekbarCurveUp);
        AppCompatSeekBar seekbarCurveDown = findViewById(R.id.seekbarCurveDown);
        AppCompatSeekBar seekbarSpaceH = findViewById(R.id.seekbarSpaceHText);
        AppCompatSeekBar seekbarSpaceV = findViewById(R.id.seekbarSpaceVText);
        AppCompatSeekBar seekbarShadowOpacity = findViewById(R.id.seekbarShadowOpacity);
        AppCompatSeekBar seekbarShadowBlur = findViewById(R.id.seekbarShadowTextBlur);
        AppCompatSeekBar seekbarOpacityText = findViewById(R.id.seekbarTextOpacity);
        AppCompatSeekBar seekbarOpacityLogo = findViewById(R.id.seekbarLogoOpacity);
        AppCompatSeekBar seekbarRotateLogo = findViewById(R.id.seekbarLogoRotation);
        AppCompatSeekBar seekbarHorizontalLogo = findViewById(R.id.seekbarLogoHorizontal);
        AppCompatSeekBar seekbarVerticalLogo = findViewById(R.id.seekbarLogoVertical);

        shapeSizeSeekBar = findViewById(R.id.seekbarShapeSize);
        logoSizeSeekBar = findViewById(R.id.seekbarLogoSize);
        AppCompatSeekBar seekbarShapeRotate = findViewById(R.id.seekbarRotateShape);

        rotateText = findViewById(R.id.tvRotateText);
        curveUpText = findViewById(R.id.tvCurveUpText);
        curveDownText = findViewById(R.id.tvCurveDownText);
        spaceHText = findViewById(R.id.tvSpaceHText);

        spaceVText = findViewById(R.id.tvSpaceVText);
        shadowOpacityText = findViewById(R.id.tvShadowTextOpacity);
        shadowBlurText = findViewById(R.id.tvShadowBlurText);
        textOpacityText = findViewById(R.id.tvOpcaityText);
        logoOpacityText = findViewById(R.id.tvLogoOpcaityText);
        logoRotationText = findViewById(R.id.tvLogoRotationText);
        logoHorizontalText = findViewById(R.id.tvLogoHorizontalLogo);
        logoVerticalText = findViewById(R.id.tvLogoVericalLogo);

        shapeRotateText = findViewById(R.id.tvRotateShape);

        findViewById(R.id.iconMinusValueShape).setOnClickListener(this);
        findViewById(R.id.iconMinusValueLogo).setOnClickListener(this);
        findViewById(R.id.iconPlusValueShape).setOnClickListener(this);
        findViewById(R.id.iconPlusValueLogo).setOnClickListener(this);

        alignLeftIcon = findViewById(R.id.imageTextAlignLeft);
        alignLeftIcon.setOnClickListener(this);

        alignCenterIcon = findViewById(R.id.imageTextAlignCenter);
        alignCenterIcon.setOnClickListener(this);

        alignRightIcon = findViewById(R.id.imageTextAlignRight);
        alignRightIcon.setOnClickListener(this);

        findViewById(R.id.imageTextAllCap).setOnClickListener(this);

        boldIcon = findViewById(R.id.imageTextBold);
        boldIcon.setOnClickListener(this);

        italicIcon = findViewById(R.id.imageTextItalic);
        italicIcon.setOnClickListener(this);

        findViewById(R.id.imageTextFirstCap).setOnClickListener(this);

        underlineIcon = findViewById(R.id.imageTextUnderline);
        underlineIcon.setOnClickListener(this);

        strikethroughIcon = findViewById(R.id.imageTextStrikethrough);
        strikethroughIcon.setOnClickListener(this);

        editorView = findViewById(R.id.editorView);
        setupStickerListeners();

        // Both lookups use the same owner and class, so they return the same AssetViewModel
        // instance.
        shapesViewModel = new ViewModelProvider(this).get(AssetViewModel.class);
        backgroundsViewModel = new ViewModelProvider(this).get(AssetViewModel.class);

        // Starts the network loads; results arrive through the observers set in loadShapes and
        // loadBackgroundImages.
        shapesViewModel.loadShapes(activity);
        backgroundsViewModel.loadBackgrounds(activity);

        findViewById(R.id.imageShadowColorText).setOnClickListener(this);

        textToolsRecycler = findViewById(R.id.hTextUtillsRecyclerView);
        textToolsAdapter = new IconTextAdapter(activity, this);
        textToolsRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        textToolsRecycler.setAdapter(textToolsAdapter);

        backgroundToolsRecycler = findViewById(R.id.hBackgroundUtillsRecyclerView);
        backgroundToolsAdapter = new IconTextAdapter(activity, this, GradientRepository.getInstance().getBackgroundTools());
        backgroundToolsRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        backgroundToolsRecycler.setAdapter(backgroundToolsAdapter);

        RecyclerView hTextUtillsFontRecyclerView = findViewById(R.id.hTextUtillsFontRecyclerView);
        hTextUtillsFontRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        hTextUtillsFontRecyclerView.setAdapter(new FontAdapter(activity, this));

        RecyclerView hTextUtillsColorRecyclerView = findViewById(R.id.hTextUtillsColorRecyclerView);
        hTextUtillsColorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        hTextUtillsColorRecyclerView.setAdapter(new TextColorAdapter(activity, this));

        RecyclerView hTextBackgroundColorRecyclerView = findViewById(R.id.hTextBackgroundColorRecyclerView);
        hTextBackgroundColorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        hTextBackgroundColorRecyclerView.setAdapter(new ColorPickerAdapter(activity, this));

        RecyclerView hTextBackgroundGradientColorRecyclerView = findViewById(R.id.hTextBackgroundGradientColorRecyclerView);
        hTextBackgroundGradientColorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The background gradient list reports to onGradientSelected on this activity.
        hTextBackgroundGradientColorRecyclerView.setAdapter(new GradientAdapter(this));

        backgroundImagesRecycler = findViewById(R.id.hTextBackgroundBackgroundImagesRecyclerView);
        backgroundImagesRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Runs after the layout manager is set, because a result installs the adapter.
        loadBackgroundImages();

        shapeToolsRecycler = findViewById(R.id.hShapeUtillsRecyclerView);
        shapeToolsAdapter = new IconTextAdapter(activity, this, GradientRepository.getInstance().getShapeTools());
        shapeToolsRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        shapeToolsRecycler.setAdapter(shapeToolsAdapter);

        RecyclerView hShapeColorRecyclerView = findViewById(R.id.hShapeColorRecyclerView);
        hShapeColorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        hShapeColorRecyclerView.setAdapter(new SwatchAdapter(activity, this));

        RecyclerView hTextShapeGradientColorRecyclerView = findViewById(R.id.hTextShapeGradientColorRecyclerView);
        hTextShapeGradientColorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The shape gradient list ignores the type and only recolors the selected shape.
        hTextShapeGradientColorRecyclerView.setAdapter(new GradientAdapter((gradient, type) -> onShapeGradientSelected(gradient)));

        shapeImagesRecycler = findViewById(R.id.hShapeRecyclerView);
        shapeImagesRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        loadShapes();

        logoToolsRecycler = findViewById(R.id.hLogoUtillsRecyclerView);
        logoToolsAdapter = new IconTextAdapter(activity, this, GradientRepository.getInstance().getLogoTools());
        logoToolsRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        logoToolsRecycler.setAdapter(logoToolsAdapter);

        RecyclerView hLogoColorRecyclerView = findViewById(R.id.hLogoColorRecyclerView);
        hLogoColorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        hLogoColorRecyclerView.setAdapter(new LogoColorAdapter(activity, this));



        // Size, rotate, move, curve, spacing, opacity and shadow bars share one pattern: progress
        // changes apply the value, and touch start and stop each push an entry holding the
        // progress at that moment. Undo pops the stop entry first, replaying the end value, then
        // the start entry, which restores the value from before the drag.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Text size uses scale type 23, so progress 30 scales the text by 1.5.
                applyStickerAdjustment(23, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The entry is stored as a sticker adjustment (last argument false), so undo
                // replays it through applyStickerAdjustment.
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 23, false));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 23, false));
                updateUndoState();
            }
        });

        seekbarRotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the progress as degrees; type 20 rotates to that value.
                rotateText.setText(progress + "°");
                applyStickerAdjustment(20, progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 20, false));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 20, false));
                updateUndoState();
            }
        });

        seekbarCurveUp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Curve up is text adjustment 18; text entries take true as their last argument,
                // so undo routes them through applyTextAdjustment.
                applyTextAdjustment(18, progress);
                curveUpText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 18, true));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 18, true));
                updateUndoState();
            }
        });

        seekbarCurveDown.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Curve down is text adjustment 8.
                applyTextAdjustment(8, progress);
                curveDownText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 8, true));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 8, true));
                updateUndoState();
            }
        });

        seekbarSpaceH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Horizontal spacing maps to letter spacing, type 2.
                applyTextAdjustment(2, progress);
                spaceHText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 2, true));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 2, true));
                updateUndoState();
            }
        });

        seekbarSpaceV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Vertical spacing maps to line spacing, type 1.
                applyTextAdjustment(1, progress);
                spaceVText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 1, true));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 1, true));
                updateUndoState();
            }
        });


        seekbarOpacityText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textOpacityText.setText("" + progress);
                // Opacity applies directly without going through applyTextAdjustment; its entries
                // use the opacity constructor, with true for text.
                TextStickerEditor.setOpacity(stickerView, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), true, seekBar.getProgress()));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), true, seekBar.getProgress()));
                updateUndoState();
            }
        });

        seekbarOpacityLogo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                logoOpacityText.setText("" + progress);
                // Logo opacity goes through the same TextStickerEditor.setOpacity call as text;
                // its entries pass false.
                TextStickerEditor.setOpacity(stickerView, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), false, seekBar.getProgress()));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), false, seekBar.getProgress()));
                updateUndoState();
            }
        });

        seekbarRotateLogo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                logoRotationText.setText(progress + "°");
                applyStickerAdjustment(20, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 20, false));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 20, false));
                updateUndoState();
            }
        });

        seekbarHorizontalLogo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A horizontal position (21 = move x); the label shows the raw progress.
                logoHorizontalText.setText("" + progress);
                applyStickerAdjustment(21, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 21, false));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 21, false));
                updateUndoState();
            }
        });

        seekbarVerticalLogo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                logoVerticalText.setText("" + progress);
                // Vertical position, type 22, is the logo counterpart of the horizontal bar.
                applyStickerAdjustment(22, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 22, false));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 22, false));
                updateUndoState();
            }
        });

        seekbarShadowOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowOpacityText.setText(progress + "%");
                // Shadow opacity is text adjustment 3.
                applyTextAdjustment(3, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 3, true));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 3, true));
                updateUndoState();
            }
        });

        seekbarShadowBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The blur bar only updates its label.
                shadowBlurText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shapeSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shape and logo size use the same scale type 23 as text size.
                applyStickerAdjustment(23, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 23, false));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 23, false));
                updateUndoState();
            }
        });

        logoSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyStickerAdjustment(23, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 23, false));
                updateUndoState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), seekBar.getProgress(), 23, false));
                updateUndoState();
            }
        });

        seekbarShapeRotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The shape rotate bar only updates its label, which reads as a percentage.
                shapeRotateText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        saveIcon.setOnClickListener(this::onSaveIconClick);
        setupProgressDialog();
        // A screen opened for a template fetches it at once; history stays off until
        // applyTemplate's delayed step turns it on.
        if (getIntent().getBooleanExtra("isFromTemplateNew", false)) {
            loadTemplateFromServer(getIntent().getStringExtra("unique_id"));
        }
        historyEnabled = !getIntent().getBooleanExtra("isFromTemplateNew", false);
        // A screen opened from a logo adds that logo; history is on, so its add is recorded.
        if (getIntent().getBooleanExtra("isFromLogo", false)) {
            loadLogoImage(getIntent().getStringExtra("logoImagePath"));
        }

        tvSeeallImages.setOnClickListener(this::onBackgroundsClick);

        setupUndoRedo();
    }

    /**
     * The undo and redo buttons always act on the last entry of their list; pressing one on an
     * empty list only greys its icon.
     */
    public final void setupUndoRedo() {
        findViewById(R.id.icon_undo_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (undoList.size() > 0) {
                    undoAction(undoList.get(undoList.size() - 1));
                } else {
                    undoAvailable = false;
                    undoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this,
                            R.color.redoInactiveColor)));
                }
            }
        });

        findViewById(R.id.icon_redo_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (redoList.size() > 0) {
                    redoAction(redoList.get(redoList.size() - 1));
                } else {
                    redoAvailable = false;
                    redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(CreateLogoActivity.this, R.color.redoInactiveColor)));
                }
            }
        });
    }

    /**
     * Replays the given entry, which is the last undo entry, after first pushing it onto redoList.
     * Each path removes the last undo entry, so the entry passed in leaves undoList exactly once.
     * Exceptions are dropped, and the undo icon is refreshed at the end.
     */
    public void undoAction(EditAction action) {
        redoList.add(action);

        try {
            if (redoList.size() > 0) {
                redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorIcon)));
            }

            if (action.isBackground()) {
                // The skip flag is set before each replay that records an entry, so the change it
                // triggers does not add a new background entry; an image is set directly.
                switch (action.getBackgroundType()) {

                    case "Transparent":
                        skipBackgroundHistory = true;
                        onToolSelected("Transparent", 4);
                        break;
                    case "gradient":
                        skipBackgroundHistory = true;
                        onGradientSelected(action.getGradient(), 4);
                        break;

                    case "drawable":
                        editorView.getStickerView().setBackground(action.getDrawable());
                        break;

                    case "color":
                        skipBackgroundHistory = true;
                        onBackgroundColorSelected(action.getColor());
                        break;

                }
                undoList.remove(undoList.size() - 1);
            } else {
                Sticker activeSticker = action.getSticker();
                if (activeSticker instanceof TextSticker) {

                    stickerView.setHandlingSticker(activeSticker);
                    TextSticker text = (TextSticker) activeSticker;

                    // The shader is cleared before any replay so a color or snapshot replay is not
                    // hidden by a gradient; a shader entry sets it again.
                    text.setTextShader(null);

                    // Checks run in order: color, style, shader, typeface, opacity, then add,
                    // value adjustment and text snapshot. An entry is handled by the first field
                    // that is set, so color 0 counts as unset; an opacity entry is told by its
                    // flag, so opacity 0 replays too.
                    if (action.getColor() != 0) {
                        text.setTextColor(action.getColor());
                        stickerView.refreshSticker(activeSticker);
                    } else if (action.isStyle()) {
                        skipStyleHistory = true;
                        // Style codes 1 to 4 are toggles, so replaying the same code flips the
                        // flag back.
                        applyTextStyle(action.getStyleCode());
                    } else if (action.getShader() != null) {
                        text.setTextShader(action.getShader());
                        stickerView.refreshSticker(activeSticker);
                    } else if (action.getTypeface() != null) {
                        text.setTypeface(action.getTypeface()).resizeText();
                        stickerView.refreshSticker(activeSticker);
                    } else if (action.isOpacityChange()) {
                        TextStickerEditor.setOpacity(stickerView, action.getOpacity());
                    } else {
                        if (action.isAdded()) {
                            undoList.remove(undoList.size() - 1);
                            // Set so the removal below does not come back as a delete entry.
                            skipDeleteHistory = true;
                            stickerView.removeSticker(activeSticker);
                            stickerView.invalidate();
                            updateUndoState();
                            return;
                        }
                        // An adjustment entry is told by its type, so a value of 0 replays too.
                        if (action.getAdjustmentType() != 0) {

                            if (action.isTextAdjustment()) {
                                applyTextAdjustment(action.getAdjustmentType(), action.getValue());
                            } else {
                                applyStickerAdjustment(action.getAdjustmentType(), action.getValue());
                            }
                            undoList.remove(undoList.size() - 1);
                            stickerView.invalidate();
                            updateUndoState();
                            return;
                        }
                        if (action.getTextProperties() != null) {
                            TextProperties textProperties = action.getTextProperties();
                            text.setText(textProperties.getText(), false);
                            text.setTextColor(textProperties.getColor());
                            text.setUnderline(textProperties.isUnderline());
                            text.setStrikethrough(textProperties.isStrikethrough());
                            text.setBold(textProperties.isBold());
                            text.setItalic(textProperties.isItalic());
                            text.setTypeface(textProperties.getTypeface());
                            text.resizeText();

                            if (action.isDeleted()) {
                                undoList.remove(undoList.size() - 1);
                                // Set so putting the sticker back does not record an add entry.
                                skipAddHistory = true;
                                // A deleted text is put back; it is moved to its saved position only
                                // when x is neither 90 nor 150, at 0.6 scale using the 510-unit
                                // ratios.
                                editorView.stickerView.addSticker(text);
                                if (action.getX() != 90 && action.getX() != 150) {
                                    float ratioW = (float) (getResources().getDisplayMetrics().widthPixels / 510.0);
                                    float ratioH = (float) (stickerView.getMeasuredHeight() / 510.0);
                                    stickerView.scaleSticker(activeSticker, 0.6f);
                                    stickerView.moveSticker(text, action.getX() * ratioW, text.getPointCoordinate(text.getBoundPoints(), 5));
                                    stickerView.moveSticker(text, text.getPointCoordinate(text.getBoundPoints(), 2), action.getY() * ratioH);
                                    text.resizeText();
                                }
                                stickerView.invalidate();
                                updateUndoState();
                                return;
                            }

                        }
                    }
                    stickerView.invalidate();

                } else if (activeSticker instanceof LogoSticker) {
                    stickerView.setHandlingSticker(activeSticker);
                    Sticker logo = (LogoSticker) activeSticker;


                    // Logo checks run in order: opacity, color, adjustment, add, delete. A delete
                    // entry skips the opacity and color branches even when those fields are set.
                    if (action.isOpacityChange() && !action.isDeleted()) {
                        TextStickerEditor.setOpacity(stickerView, action.getOpacity());
                    } else {
                        if (action.getColor() != 0 && !action.isDeleted()) {
                            LogoStickerEditor.setColor(stickerView, action.getColor());
                            undoList.remove(undoList.size() - 1);
                            updateUndoState();
                            return;
                        }
                        if (action.getAdjustmentType() != 0) {
                            applyStickerAdjustment(action.getAdjustmentType(), action.getValue());
                            undoList.remove(undoList.size() - 1);
                            stickerView.invalidate();
                            updateUndoState();
                            return;
                        }
                        if (action.isAdded()) {
                            undoList.remove(undoList.size() - 1);
                            skipDeleteHistory = true;
                            stickerView.removeSticker(activeSticker);
                            stickerView.invalidate();
                            return;
                        }
                        if (action.isDeleted()) {
                            undoList.remove(undoList.size() - 1);
                            skipAddHistory = true;
                            editorView.stickerView.addSticker(activeSticker);
                            // A logo deleted at x or y equal to 0 is centered; any other position
                            // is scaled from the 510-unit design space.
                            if (action.getX() != 0.0f && action.getY() != 0.0f) {
                                float ratioW = getResources().getDisplayMetrics().widthPixels / 510f;
                                float ratioH = stickerView.getMeasuredHeight() / 510f;
                                stickerView.moveSticker(logo, ratioW * action.getX(), logo.getPointCoordinate(logo.getBoundPoints(), 5));
                                stickerView.moveSticker(logo, logo.getPointCoordinate(logo.getBoundPoints(), 2), action.getY() * ratioH);
                            } else {
                                stickerView.moveToCenter(activeSticker);
                            }
                            stickerView.invalidate();
                            updateUndoState();
                            return;
                        }
                    }
                    stickerView.invalidate();

                } else if (activeSticker instanceof ShapeSticker) {
                    stickerView.setHandlingSticker(activeSticker);
                    ShapeSticker shape = (ShapeSticker) activeSticker;

                    // For shapes the adjustment check comes before opacity and color.
                    if (action.getAdjustmentType() != 0) {

                        applyStickerAdjustment(action.getAdjustmentType(), action.getValue());
                        undoList.remove(undoList.size() - 1);
                        stickerView.invalidate();
                        return;
                    }
                    if (action.isOpacityChange() && !action.isDeleted()) {
                        TextStickerEditor.setOpacity(stickerView, action.getOpacity());
                    } else {
                        if (action.getColor() != 0 && !action.isDeleted()) {
                            ShapeStickerEditor.setColor(stickerView, action.getColor());
                            undoList.remove(undoList.size() - 1);
                            updateUndoState();
                            return;
                        }
                        if (action.isAdded()) {
                            undoList.remove(undoList.size() - 1);
                            skipDeleteHistory = true;
                            stickerView.removeSticker(activeSticker);
                            stickerView.invalidate();
                            updateUndoState();
                            return;
                        }
                        if (action.isDeleted()) {
                            undoList.remove(undoList.size() - 1);
                            skipAddHistory = true;
                            editorView.stickerView.addSticker(activeSticker);
                            if (action.getX() != 0.0f && action.getY() != 0.0f) {
                                // Shape positions are passed to moveSticker as stored, without the
                                // 510-unit scaling used for logos.
                                stickerView.moveSticker(activeSticker, action.getX(), action.getY());
                            } else {
                                stickerView.moveToCenter(activeSticker);
                            }
                            stickerView.invalidate();
                            updateUndoState();
                            return;
                        }
                    }

                    stickerView.invalidate();
                }
                // Reached by the paths that replay a value in place (text color, style, shader,
                // typeface, opacity, non-delete snapshot; logo and shape opacity), which then drop
                // the entry here.
                undoList.remove(undoList.size() - 1);


            }

        } catch (Exception e) {

        }
        updateUndoState();
    }

    /**
     * "resettrue" lets the reset button open its confirm dialog. Clearing only happens with no
     * background, so a background alone keeps reset available.
     */
    public final void updateResetTag(boolean state) {
        if (state) {
            resetIcon.setTag("resettrue");
        } else if (!hasBackground) {
            resetIcon.setTag("resetfalse");
        }
    }

    @Override
    public void onShapeColorSelected(int color) {
        // Only a selected shape is recolored, and the new color is recorded after it is applied.
        if (stickerView != null && stickerView.getCurrentSticker() instanceof ShapeSticker) {
            ShapeStickerEditor.setColor(stickerView, color);
            undoList.add(new EditAction(stickerView.getCurrentSticker(), color));
            updateUndoState();
        } else {
            AppUtils.showThrottledToast(activity, getString(R.string.please_select_shape));
        }

    }

    @Override
    public void onGradientSelected(GradientShaderFactory gradient, int type) {

        if (type == 1) {
            if (stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                // The shader is sized to the sticker's width and text height; the entry stores its
                // own shader, built from the same factory and size as the one applied.
                undoList.add(new EditAction(stickerView.getCurrentSticker(), gradient.createLinearShader(sticker.getWidth(), (int) sticker.getTextHeight())));
                updateUndoState();
                TextStickerEditor.setTextGradient(stickerView, gradient.createLinearShader(sticker.getWidth(), (int) sticker.getTextHeight()));
            } else {
                AppUtils.showThrottledToast(activity, getString(R.string.please_select_text));
            }
        } else {
            // Same one-shot skip handling as onBackgroundColorSelected.
            if (!skipBackgroundHistory) {
                undoList.add(new EditAction(true, false, "gradient", null, gradient, -1));
                updateUndoState();
            }
            skipBackgroundHistory = false;
            editorView.getStickerView().setBackground(new ShapeHolderDrawable(gradient));
        }
    }

    @Override
    public void onLogoColorSelected(int color) {
        // Only a selected logo is recolored; the entry is replayed by undo through
        // LogoStickerEditor.setColor.
        if (stickerView != null && stickerView.getCurrentSticker() instanceof LogoSticker) {
            LogoStickerEditor.setColor(stickerView, color);
            undoList.add(new EditAction(stickerView.getCurrentSticker(), color));
            updateUndoState();
        } else {
            AppUtils.showThrottledToast(activity, getString(R.string.please_select_logo));
        }

    }

    @Override
    public void onFontSelected(String path, int position) {
        try {
            if (stickerView != null && stickerView.getCurrentSticker() instanceof TextSticker) {
                if (!fontHistoryStarted) {
                    undoList.add(new EditAction(stickerView.getCurrentSticker(), ((TextSticker) stickerView.getCurrentSticker()).getTypeface()));
                    updateUndoState();
                    fontHistoryStarted = true;
                }
                undoList.add(new EditAction(stickerView.getCurrentSticker(), Typeface.createFromFile(path)));
                updateUndoState();
                TextStickerEditor.setTypeface(stickerView, Typeface.createFromFile(path));
            } else {
                AppUtils.showThrottledToast(activity, getString(R.string.please_select_text));
            }
        } catch (Exception e) {

        }


    }

    /**
     * Downloads a template sticker image by name and places it from design-space values: x and y
     * scale by width and height, size by w and h against the image's own size. Success or failure
     * closes the progress dialog, so the first load to finish closes it.
     */
    public final void addRemoteSticker(String imgPath, int x, int y, float w, float h) {

        Glide.with(activity).asBitmap().load("https://assets.example/logomaker/" + imgPath)

                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }


                        LogoSticker logo = new LogoSticker(stickerView.getContext(),
                                new BitmapDrawable(getResources(), resource));
                        // Example: w 100 and h 50 on a 200 × 100 image give (0.5 + 0.5) / 2 = 0.5,
                        // then multiplied by ratioFinal, about 2.059 on a 1080 px screen with a
                        // 1020 px canvas, for a scale of about 1.03.
                        float cRatio = ((w / logo.getWidth()) + (h / logo.getHeight())) / 2; //automatic sticker size determined



                        float ratioW = getResources().getDisplayMetrics().widthPixels / 510f;
                        float ratioH = stickerView.getMeasuredHeight() / 510f;
                        float ratioFinal = (ratioH + ratioW) / 2;

                        stickerView.scaleSticker(logo, cRatio * ratioFinal);
                        stickerView.moveSticker(logo, ratioW * x, logo.getPointCoordinate(logo.getBoundPoints(), 5));
                        stickerView.moveSticker(logo, logo.getPointCoordinate(logo.getBoundPoints(), 2), y * ratioH);
                        stickerView.setStickerLayoutPosition(logo, x, y);


                        stickerView.setHandlingSticker(logo);
                        // The sticker is put straight into the list and the listener called by
                        // hand, so onStickerAdded sees it already scaled and placed.
                        stickerView.getStickers().add(logo);
                        OnStickerOperationListener operationListener = stickerView.getOnStickerOperationListener();
                        if (operationListener != null) {
                            operationListener.onStickerAdded(logo);
                        }
                        stickerView.invalidate();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    @Override
    public void onBackgroundImageSelected(String imagePath) {
        Glide.with(activity).asBitmap().load(imagePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        hasBackground = true;
                        resetIcon.setTag("resettrue");
                        resetIcon.setColorFilter(Color.parseColor("#B8B8B8"));
                        editorView.getStickerView().setBackground(new BitmapDrawable(getResources(), resource));
                        // The entry holds its own BitmapDrawable over the same bitmap.
                        undoList.add(new EditAction(true, false, "drawable", new BitmapDrawable(getResources(), resource), null, -1));
                        updateUndoState();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Saves the text, color, typeface, style flags and alignment. deleted marks a delete, with x
     * and y as the sticker's position at that moment; callers pass false, 0, 0 when they only need
     * a before-edit snapshot.
     */
    public final void recordTextEdit(TextSticker textSticker, boolean deleted, float x, float y) {
        String text = textSticker.getText();
        int color = textSticker.getTextColor();
        Typeface font = textSticker.getTypeface();
        TextProperties customProps = new TextProperties();

        // The snapshot also stores the fonts directory and alignment, though undoAction restores
        // text, color, flags and typeface.
        customProps.setFontsDirectory(stickerView.getFontsDirectoryInAssets());
        customProps.setAlignment(textSticker.getTextAlign());
        customProps.setText(text);
        customProps.setColor(color);
        customProps.setTypeface(font);
        customProps.setBold(textSticker.isBold());
        customProps.setItalic(textSticker.isItalic());
        customProps.setUnderline(textSticker.isUnderline());
        customProps.setStrikethrough(textSticker.isStrikethrough());

        // The entry holds the given sticker, the deleted one for a delete callback.
        undoList.add(new EditAction(textSticker, customProps, deleted, x, y, textSticker.getTextHeight()));
        updateUndoState();
    }

    /**
     * An empty or null path is ignored. The logo tool bar and color tab open at once, while the
     * sticker itself arrives later from Glide through addSticker, which runs onStickerAdded.
     */
    public final void loadLogoImage(String path) {
        if (path != null && !path.isEmpty()) {
            mainEditingLayout.setVisibility(View.GONE);
            adMoreLayout.setVisibility(View.GONE);
            logoToolsRecycler.setVisibility(View.VISIBLE);

            // Tick mode lets the save icon confirm the new logo.
            applySaveIconMode("Tick");
            onToolSelected("Color", 22);

            Glide.with(activity).asBitmap().load(path)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            stickerView.addSticker(new LogoSticker(activity, new BitmapDrawable(getResources(), resource)));
                            stickerView.invalidate();

                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

        }
    }

    /**
     * Opens the shape panel only when the shape list is hidden, then adds the image as a shape
     * sticker once Glide delivers it. An empty or null path is ignored.
     */
    public final void addShapeFromPath(String path) {
        if (path != null && !path.isEmpty()) {
            if (shapeImagesRecycler.getVisibility() != View.VISIBLE) {
                mainEditingLayout.setVisibility(View.GONE);
                adMoreLayout.setVisibility(View.GONE);
                shapeImagesRecycler.setVisibility(View.VISIBLE);
                onToolSelected("Add Shape", -1);
            }
            Glide.with(activity).asBitmap().load(path)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            stickerView.addSticker(new ShapeSticker(activity, new BitmapDrawable(getResources(), resource)));
                            stickerView.invalidate();

                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

        }
    }

    @Override
    public void onWeeklySkuLoaded(SkuDetails productDetails) {
        weeklySkuDetails = productDetails;
    }

    @Override
    public void onMonthlySkuLoaded(SkuDetails productDetails) {
        monthlySkuDetails = productDetails;
    }

    @Override
    public void onPremiumRevoked() {
        premiumPrefs.setPremium(false);
    }

    @Override
    public void onPremiumPurchased() {
        premiumPrefs.setPremium(true);
        findViewById(R.id.llMainAdLayout).setVisibility(View.GONE);
        findViewById(R.id.water_mark_layout_id).setVisibility(View.GONE);
    }

    /**
     * adjustmentType: 1 = line spacing, 2 = letter spacing, 3 = shadow opacity, 8 = curve down,
     * 18 = curve up. A current sticker that is not text makes the cast fail, and the method
     * returns with no message; no current sticker shows the select message.
     */
    public void applyTextAdjustment(int adjustmentType, float value) {
        TextSticker selectedTextSticker;
        try {
            // A current sticker of another type fails this cast and the method returns silently.
            selectedTextSticker = (TextSticker) stickerView.getCurrentSticker();
        } catch (ClassCastException e) {
            return;
        }
        if (selectedTextSticker != null) {
            switch (adjustmentType) {

                case 1:
                    TextStickerEditor.setLineSpacing(stickerView, value);
                    break;

                case 2:
                    TextStickerEditor.setLetterSpacing(stickerView, value);
                    break;

                case 3:
                    TextStickerEditor.setShadowOpacity(stickerView, (int) value);
                    break;

                case 8:
                    TextStickerEditor.setCurveDown(stickerView, (int) value);
                    break;

                case 18:
                    // Curve up also takes the sticker's current scale.
                    TextStickerEditor.setCurveUp(stickerView, true, value, selectedTextSticker.getCurrentScale());
                    break;

            }

        } else {
            stickerView.showSelectStickerMessage();
        }

    }

    /**
     * styleCode: 1 = strikethrough, 2 = underline, 3 = italic, 4 = bold (each toggles), 5/6/7 =
     * left/center/right align. Records a history entry unless skipStyleHistory is set, then
     * updates the style icons. Does nothing if the current sticker is not text.
     */
    public final void applyTextStyle(int styleCode) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker selectedTextSticker = (TextSticker) stickerView.getCurrentSticker();
            switch (styleCode) {

                case 1:
                    selectedTextSticker.setStrikethrough(!selectedTextSticker.isStrikethrough());
                    break;

                case 2:
                    selectedTextSticker.setUnderline(!selectedTextSticker.isUnderline());
                    break;

                case 3:
                    selectedTextSticker.setItalic(!selectedTextSticker.isItalic());
                    // Bold and italic rebuild the typeface from the current one so the new flags
                    // take effect.
                    selectedTextSticker.updateTypeface(selectedTextSticker.getTypeface());
                    break;

                case 4:
                    selectedTextSticker.setBold(!selectedTextSticker.isBold());
                    selectedTextSticker.updateTypeface(selectedTextSticker.getTypeface());
                    break;

                case 5:
                    selectedTextSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                    break;

                case 6:
                    selectedTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    break;

                case 7:
                    selectedTextSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                    break;


            }

            selectedTextSticker.resizeText();
            stickerView.refreshSticker(selectedTextSticker);
            stickerView.setTextReplaceable(false);
            stickerView.invalidate();
            // Redo does not set the skip flag, so a redone style records its own entry here.
            if (!skipStyleHistory) {
                undoList.add(new EditAction(stickerView.getCurrentSticker(), styleCode, true));
                updateUndoState();
            }
            skipStyleHistory = false;


            int accentColor = ContextCompat.getColor(activity, R.color.colorPrimary);
            int uncheckColor = ContextCompat.getColor(activity, R.color.colorIcon);

            // Each flag icon shows the accent color when its flag is on.
            strikethroughIcon.setColorFilter(selectedTextSticker.isStrikethrough() ? accentColor : uncheckColor);
            underlineIcon.setColorFilter(selectedTextSticker.isUnderline() ? accentColor : uncheckColor);
            italicIcon.setColorFilter(selectedTextSticker.isItalic() ? accentColor : uncheckColor);
            boldIcon.setColorFilter(selectedTextSticker.isBold() ? accentColor : uncheckColor);


            // Exactly one alignment icon is highlighted for each of the three alignments.
            if (selectedTextSticker.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                alignCenterIcon.setColorFilter(accentColor);
                alignLeftIcon.setColorFilter(uncheckColor);
                alignRightIcon.setColorFilter(uncheckColor);
            } else if (selectedTextSticker.getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
                alignCenterIcon.setColorFilter(uncheckColor);
                alignLeftIcon.setColorFilter(uncheckColor);
                alignRightIcon.setColorFilter(accentColor);
            }
            if (selectedTextSticker.getTextAlign() == Layout.Alignment.ALIGN_NORMAL) {
                alignCenterIcon.setColorFilter(uncheckColor);
                alignLeftIcon.setColorFilter(accentColor);
                alignRightIcon.setColorFilter(uncheckColor);
            }
        }

    }

    /**
     * Replays the last redo entry, mirroring undoAction: each handled path pushes the entry back
     * onto undoList and removes it from redoList. Exceptions are dropped, and both icons are
     * refreshed at the end.
     */
    public void redoAction(EditAction action) {
        try {

            if (action.isBackground()) {
                undoList.add(action);
                switch (action.getBackgroundType()) {

                    case "Transparent":
                        skipBackgroundHistory = true;
                        onToolSelected("Transparent", 4);
                        break;
                    case "gradient":
                        skipBackgroundHistory = true;
                        onGradientSelected(action.getGradient(), 4);
                        break;

                    case "drawable":
                        editorView.getStickerView().setBackground(action.getDrawable());
                        break;

                    case "color":
                        skipBackgroundHistory = true;
                        onBackgroundColorSelected(action.getColor());
                        break;

                }
                redoList.remove(redoList.size() - 1);
            } else {
                Sticker activeSticker = action.getSticker();
                if (activeSticker instanceof TextSticker) {

                    // A text sticker whose text is empty is not replayed; its entry only moves
                    // back to undoList.
                    if (TextUtils.isEmpty(((TextSticker) activeSticker).getText())) {
                        undoList.add(action);
                        redoList.remove(redoList.size() - 1);
                        updateUndoState();
                        updateRedoState();
                        return;
                    }
                    stickerView.setHandlingSticker(activeSticker);
                    TextSticker text = (TextSticker) activeSticker;
                    text.setTextShader(null);

                    if (action.getColor() != 0) {
                        undoList.add(action);
                        text.setTextColor(action.getColor());
                        stickerView.refreshSticker(activeSticker);
                        redoList.remove(redoList.size() - 1);


                    } else if (action.isStyle()) {


                        // No undoList.add here, because applyTextStyle records the style entry
                        // itself.
                        applyTextStyle(action.getStyleCode());
                        redoList.remove(redoList.size() - 1);

                    } else if (action.getShader() != null) {
                        undoList.add(action);
                        text.setTextShader(action.getShader());
                        stickerView.refreshSticker(activeSticker);
                        redoList.remove(redoList.size() - 1);
                    } else if (action.getTypeface() != null) {
                        undoList.add(action);
                        text.setTypeface(action.getTypeface()).resizeText();
                        stickerView.refreshSticker(activeSticker);
                        redoList.remove(redoList.size() - 1);
                    } else if (action.isOpacityChange()) {
                        undoList.add(action);
                        TextStickerEditor.setOpacity(stickerView, action.getOpacity());
                        redoList.remove(redoList.size() - 1);
                    } else {
                        if (action.isAdded()) {
                            redoList.remove(redoList.size() - 1);
                            skipAddHistory = true;

                            undoList.add(action);
                            // A duplicate entry duplicates the current sticker again, with
                            // skipAddHistory cleared so onStickerAdded records the new copy.
                            if (action.isDuplicate()) {
                                isDuplicating = true;
                                skipAddHistory = false;
                                stickerView.duplicateSticker(stickerView.getCurrentSticker(), activity);
                            } else {
                                // A re-added sticker goes to design point 91, 150; on a 1080 px
                                // screen 91 × 2.118 puts it about 193 px from the left.
                                float ratioW = getResources().getDisplayMetrics().widthPixels / 510f;
                                float ratioH = stickerView.getMeasuredHeight() / 510f;

                                editorView.stickerView.addSticker(text);
                                stickerView.moveSticker(activeSticker, ratioW * 91, activeSticker.getPointCoordinate(activeSticker.getBoundPoints(), 5));
                                stickerView.moveSticker(activeSticker, activeSticker.getPointCoordinate(activeSticker.getBoundPoints(), 2), ratioH * 150);
                                text.resizeText();
                            }

                            stickerView.invalidate();
                            updateUndoState();
                            updateRedoState();
                            return;

                        } else if (action.getAdjustmentType() != 0) {
                            undoList.add(action);
                            if (action.isTextAdjustment()) {
                                applyTextAdjustment(action.getAdjustmentType(), action.getValue());
                            } else {
                                applyStickerAdjustment(action.getAdjustmentType(), action.getValue());
                            }
                            redoList.remove(redoList.size() - 1);
                            stickerView.invalidate();
                            updateUndoState();
                            updateRedoState();
                            return;
                        } else if (action.getTextProperties() != null) {
                            TextProperties textProperties = action.getTextProperties();
                            text.setText(textProperties.getText(), false);
                            text.setTextColor(textProperties.getColor());
                            text.setUnderline(textProperties.isUnderline());
                            text.setStrikethrough(textProperties.isStrikethrough());
                            text.setBold(textProperties.isBold());
                            text.setItalic(textProperties.isItalic());
                            text.setTypeface(textProperties.getTypeface());
                            text.resizeText();

                            if (action.isDeleted()) {
                                undoList.add(action);
                                redoList.remove(redoList.size() - 1);
                                skipDeleteHistory = true;
                                stickerView.removeSticker(activeSticker);
                                stickerView.invalidate();
                                updateUndoState();
                                updateRedoState();
                                return;
                            } else {
                                redoList.remove(redoList.size() - 1);
                            }
                        }
                    }
                    stickerView.invalidate();

                } else if (activeSticker instanceof LogoSticker) {
                    stickerView.setHandlingSticker(activeSticker);
                    LogoSticker logo = (LogoSticker) activeSticker;


                    // The logo opacity path falls through to the redo removal after the branch
                    // chain.
                    if (action.isOpacityChange() && !action.isDeleted()) {
                        undoList.add(action);
                        TextStickerEditor.setOpacity(stickerView, action.getOpacity());

                    } else if (action.getColor() != 0 && !action.isDeleted()) {
                        undoList.add(action);
                        LogoStickerEditor.setColor(stickerView, action.getColor());
                        redoList.remove(redoList.size() - 1);
                        updateRedoState();
                        return;
                    } else {
                        if (action.getAdjustmentType() != 0) {
                            undoList.add(action);
                            applyStickerAdjustment(action.getAdjustmentType(), action.getValue());
                            redoList.remove(redoList.size() - 1);
                            stickerView.invalidate();
                            updateUndoState();
                            updateRedoState();
                            return;
                        } else if (action.isAdded()) {
                            undoList.add(action);
                            redoList.remove(redoList.size() - 1);
                            skipAddHistory = true;
                            if (action.isDuplicate()) {
                                isDuplicating = true;
                                skipAddHistory = false;
                                stickerView.duplicateSticker(stickerView.getCurrentSticker(), activity);
                            } else {
                                editorView.stickerView.addSticker(activeSticker);
                                float ratioW = getResources().getDisplayMetrics().widthPixels / 510f;
                                float ratioH = stickerView.getMeasuredHeight() / 510f;
                                stickerView.moveSticker(logo, ratioW * 91, logo.getPointCoordinate(logo.getBoundPoints(), 5));
                                stickerView.moveSticker(logo, logo.getPointCoordinate(logo.getBoundPoints(), 2), ratioH * 150);
                            }

                            stickerView.invalidate();
                            updateUndoState();
                            updateRedoState();
                            return;
                        } else if (action.isDeleted()) {
                            undoList.add(action);
                            redoList.remove(redoList.size() - 1);
                            skipDeleteHistory = true;
                            stickerView.removeSticker(activeSticker);
                            stickerView.invalidate();
                            updateUndoState();
                            updateRedoState();
                            return;
                        }
                    }
                    redoList.remove(redoList.size() - 1);

                    stickerView.invalidate();

                } else if (activeSticker instanceof ShapeSticker) {
                    stickerView.setHandlingSticker(activeSticker);
                    ShapeSticker shape = (ShapeSticker) activeSticker;


                    if (action.getAdjustmentType() != 0) {
                        undoList.add(action);
                        applyStickerAdjustment(action.getAdjustmentType(), action.getValue());
                        redoList.remove(redoList.size() - 1);
                        stickerView.invalidate();
                        updateUndoState();
                        updateRedoState();
                        return;
                    }
                    if (action.isOpacityChange() && !action.isDeleted()) {
                        undoList.add(action);

                        TextStickerEditor.setOpacity(stickerView, action.getOpacity());

                    } else if (action.getColor() != 0 && !action.isDeleted()) {
                        undoList.add(action);
                        ShapeStickerEditor.setColor(stickerView, action.getColor());
                        redoList.remove(redoList.size() - 1);
                        updateUndoState();
                        updateRedoState();
                        return;
                    } else if (action.isAdded()) {
                        undoList.add(action);
                        redoList.remove(redoList.size() - 1);
                        skipAddHistory = true;


                        if (action.isDuplicate()) {
                            isDuplicating = true;
                            skipAddHistory = false;
                            stickerView.duplicateSticker(stickerView.getCurrentSticker(), activity);
                        } else {
                            editorView.stickerView.addSticker(activeSticker);
                            // A shape with a stored x is placed at its raw x and y; x 0 falls back
                            // to design point 91, 150.
                            if (action.getX() != 0.0f) {
                                stickerView.moveSticker(shape, action.getX(), action.getY());
                            } else {
                                float ratioW = getResources().getDisplayMetrics().widthPixels / 510f;
                                float ratioH = stickerView.getMeasuredHeight() / 510f;
                                stickerView.moveSticker(shape, ratioW * 91, shape.getPointCoordinate(shape.getBoundPoints(), 5));
                                stickerView.moveSticker(shape, shape.getPointCoordinate(shape.getBoundPoints(), 2), ratioH * 150);
                            }
                        }
                        stickerView.invalidate();
                        updateRedoState();
                        updateUndoState();
                        return;
                    } else if (action.isDeleted()) {
                        undoList.add(action);
                        redoList.remove(redoList.size() - 1);
                        skipDeleteHistory = true;
                        stickerView.removeSticker(activeSticker);
                        stickerView.invalidate();
                        updateUndoState();
                        updateRedoState();
                        return;
                    }
                    redoList.remove(redoList.size() - 1);
                    stickerView.invalidate();
                } else {
                    // An entry whose sticker is none of the three types is only dropped from
                    // redoList.
                    redoList.remove(redoList.size() - 1);
                }
            }

        } catch (Exception e) {

        }
        updateUndoState();
        updateRedoState();
    }

    /**
     * Any undo entry also enables the reset button; an empty stack only greys the undo icon and
     * leaves reset as it was.
     */
    public void updateUndoState() {

        if (undoList.size() > 0) {
            undoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorIcon)));
            resetIcon.setEnabled(true);
            resetIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorActiveIcon)));
        } else {
            undoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.redoInactiveColor)));

        }
    }

    /**
     * Reset is disabled while redo entries exist and enabled again once redoList is empty.
     */
    public void updateRedoState() {

        if (redoList.size() > 0) {
            redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorIcon)));
            resetIcon.setEnabled(false);
            resetIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.redoInactiveColor)));
        } else {
            resetIcon.setEnabled(true);
            redoIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.redoInactiveColor)));
        }
    }

    /**
     * The parameter is the picked color. The first color change on an empty history saves the old
     * color first; with no text selected nothing changes or is recorded.
     */
    @Override
    public void onTextColorSelected(int color) {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        if (undoList.size() == 0) {
            undoList.add(new EditAction(stickerView.getCurrentSticker(), ((TextSticker) stickerView.getCurrentSticker()).getTextColor()));
            updateUndoState();
        }

        // The new color is recorded after it is applied, so undo replays colors newest first.
        TextStickerEditor.setTextColor(stickerView, color);
        undoList.add(new EditAction(stickerView.getCurrentSticker(), color));
        updateUndoState();

    }

    /**
     * Blinks between the watermark text and image every second. k goes 0, 1, 0, … because the
     * array has two entries. Once watermarkRemoved is set or the screen is destroyed, the next run
     * does not post again, which ends the loop.
     */
    public final void startWatermarkAnimation() {
        watermarkText.setVisibility(View.VISIBLE);
        // Both entries use the same fade-in animation.
        Animation[] fadeAnimations = {
                AnimationUtils.loadAnimation(CreateLogoActivity.this,
                        R.anim.fade_in),
                AnimationUtils.loadAnimation(CreateLogoActivity.this, R.anim.fade_in)
        };
        watermarkText.startAnimation(fadeAnimations[0]);
        Handler handler = new Handler();
        // Alternates the watermark text and image every second until the watermark is removed
        handler.postDelayed(new Runnable() {
            int k = 0;

            @Override
            public void run() {

                k++;
                if (k >= fadeAnimations.length)
                    k = 0;

                if (!watermarkRemoved && !isDestroyed()) {
                    if (k == 0) {
                        watermarkImage.clearAnimation();
                        watermarkImage.setVisibility(View.GONE);
                        watermarkText.setVisibility(View.VISIBLE);
                        watermarkText.startAnimation(fadeAnimations[k]);
                    } else {
                        watermarkImage.setVisibility(View.VISIBLE);
                        watermarkText.clearAnimation();
                        watermarkText.setVisibility(View.GONE);
                        watermarkImage.startAnimation(fadeAnimations[k]);
                    }

                    // Posting again only while the watermark is shown on a live screen is what
                    // stops the loop.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);


        // Tapping either watermark view opens the reward dialog in watermark mode.
        watermarkText.setOnClickListener(v -> onShowRewardClick(v));

        watermarkImage.setOnClickListener(v -> onWatermarkClick(v));
    }

    @SuppressLint("InflateParams")
    public final void showRewardDialog(boolean showRewardBtn) {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (rewardDialogView == null) {
                rewardDialogView = LayoutInflater.from(this).inflate(R.layout.reward_ad_dialog, null);
            }


            if (rewardDialogView.getParent() != null) {
                ((ViewGroup) rewardDialogView.getParent()).removeAllViews();
            }

            Button buttonClose = rewardDialogView.findViewById(R.id.buttonNo);
            Button buttonWatchAd = rewardDialogView.findViewById(R.id.show_rewarded_btn_id);
            Button buyPremium = rewardDialogView.findViewById(R.id.buy_pro_btn_id);
            TextView title = rewardDialogView.findViewById(R.id.title_dg_id);
            TextView desc = rewardDialogView.findViewById(R.id.desc_dg_id);

            if (!showRewardBtn) {
                // Only PNG mode replaces the title and description; watermark mode keeps the texts
                // currently on the reused view.
                title.setText("Save PNG?");
                desc.setText("You can Save in PNG either by watching Ad or buy Pro.");
            }
            buttonClose.setOnClickListener(this::onPremiumClickCancel);
            buttonWatchAd.setOnClickListener(v -> onRewardAdClick(showRewardBtn, v));
            buyPremium.setOnClickListener(this::onPremiumClick);

            builder.setView(rewardDialogView);
            rewardDialog = builder.create();
            // It cannot be dismissed by back or an outside touch, so one of the three buttons
            // closes it.
            rewardDialog.setCancelable(false);
            rewardDialog.setCanceledOnTouchOutside(false);
            if (rewardDialog.getWindow() != null) {
                rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            rewardDialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Builds a new full-screen subscription dialog on each call, fills prices from the stored
     * values, and starts the billing flow for the selected plan. Errors while building it are
     * printed and the dialog is not shown.
     */
    public final void showPremiumDialog() {

        try {
            final Dialog premiumDialog = new Dialog(activity);
            try {
                premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
            } catch (Exception e) {
            }
            premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            premiumDialog.setContentView(R.layout.premium_dilaog);
            try {
                premiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
            }

            closeIcon = premiumDialog.findViewById(R.id.icon_close);

            weeklySelectedIcon = premiumDialog.findViewById(R.id.selected_icon_id);
            monthlySelectedIcon = premiumDialog.findViewById(R.id.selected_icon2);

            weeklyLayout = premiumDialog.findViewById(R.id.weekly_layout_id);
            monthlyLayout = premiumDialog.findViewById(R.id.monthly_layout_id);

            Button contiueBtn = premiumDialog.findViewById(R.id.contiue_btn_id);
            TextView weeklyPriceTv = premiumDialog.findViewById(R.id.weekly_price_id);
            TextView monthlyPriceTv = premiumDialog.findViewById(R.id.monthly_price_id);
            TextView discountTv = premiumDialog.findViewById(R.id.monthly_discount_id);
            TextView monthDesc = premiumDialog.findViewById(R.id.month_desc_txt_id);

            if (!TextUtils.isEmpty(premiumPrefs.getWeeklyPrice())) {
                weeklyPriceTv.setText(premiumPrefs.getWeeklyPrice() + " / Week");
            }

            if (!TextUtils.isEmpty(premiumPrefs.getMonthlyPrice())) {
                monthlyPriceTv.setText(premiumPrefs.getMonthlyPrice() + " / Month");
                // The weekly equivalent comes from calculateDiscount; an unparseable price shows
                // 0.
                discountTv.setText(calculateDiscount(premiumPrefs.getMonthlyPrice()) + "/ Week");
                monthDesc.setText("3 Days Free Trial - Then " + premiumPrefs.getMonthlyPrice() + " / month");
            }

            // The monthly plan is preselected; tapping a row changes selectedPlan and its check
            // icons.
            selectedPlan = 2;
            closeIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    premiumDialog.dismiss();
                }
            });
            weeklyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectedPlan = 1;
                    updatePlanIcons(1);
                }
            });
            monthlyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectedPlan = 2;
                    updatePlanIcons(2);
                }
            });
            contiueBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    switch (selectedPlan) {

                        case 1:
                            // A purchase starts only when billing is ready and the weekly SKU has
                            // loaded; otherwise the dialog closes with an error toast.
                            if (billingManager != null && billingManager.isReady()) {
                                if (weeklySkuDetails != null) {
                                    billingManager.launchPurchaseFlow(weeklySkuDetails);
                                    try {
                                        Bundle params = new Bundle();
                                        params.putString("purchased", "weekly_continue_click");
                                        // A click event is logged to Firebase Analytics; a failure
                                        // while logging is ignored.
                                        FirebaseAnalytics.getInstance(activity).logEvent("App_Purchased", params);
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    premiumDialog.dismiss();
                                    AppUtils.showThrottledToast(activity, "Something went wrong");

                                }
                            } else {
                                premiumDialog.dismiss();
                                AppUtils.showThrottledToast(activity, "Something went wrong");

                            }

                            break;
                        case 2:
                            // Same checks for the monthly SKU.
                            if (billingManager != null && billingManager.isReady()) {
                                if (monthlySkuDetails != null) {
                                    billingManager.launchPurchaseFlow(monthlySkuDetails);
                                    try {
                                        Bundle params = new Bundle();
                                        params.putString("purchased", "monthly_continue_click");
                                        FirebaseAnalytics.getInstance(activity).logEvent("App_Purchased", params);
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    AppUtils.showThrottledToast(activity, "Something went wrong");
                                    premiumDialog.dismiss();

                                }
                            } else {
                                premiumDialog.dismiss();
                                AppUtils.showThrottledToast(activity, "Something went wrong");

                            }

                            break;

                    }


                }
            });

            premiumDialog.show();
            premiumDialog.setCancelable(false);
            premiumDialog.setCanceledOnTouchOutside(false);
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * 1 checks the weekly row and 2 the monthly row; any other value changes nothing.
     */
    public final void updatePlanIcons(int plan) {
        switch (plan) {
            case 1:
                weeklySelectedIcon.setImageResource(R.drawable.selected_subs);
                monthlySelectedIcon.setImageResource(R.drawable.unselected_subs);
                break;
            case 2:

                weeklySelectedIcon.setImageResource(R.drawable.unselected_subs);
                monthlySelectedIcon.setImageResource(R.drawable.selected_subs);
                break;


        }
    }

    /**
     * Takes the price text before the first '.', keeps only its digits and divides by 4 with
     * integer division. Example: "$12.99" becomes "$12", then "12", then 3; "1,299.00" becomes
     * 1299 / 4 = 324. A price with no '.' makes substring throw and returns 0, as does one with no
     * digits.
     */
    public final int calculateDiscount(String price) {
        try {
            String monthprice = price.substring(0, price.indexOf("."));
            Log.d("TAG", "calculateDiscount: " + monthprice);
            int finalResult = Integer.parseInt(monthprice.replaceAll("[^0-9]", "")) / 4;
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

    /**
     * Adds the water_mark drawable as a logo sticker at scale 0.2, placed at design point 359,
     * 394; on a 1080 px screen x is 359 × 2.118, about 760 px. Like addRemoteSticker it adds to
     * the list directly and calls the listener by hand.
     */
    public final void addWatermark() {

        Drawable myDrawable = ContextCompat.getDrawable(this, R.drawable.water_mark);
        Objects.requireNonNull(myDrawable);
        LogoSticker logo = new LogoSticker(this, myDrawable);

        float ratioW = getResources().getDisplayMetrics().widthPixels / 510f;
        float ratioH = stickerView.getMeasuredHeight() / 510f;
        stickerView.scaleSticker(logo, 0.2f);
        stickerView.moveSticker(logo, ratioW * 359, logo.getPointCoordinate(logo.getBoundPoints(), 5));
        stickerView.moveSticker(logo, logo.getPointCoordinate(logo.getBoundPoints(), 2), ratioH * 394);
        stickerView.setHandlingSticker(logo);
        stickerView.getStickers().add(logo);
        OnStickerOperationListener operationListener = stickerView.getOnStickerOperationListener();

        if (operationListener != null) {
            operationListener.onStickerAdded(logo);
        }
        stickerView.invalidate();
    }

    @Override
    public void onPause() {
        // Ads are paused before the superclass pause.
        if (bannerAdManager != null) bannerAdManager.pause();
        InterstitialAdManager.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed here only when one was created for a non-premium user.
        AppUtils.resetToolsEvent.removeObserver(resetToolsObserver);
        if (bannerAdManager != null) bannerAdManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads resume after the superclass resume.
        if (bannerAdManager != null) bannerAdManager.resume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and the request code is not, so any grant re-runs the
        // save checks from the start.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onSaveClick(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (requestCode == 5 && resultCode == RESULT_OK && returnedIntent != null) {

            CropImage.activity(returnedIntent.getData())
                    .setAspectRatio(512, 512)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        } else {
            try {
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    CropImageView.CropResult result = CropImage.getActivityResult(returnedIntent);
                    if (resultCode == RESULT_OK && result != null && result.getUri() != null) {
                        hasBackground = true;
                        // A throwaway ImageView turns the cropped URI into a Drawable.
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageURI(result.getUri());
                        editorView.getStickerView().setBackground(imageView.getDrawable());
                        undoList.add(new EditAction(true, false, "drawable", imageView.getDrawable(), null, -1));
                        updateUndoState();
                    }
                } else if (resultCode == RESULT_OK && requestCode == 192 && returnedIntent != null) {

                    // The "data" extra of an image capture without an output URI is a small
                    // thumbnail bitmap, which is stored first so the cropper gets a URI.
                    Bitmap photo = (Bitmap) returnedIntent.getExtras().get("data");
                    CropImage.activity(bitmapToUri(activity, photo)).setAspectRatio(512, 512).setGuidelines(CropImageView.Guidelines.ON).start(this);

                }
            } catch (Exception ignore) {
            }

        }

    }

    @Override
    public void onShapeGradientSelected(GradientShaderFactory gradient) {
        if (stickerView != null && stickerView.getCurrentSticker() instanceof ShapeSticker) {
            ShapeSticker sticker = (ShapeSticker) stickerView.getCurrentSticker();
            ShapeStickerEditor.setGradient(stickerView, gradient.createLinearShader(sticker.getWidth(), sticker.getHeight()));
        } else {
            AppUtils.showThrottledToast(activity, getString(R.string.please_select_shape));
        }
    }

    @Override
    public void onShapeImageSelected(String path) {
        addShapeFromPath(path);
    }


    @Override
    public void onBackPressed() {
        if (pendingSticker) {
            stickerView.removeSticker(stickerView.getCurrentSticker());
            stickerView.invalidate();
            pendingSticker = false;
            if (textToolsRecycler.getVisibility() == View.VISIBLE || backgroundToolsRecycler.getVisibility() == View.VISIBLE || shapeToolsRecycler.getVisibility() == View.VISIBLE || logoToolsRecycler.getVisibility() == View.VISIBLE) {
                applySaveIconMode("Save");
                showPanel(1);
                editorView.stickerView.setHandlingSticker(null);
            }

        } else {
            if (textToolsRecycler.getVisibility() == View.VISIBLE || backgroundToolsRecycler.getVisibility() == View.VISIBLE || shapeToolsRecycler.getVisibility() == View.VISIBLE || logoToolsRecycler.getVisibility() == View.VISIBLE) {
                applySaveIconMode("Save");
                showPanel(1);
                editorView.stickerView.setHandlingSticker(null);
            } else {
                showLeaveDialog();
            }

        }
    }


    /**
     * Writes the bitmap into the shared image store and returns the URI for it. The JPEG bytes
     * written into the stream are not passed on. A null path from insertImage makes Uri.parse
     * throw, which the catch in onActivityResult drops.
     */
    public Uri bitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }



    /**
     * Routes every view registered with this listener by id. Add buttons call showPanel before
     * setting pendingSticker, because showPanel clears it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.llAdmore) {
            showPanel(1);
            logoLauncher.launch(new Intent(activity, LogoActivity.class));

        } else if (id == R.id.llAdText) {
            // The add-text button uses tab -22, which opens the input and highlights the text
            // tool.
            showPanel(2);
            onToolSelected("Add Text", -22);
            applySaveIconMode("Tick");
            pendingSticker = true;
        } else if (id == R.id.llAdBackground) {
            showPanel(3);
            // The background button opens the image list without marking a pending sticker, since
            // a background is not a sticker.
            onToolSelected("Images", -1);
            applySaveIconMode("Tick");

        } else if (id == R.id.llAdShapes) {
            showPanel(4);
            onToolSelected("Add Shape", -1);
            applySaveIconMode("Tick");
            pendingSticker = true;
        } else if (id == R.id.llAdLogo) {
            logoLauncher.launch(new Intent(activity, LogoActivity.class));

        } else if (id == R.id.llAddTemplates) {
            templateLauncher.launch(new Intent(activity, AllTemplatesActivity.class));

        } else if (id == R.id.tvSelectAllShhapes) {
            if (shapeImages != null) {
                Intent intent = new Intent(activity, ShapeCategoryActivity.class);
                intent.putParcelableArrayListExtra("shapesimageslist", shapeImages);
                shapesLauncher.launch(intent);

            }

        } else if (id == R.id.iconMinusValue) {
            changeTextSize("Minus");
        } else if (id == R.id.iconPlusValue) {
            changeTextSize("Plus");
        } else if (id == R.id.iconPlusValueShape) {
            changeShapeSize("Plus");
        } else if (id == R.id.iconPlusValueLogo) {
            changeLogoSize("Plus");
        } else if (id == R.id.iconMinusValueShape) {
            changeShapeSize("Minus");
        } else if (id == R.id.iconMinusValueLogo) {
            changeLogoSize("Minus");
        } else if (id == R.id.imageShadowColorText) {
            // Sets the selected text's shadow color while keeping its current radius; no history
            // entry is recorded.
            new AmbilWarnaDialog(activity, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialogView, int colorPicked) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();

                        ShadowProperties shadowProperties = new ShadowProperties();
                        shadowProperties.setColor(colorPicked);
                        shadowProperties.setRadius(textSticker.getShadow().getRadius());
                        textSticker.setShadow(shadowProperties);
                        stickerView.refreshSticker(textSticker);
                        stickerView.invalidate();
                    }
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialogView) {

                }
            }).show();
        } else if (id == R.id.iconBack) {
            onBackIconClick(v);
        } else if (id == R.id.imageTextStrikethrough) {
            applyTextStyle(1);
        } else if (id == R.id.imageTextUnderline) {
            applyTextStyle(2);
        } else if (id == R.id.imageTextItalic) {
            applyTextStyle(3);
        } else if (id == R.id.imageTextBold) {
            applyTextStyle(4);
        } else if (id == R.id.imageTextAlignRight) {
            applyTextStyle(7);
        } else if (id == R.id.imageTextAlignCenter) {
            applyTextStyle(6);
        } else if (id == R.id.imageTextAlignLeft) {
            applyTextStyle(5);
        } else if (id == R.id.imageCopySticker) {
            if (stickerView != null) {
                // Set before duplicating so the add entry is marked as a duplicate; pending redo
                // entries are dropped.
                isDuplicating = true;
                stickerView.duplicateSticker(stickerView.getCurrentSticker(), activity);
                redoList.clear();
                updateRedoState();
            }

        } else if (id == R.id.iconLayer) {
            if (editorView != null) {
                // The layer popup opens only when there are stickers.
                if (stickerView.getStickerCount() > 0) {
                    editorView.showLayersPopup(editorView.layersLabelView);
                } else {
                    AppUtils.showThrottledToast(activity, getString(R.string.please_create_logo_first));
                }
            }

        } else if (id == R.id.llBackgroundCamera) {
            // The camera result comes back under request code 192.
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 192);

        } else {
            try {

                if (id == R.id.llBackgroundGallery) {
                    // The gallery result comes back under request code 5.
                    startActivityForResult(new Intent(
                            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 5);
                } else if (id == R.id.imageRecetWork) {
                    // Reset asks for confirmation only while the tag is "resettrue";
                    // onResetConfirmed does the work.
                    if (resetIcon.getTag().equals("resettrue")) {
                        new AlertDialog.Builder(activity)
                                .setMessage(getString(R.string.areyouwanttoresetyourdesign))
                                .setPositiveButton(android.R.string.yes, this::onResetConfirmed)
                                .setNegativeButton(android.R.string.no, null)
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    } else {
                        AppUtils.showThrottledToast(activity, getString(R.string.design_your_logo));
                    }

                }


            } catch (Exception e) {

            }
        }
    }

    /**
     * Steps the text size bar by one. setProgress clamps to the bar's range and also fires its
     * change listener; no history entry is recorded because no touch tracking happens.
     */
    public final void changeTextSize(String direction) {
        switch (direction) {
            case "Plus":
                textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() + 1);
                applyStickerAdjustment(23, textSizeSeekBar.getProgress());
                break;
            case "Minus":
                textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() - 1);
                applyStickerAdjustment(23, textSizeSeekBar.getProgress());
                break;
        }
    }

    /**
     * Steps the shape size bar by one, in the same way as changeTextSize.
     */
    public final void changeShapeSize(String direction) {
        switch (direction) {
            case "Plus":
                shapeSizeSeekBar.setProgress(shapeSizeSeekBar.getProgress() + 1);
                applyStickerAdjustment(23, shapeSizeSeekBar.getProgress());
                break;
            case "Minus":
                shapeSizeSeekBar.setProgress(shapeSizeSeekBar.getProgress() - 1);
                applyStickerAdjustment(23, shapeSizeSeekBar.getProgress());
                break;
        }
    }

    /**
     * Steps the logo size bar by one, in the same way as changeTextSize.
     */
    public final void changeLogoSize(String direction) {
        switch (direction) {
            case "Plus":
                logoSizeSeekBar.setProgress(logoSizeSeekBar.getProgress() + 1);
                applyStickerAdjustment(23, logoSizeSeekBar.getProgress());
                break;
            case "Minus":
                logoSizeSeekBar.setProgress(logoSizeSeekBar.getProgress() - 1);
                applyStickerAdjustment(23, logoSizeSeekBar.getProgress());
                break;

        }
    }

}
