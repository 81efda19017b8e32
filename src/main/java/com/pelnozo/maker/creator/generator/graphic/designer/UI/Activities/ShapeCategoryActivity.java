/*
 * Shows a two-column grid of shape images handed over by the launching intent and returns the
 * chosen one to the caller. Row clicks write selectedIndex, the bind step reads it to draw the
 * check mark, and the apply button reads it to build the result. The result is RESULT_OK with the
 * shape's full image address under "shapesImagePath", while the back icon closes without setting a
 * result.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import base.BaseActivity;

import model.Shapes;

import image.ImageLoader;

import java.util.ArrayList;

public class ShapeCategoryActivity extends BaseActivity implements View.OnClickListener{

    public TextView applyShapesView;
    public ArrayList<Shapes.ShapeItem> shapes;
    /**
     * -1 means nothing is picked, and the apply button does nothing until this changes.
     */
    public int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_category);
        try {
            LinearLayout adContainer = findViewById(R.id.banner_container);
            LinearLayout parentAdContainer = findViewById(R.id.llMainAdLayout);

            // Ad unit ID for the banner ad
            String adUnitId = getString(R.string.banner_admob_id);

            View topView = findViewById(R.id.top_view);
            View bottomView = findViewById(R.id.bottom_view);
            setupBanner(adContainer, parentAdContainer, adUnitId, topView, bottomView);

            ImageView iconBack = findViewById(R.id.iconBack);

            iconBack.setOnClickListener(this);

            applyShapesView = findViewById(R.id.tvApplyShapes);
            applyShapesView.setOnClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.recyclerviewShapes);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(layoutManager);

            // Without extras no adapter is attached and the grid stays empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Shared by the adapter and onClick; it is null if the key is missing, and
                // getItemCount then reports zero rows.
                shapes = bundle.getParcelableArrayList("shapesimageslist");
                ShapeAdapter adapter = new ShapeAdapter();
                recyclerView.setAdapter(adapter);
            }
        }catch (Exception e){}
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.iconBack) {
            finish();

        } else if (id == R.id.tvApplyShapes) {
            if (selectedIndex != -1) {
                Intent intent = new Intent();
                // The returned address is built from the same base and path as the thumbnail the
                // user saw.
                intent.putExtra("shapesImagePath", "https://assets.example/logomaker/" + shapes.get(selectedIndex).imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    public class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.recycleritemlogoimages, parent, false);
            return new ShapeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                ShapeViewHolder shapeViewHolder = (ShapeViewHolder) holder;
                // An imagePath of "-1" marks a placeholder entry. It gets a sample background, and
                // its progress bar is forced visible, so onItemClick never accepts it and a tap
                // shows the connection toast instead.
                if (shapes.get(position).imagePath.equals("-1")) {
                    shapeViewHolder.colorLayout.setBackgroundResource(R.drawable.icon_sample_backround_image);
                    shapeViewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    // The bar hides once the image is in, so the item is selectable only then.
                    ImageLoader.load(activity, shapeViewHolder.shapeImage, "https://assets.example/logomaker/" + shapes.get(position).imagePath, shapeViewHolder.progressBar);
                }

                // Set in both branches, because recycled holders keep the state of the row they
                // showed before.
                if (selectedIndex == position) {
                    ((ShapeViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    ((ShapeViewHolder) holder).selectedIcon.setVisibility(View.GONE);

                }
            } catch (Exception e) {
            }
        }
        @Override
        public int getItemCount() {
            // A null or empty list yields zero rows.
            if (shapes != null && shapes.size() > 0) {
                return shapes.size();
            }
            return 0;
        }
        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout colorLayout;
            public ImageView shapeImage;
            public ProgressBar progressBar;
            public ImageView selectedIcon;

            @SuppressLint("NotifyDataSetChanged")
            public ShapeViewHolder(View itemView) {
                super(itemView);
                colorLayout = itemView.findViewById(R.id.llMainRecyclerColorLayout);
                shapeImage = itemView.findViewById(R.id.llBackgroundlayout);
                progressBar = itemView.findViewById(R.id.progressBar);
                selectedIcon = itemView.findViewById(R.id.imageSelected);

                itemView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View v) {
                // A row is selectable only while bound and with its progress bar GONE.
                if (getAdapterPosition() != RecyclerView.NO_POSITION && progressBar.getVisibility() == View.GONE) {
                    selectedIndex = getAdapterPosition();
                    // Redraws every row to move the check mark, where the template screen
                    // refreshes only the old and new rows.
                    ShapeAdapter.this.notifyDataSetChanged();
                    if (applyShapesView.getVisibility() == View.GONE) {
                        applyShapesView.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.showThrottledToast(activity, activity.getString(R.string.please_check_your_internet_connection));
                }
            }
        }
    }
}
