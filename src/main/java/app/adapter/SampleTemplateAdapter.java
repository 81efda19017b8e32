/*
 * Shows a horizontal strip of template thumbnails for one category tray, each loaded from a CDN
 * base URL plus the item's imagePath. For non-premium users, items from the fourth onward carry a
 * video ad icon. A tap on a loaded thumbnail hands the template's numeric id and its position to
 * the EditRequestListener, which decides what happens next. A tap while the thumbnail is still
 * loading shows a throttled connection toast.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.CreateLogoActivity;

import app.ui.listeners.EditRequestListener;

import app.ads.AppUtils;
import app.ads.PrefsManager;

import model.TemplateData;

import image.ImageLoader;

import java.util.ArrayList;

public class SampleTemplateAdapter extends RecyclerView.Adapter<SampleTemplateAdapter.TemplateViewHolder> {
    public Activity activity;
    public final ArrayList<TemplateData.TemplateCategory.TemplateItem> templates;
    /**
     * May be null; a tap then passes the checks but reports nothing.
     */
    public EditRequestListener callback;

    public SampleTemplateAdapter(Activity activity, ArrayList<TemplateData.TemplateCategory.TemplateItem> list, EditRequestListener listener) {
        this.activity = activity;
        this.templates = list;
        callback = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder vh, @SuppressLint("RecyclerView") int i) {
        ImageLoader.load(activity, vh.thumbnail, "https://cdn.example/logomaker/" + templates.get(i).imagePath, vh.progressBar);
        // PrefsManager is asked on every bind, so a premium change shows on the next rebind. When
        // the user is premium, the icon's visibility is left untouched.
        if (!PrefsManager.getInstance(activity).isPremium()) {
            // Indices 0, 1 and 2 stay free of the icon; index 3 is the first to get it.
            if (i > 2) {
                    vh.videoAdIcon.setVisibility(View.VISIBLE);
            } else {
                    vh.videoAdIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sample_template_thumbnail, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (templates != null && templates.size() > 0) {

            return templates.size();
        } else {
            return 0;
        }
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView videoAdIcon;
        public ProgressBar progressBar;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.sample_logo);
            videoAdIcon = itemView.findViewById(R.id.video_ad_icon);
            progressBar = itemView.findViewById(R.id.progress);
            itemView.setOnClickListener(v -> onTemplateClicked(v));
        }

        private void onTemplateClicked(View v) {
            // A progress bar set to GONE is the sign that the thumbnail finished loading.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && progressBar.getVisibility() == View.GONE) {

                Intent intent = new Intent(activity, CreateLogoActivity.class);
                intent.putExtra("isTemplate",true);
                if (callback != null) {
                    // The id goes through Integer.parseInt, so it must be a decimal integer
                    // string. For example, "42" passes 42, and anything else throws
                    // NumberFormatException.
                    callback.onEditRequested(Integer.parseInt(templates.get(getAdapterPosition()).id), getAdapterPosition());
                }
            } else {
                AppUtils.showThrottledToast(activity, activity.getString(R.string.please_check_your_internet_connection));
            }
        }
    }
}
