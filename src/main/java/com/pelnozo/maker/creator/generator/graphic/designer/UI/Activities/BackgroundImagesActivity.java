/*
 * Shows the background images passed in by the caller as a two-column grid and returns the full
 * URL of the one the user picks. The list arrives as a parcelable array list in the launching
 * intent, and the adapter reads it from the activity's backgroundItems field. A row tap stores its
 * index in the shared selectedPosition and reveals the apply button, which turns that index into
 * the result.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import base.BaseActivity;

import model.Backgrounds;

import image.ImageLoader;

import java.util.ArrayList;

public class BackgroundImagesActivity extends BaseActivity implements View.OnClickListener {

    public TextView applyText;
    /**
     * Filled only from the launching intent's extras; stays null when there are none.
     */
    public ArrayList<Backgrounds.BackgroundItem> backgroundItems;
    /**
     * Index into backgroundItems of the picked image, or -1 for none.
     */
    public int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_images);
        try{
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            LinearLayout mainAdLayout = findViewById(R.id.llMainAdLayout);
            setupBanner(bannerContainer, mainAdLayout,  getString(R.string.banner_admob_id), findViewById(R.id.top_view), findViewById(R.id.bottom_view));
            ImageView backIcon = findViewById(R.id.iconBack);
            backIcon.setOnClickListener(this);
            applyText = findViewById(R.id.tvApplyBackground);
            applyText.setOnClickListener(this);

            RecyclerView backgroundsRecycler = findViewById(R.id.recyclerBackgrounds);
            backgroundsRecycler.setLayoutManager(new GridLayoutManager(hostActivity, 2));


            Bundle extras = getIntent().getExtras();

            // Without extras no adapter is set, so the grid stays empty.
            if (extras != null) {
                    backgroundItems = extras.getParcelableArrayList("backgroundsimageslist");
                    backgroundsRecycler.setAdapter(new BackgroundAdapter());
                }
        }catch (Exception e){
        }
    }


    /**
     * Adapter over the outer backgroundItems; it keeps no copy, so row count and contents follow
     * that field.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @SuppressLint("NotifyDataSetChanged")
        public class BackgroundViewHolder extends RecyclerView.ViewHolder {

             public RelativeLayout backgroundLayout;
             public ImageView backgroundImage;
            public ProgressBar progressBar;

            public ImageView selectedIcon;

            public BackgroundViewHolder(View v) {
                super(v);
                this.backgroundLayout = v.findViewById(R.id.llMainRecyclerColorLayout);
                this.backgroundImage = v.findViewById(R.id.llBackgroundlayout);
                this.progressBar = v.findViewById(R.id.progressBar);
                this.selectedIcon = v.findViewById(R.id.imageSelected);
                v.setOnClickListener(view -> onItemClick(view));
            }

            /**
             * Selection needs a loaded image, and rows with the -1 placeholder keep their bar
             * visible, so they always land in the toast branch. notifyDataSetChanged rebinds all
             * rows so that only the new index shows the tick.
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
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(LayoutInflater.from(hostActivity).inflate(R.layout.recycleritembackimageslarge, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Get the data model based on position
            try{
                BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
                // An imagePath of "-1" marks an entry with no image: it gets the sample drawable
                // on the row layout and a bar forced visible, so it can never be picked.
                if (backgroundItems.get(position).imagePath.equals("-1")) {
                    viewHolder.backgroundLayout.setBackgroundResource(R.drawable.icon_sample_backround_image);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    // The bar hides once the image is in, so the item is selectable only then.
                    ImageLoader.load(hostActivity,viewHolder.backgroundImage,"https://assets.example/logomaker/"+backgroundItems.get(position).imagePath, viewHolder.progressBar);
                }
                // Set in both branches because recycled holders keep the tick state of the row
                // they showed before.
                if (selectedPosition == position)
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                else
                    viewHolder.selectedIcon.setVisibility(View.GONE);

            }catch (Exception e){
            }

        }

        @Override
        public int getItemCount() {

            // Count the total of items
            return (backgroundItems != null && backgroundItems.size() > 0) ? backgroundItems.size() : 0;
        }


    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iconBack)
            finish();
        else if (viewId == R.id.tvApplyBackground) {
            // Apply with nothing picked does nothing and the screen stays open. With a pick, the
            // result carries ImagePath as the asset base URL plus the item's imagePath.
            if (selectedPosition != -1) {
                Intent intent = new Intent();
                intent.putExtra("ImagePath","https://assets.example/logomaker/"+backgroundItems.get(selectedPosition).imagePath);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

}
