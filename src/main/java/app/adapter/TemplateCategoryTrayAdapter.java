/*
 * Builds the vertical template list. Each entry of categories is either a TemplateData.AdItem,
 * shown as a native ad slot, or a category shown as a tray holding a horizontal
 * SampleTemplateAdapter. Ad rows share state through adFilled, adNativeView, nativeAd and
 * firstAdRequest. The first ad row bound requests the ad and stores what comes back, and later ad
 * rows read that state to either load into their container or hide it. Tapping a tray opens
 * SeeAllTemplatesActivity with that category's templates through MainActivity's
 * createLogoLauncher.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.MainActivity;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.SeeAllTemplatesActivity;

import app.ui.listeners.EditRequestListener;

import app.ads.NativeAdManager;

import image.ImageLoader;

import model.TemplateData;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of template categories; ad placeholders are native ad slots, every other row is
 * a category tray with a horizontal list of its templates.
 */
public class TemplateCategoryTrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    /**
     * Set from the first load's callback; if it is null, later ad rows hide their container.
     */
    public NativeAdView adNativeView;
    /**
     * Handed to every nested SampleTemplateAdapter, so template taps in any tray reach this same
     * listener.
     */
    public EditRequestListener callback;
    public final ArrayList<TemplateData.TemplateCategory> categories;
    public com.google.android.gms.ads.nativead.NativeAd nativeAd;
    /**
     * Set only by the first load's callback, and stays false until that callback arrives.
     */
    public boolean adFilled;

    public TemplateCategoryTrayAdapter(Activity activity, List<TemplateData.TemplateCategory> list, EditRequestListener listener) {
        this.activity = activity;
        callback = listener;
        // The cast requires the list passed in to be an ArrayList; any other List type throws
        // ClassCastException.
        categories = (ArrayList) list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (categories == null || categories.size() <= 0) ? 0 : categories.size();
    }

    /**
     * Makes only the first ad row bound send the request that fills the shared fields; nothing
     * sets it back to true.
     */
    public boolean firstAdRequest = true;

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows occupy a position in categories, so the placeholder there is never shown as a
        // category.
        if (getItemViewType(position) == 2) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;

            // Ad rows bound before the first callback arrives see adFilled still false and hide
            // their container.
            if (firstAdRequest) {
                firstAdRequest = false;
                Log.d("TAG", "onBindViewHolder: request new");
                NativeAdManager.getInstance().loadNativeAd(activity, adViewHolder.adContainer,false, (adFilled, adView, nativeAd) -> {
                    TemplateCategoryTrayAdapter.this.adFilled = adFilled;
                    TemplateCategoryTrayAdapter.this.adNativeView = adView;
                    TemplateCategoryTrayAdapter.this.nativeAd = nativeAd;
                });
            } else {
                if (adFilled) {
                    if (adNativeView != null) {
                        Log.d("TAG", "onBindViewHolder: filling ad");

                        // The callback here ignores its arguments, so the shared fields keep the
                        // values from the first load.
                        NativeAdManager.getInstance().loadNativeAd(activity, adViewHolder.adContainer, false, (adFilled, nativeAdView,nativeAd) -> {

                        });
                    } else {
                        // The container is hidden when no ad view came back, so the slot takes no
                        // space.
                        adViewHolder.adContainer.setVisibility(View.GONE);
                    }
                } else {
                    adViewHolder.adContainer.setVisibility(View.GONE);

                }
            }
        } else {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

            if (categoryViewHolder != null) {
                categoryViewHolder.categoryNameText.setText(categories.get(position).name);
                ImageLoader.load(activity,categoryViewHolder.categoryIcon,  "https://cdn.example/logomaker/" + categories.get(position).icon);
                categoryViewHolder.templatesRecycler.setNestedScrollingEnabled(true);
                // The horizontal orientation makes each tray scroll sideways inside the vertical
                // list.
                categoryViewHolder.templatesRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                // A new layout manager and adapter are set on every bind, so a recycled tray never
                // keeps the previous category's items. The category's items must be an ArrayList
                // for the cast to succeed.
                categoryViewHolder.templatesRecycler.setAdapter(new SampleTemplateAdapter(activity,(ArrayList) categories.get(position).items, callback));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 2 matches the ad type from getItemViewType, and any other value inflates a category
        // tray.
        if (viewType == 2) {
            return new AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.ads_layout_item, viewGroup, false));
        } else {

            return new CategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.sample_template_tray, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows are the placeholders that the tray inserts for users who see ads.
        if (categories.get(position) instanceof TemplateData.AdItem) {

            // Any entry that is not an AdItem gets type 1 and is bound as a category tray.
            return 2;
        }else {
            return 1;

        }

    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_recycler_item_id);

        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryNameText;
        public ImageView categoryIcon;
        public RecyclerView templatesRecycler;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryNameText = itemView.findViewById(R.id.text_categoryName);
            TextView seeAllText = itemView.findViewById(R.id.text_seeAll);
            categoryIcon = itemView.findViewById(R.id.iconRecyclerItem);
            templatesRecycler = itemView.findViewById(R.id.recyclerView_templateInCategory);
            // The whole row is the click target for opening the full category.
            itemView.setOnClickListener(v -> onSeeAllClicked(v));
        }

        private void onSeeAllClicked(View v) {

            try {
                // NO_POSITION is returned while the row is being removed or relaid out.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ArrayList<TemplateData.TemplateCategory.TemplateItem> dataToSend = null;
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The lookup finds the first category with this name. For example, if rows
                        // 1 and 4 are both named "Sports", tapping row 4 sends row 1's templates.
                        String categoryName = categories.get(getAdapterPosition()).name;
                        for (int i = 0; i < categories.size(); i++) {
                            if (categoryName.equals(categories.get(i).name)) {
                                dataToSend = (ArrayList<TemplateData.TemplateCategory.TemplateItem>) categories.get(i).items;
                                break;
                            }
                        }
                        Intent intent = new Intent(activity, SeeAllTemplatesActivity.class);
                        intent.putExtra("category_name", categoryName);
                        intent.putParcelableArrayListExtra("see_all_templates", dataToSend);
                        ((MainActivity) activity).createLogoLauncher.launch(intent);
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as a null category name or an activity that is not a
                // MainActivity, is only logged, and the tap does nothing.
                Log.d("TAG", "ViewHolder1: " + e.getMessage());
            }
        }
    }
}
