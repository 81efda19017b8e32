/*
 * Builds a vertical tray of logo categories. Each Logos.AdItem entry becomes a native ad row, and
 * every other entry becomes a titled row holding its own horizontal strip of sample logos.
 * getItemViewType maps entries to view type 2 or 1, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. All ad rows share one load state: adRequestPending,
 * adLoaded and nativeAdView are set by the first ad bind and its callback, then read by later
 * binds. Clicking a category row opens the see-all screen for that category through the host
 * MainActivity's launcher.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.MainActivity;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.SeeAllLogoActivity;

import app.ads.NativeAdManager;
import image.ImageLoader;
import model.Logos;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical tray of logo categories. Ad placeholders are ad slots, not categories, so they are
 * never shown as categories.
 */
public class CategoryTrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds both categories and ad placeholders, and positions index straight into it.
     */
    public final ArrayList<Logos.LogoCategory> categories;
    public final AppCompatActivity context;

    public NativeAdView nativeAdView;
    public boolean adLoaded;
    /**
     * Stays true until the first ad row is bound. Only that bind sends a request, so every later
     * ad row depends on its result.
     */
    public boolean adRequestPending = true;

    public CategoryTrayAdapter(AppCompatActivity context, List<Logos.LogoCategory> categories) {
        this.context = context;
        // The caller must pass an ArrayList, or this cast throws ClassCastException.
        this.categories = (ArrayList<Logos.LogoCategory>) categories;
    }

    @Override
    public int getItemCount() {
        return (categories != null && categories.size() > 0) ? categories.size() : 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 2) {
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;

            // The flag is cleared before requesting, so another ad row bound before the callback
            // arrives does not request again.
            if (adRequestPending) {
                adRequestPending = false;
                Log.d("TAG", "onBindViewHolder2: request new");
                NativeAdManager.getInstance().loadNativeAd(context, adViewHolder.adContainer, false,
                        new NativeAdManager.NativeAdListener() {
                            @Override
                            public void onNativeAdReady(boolean adLoad, NativeAdView adView, com.google.android.gms.ads.nativead.NativeAd loadedAd) {
                                // The callback's results are kept for later binds. When adLoad is
                                // false, later ad rows are hidden.
                                adLoaded = adLoad;
                                nativeAdView = adView;
                            }
                        });
            } else if (adLoaded) {
                if (nativeAdView != null) {
                    Log.d("TAG", "onBindViewHolder2: filling ad");
                    // The load call is repeated with a no-op listener, so the stored nativeAdView is
                    // not passed in here.
                    NativeAdManager.getInstance().loadNativeAd(context, adViewHolder.adContainer, false,
                            new NativeAdManager.NativeAdListener() {
                                @Override
                                public void onNativeAdReady(boolean adLoad, NativeAdView adView, com.google.android.gms.ads.nativead.NativeAd loadedAd) {

                                }
                            });
                } else {
                    // The loaded flag is set but no view came back, so the slot is collapsed and
                    // takes no space.
                    adViewHolder.adContainer.setVisibility(View.GONE);
                }
            } else {
                adViewHolder.adContainer.setVisibility(View.GONE);
            }

        } else {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;

            holder.title.setText(categories.get(position).name);
            ImageLoader.load(context, holder.icon, "https://assets.example/logomaker/" + categories.get(position).icon);
            // A new horizontal layout manager and SampleLogoAdapter are created on every bind, so
            // a recycled row never keeps the previous category's logos.
            holder.logosRecycler.setHasFixedSize(true);
            holder.logosRecycler.setNestedScrollingEnabled(true);
            holder.logosRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            // The category's items must be an ArrayList for this cast to succeed.
            SampleLogoAdapter logoAdapter = new SampleLogoAdapter(context, (ArrayList<Logos.LogoCategory.LogoItem>) categories.get(position).items);
            holder.logosRecycler.setAdapter(logoAdapter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.ads_layout_item, viewGroup, false));
        } else {
            return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.sample_template_tray, viewGroup, false));
        }

    }

    /**
     * Called for every position by both bind and create. A return of 2 selects the ad layout;
     * anything else selects the category tray layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Ad placeholders show native ads
        return categories.get(position) instanceof Logos.AdItem ? 2 : 1;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;

        public RecyclerView logosRecycler;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text_categoryName);
            TextView seeAll = itemView.findViewById(R.id.text_seeAll);
            icon = itemView.findViewById(R.id.iconRecyclerItem);
            logosRecycler = itemView.findViewById(R.id.recyclerView_templateInCategory);

            itemView.setOnClickListener(this::onCategoryClick);
        }

        private void onCategoryClick(View v) {
            try {
                // The adapter positions are compared with NO_POSITION before indexing, so clicks during
                // layout changes do nothing.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ArrayList<Logos.LogoCategory.LogoItem> seeAllLogos = null;
                    // The loop takes the first category with the same name. If rows 2 and 5 share
                    // a name, both open row 2's logos.
                    String categoryName = categories.get(getAdapterPosition()).name;
                    for (int j = 0; j < categories.size(); j++) {
                        if (categoryName.equals(categories.get(j).name)) {
                            seeAllLogos = (ArrayList<Logos.LogoCategory.LogoItem>) categories.get(j).items;
                            break;
                        }
                    }
                    // The launch casts the context to MainActivity. For any other host the cast
                    // throws, the catch swallows it, and the click does nothing.
                    Intent intent = new Intent(context, SeeAllLogoActivity.class);
                    intent.putExtra("category_name", categoryName);
                    intent.putParcelableArrayListExtra("see_all_logos", seeAllLogos);
                    ((MainActivity) context).createLogoLauncher.launch(intent);
                }
            } catch (Exception ignored) {

            }
        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            // The FrameLayout that the native ad is loaded into, or that is hidden when no ad is
            // available.
            adContainer = view.findViewById(R.id.native_recycler_item_id);
        }
    }


}
