/*
 * A shared base for the screens. In onCreate it stores itself in three fields and gets the
 * AssetViewModel scoped to the activity. setupBanner creates the banner manager, which the
 * lifecycle hooks then pause, resume and destroy. Subclasses must call super.onCreate before
 * reading activity, context or viewModel, which stay null until then.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.assets.AssetViewModel;

import helpers.BannerAdManager;

/** Base of the app's screens: the screen under its several names, its catalogs and its banner. */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity activity;
    public BaseActivity hostActivity;
    public Context context;
    public AssetViewModel viewModel;
    public BannerAdManager bannerAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        hostActivity = this;
        context = this;
        // A ViewModelProvider keyed on the activity returns the same AssetViewModel across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(AssetViewModel.class);
    }

    /** Loads a banner into the container; without an ad the whole ad area is hidden. */
    public void setupBanner(LinearLayout container, LinearLayout mainAdLayout, String adUnitId,
                            View topView, View bottomView) {
        // Each call creates a new manager, and the lifecycle hooks follow only the latest one.
        bannerAdManager = new BannerAdManager();
        bannerAdManager.loadBanner(this, container, mainAdLayout, adUnitId, topView, bottomView);
    }

    @Override
    protected void onPause() {
        // The null checks let screens without a banner use these hooks. Pause runs before super
        // and resume runs after it.
        if (bannerAdManager != null) bannerAdManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAdManager != null) bannerAdManager.resume();
    }

    @Override
    protected void onDestroy() {
        if (bannerAdManager != null) bannerAdManager.destroy();
        super.onDestroy();
    }
}
