/*
 * Lists sample logo thumbnails, each loaded from a fixed CDN base URL plus the item's imagePath. A
 * tap on a loaded thumbnail first goes through InterstitialAdManager.showAd. Only when that ad
 * flow finishes does it launch CreateLogoActivity through MainActivity's createLogoLauncher,
 * passing the full image URL. Taps while the thumbnail is still loading show a throttled
 * connection toast instead.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.CreateLogoActivity;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.MainActivity;

import app.ads.AdLoadCallback;
import app.ads.AppUtils;
import app.ads.InterstitialAdManager;

import androidx.appcompat.app.AppCompatActivity;

import model.Logos;

import image.ImageLoader;

import java.util.ArrayList;

public class SampleLogoAdapter extends RecyclerView.Adapter<SampleLogoAdapter.LogoViewHolder> {
    /**
     * Held by reference rather than copied, so changes the caller makes show up after a notify.
     */
    public final ArrayList<Logos.LogoCategory.LogoItem> logos;
    public final AppCompatActivity activity;

    public SampleLogoAdapter(AppCompatActivity activity, ArrayList<Logos.LogoCategory.LogoItem> list) {
        this.activity = activity;
        logos = list;
    }

    @Override
    public void onBindViewHolder(LogoViewHolder logoViewHolder, @SuppressLint("RecyclerView") int position) {
        // ImageLoader receives the progress bar, and the click handler reads that bar to tell
        // whether loading has finished.
        ImageLoader.load(this.activity,logoViewHolder.logoImage, "https://cdn.example/logomaker/" + logos.get(position).imagePath, logoViewHolder.progressBar);
    }

    @Override
    public LogoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LogoViewHolder(LayoutInflater.from(activity).inflate(R.layout.sample_logo_thumbnail, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (logos == null || logos.size() <= 0) ? 0 : logos.size();
    }

    public class LogoViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage;
        public ProgressBar progressBar;

        public LogoViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.sample_logo);
            progressBar = itemView.findViewById(R.id.progress);
            itemView.setOnClickListener(v -> onLogoClicked(v));
        }

        private void onLogoClicked(View v) {
            // A visible progress bar means the image has not finished loading, so the tap falls to
            // the toast branch; a missing position does too.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && progressBar.getVisibility() == View.GONE) {
                int position = getAdapterPosition();
                // The launch waits for onAdFinished, so the editor opens only after the
                // interstitial flow ends.
                InterstitialAdManager.getInstance().showAd(activity, new AdLoadCallback() {
                    @Override
                    public void onAdFinished() {
                        // The editor gets "isFromLogo" set to true and the same full URL the
                        // thumbnail was loaded from. The activity must be a MainActivity here, or
                        // the cast throws ClassCastException.
                        Intent intent = new Intent(activity, CreateLogoActivity.class);
                        intent.putExtra("isFromLogo",true);
                        // The position is kept from tap time, so the logo opened is the one tapped.
                        intent.putExtra("logoImagePath", "https://cdn.example/logomaker/" + logos.get(position).imagePath);
                        ((MainActivity) SampleLogoAdapter.this.activity).createLogoLauncher.launch(intent);
                    }
                });

            } else {
                AppUtils.showThrottledToast(activity, activity.getString(R.string.please_check_your_internet_connection));
            }
        }
    }
}
