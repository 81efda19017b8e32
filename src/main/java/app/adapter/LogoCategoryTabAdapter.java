/*
 * Shows logo categories as a strip of name tabs, where each Logos.AdItem entry gets a collapsed
 * placeholder row instead of a tab. getItemViewType returns 1 for categories and -1 for ads, and
 * both create and bind branch on that value, so list positions map one-to-one onto rows. Clicking
 * a tab finds the category's logos and opens the see-all logo screen through the MainActivity
 * launcher, carrying the category name and its logo list.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.MainActivity;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.SeeAllLogoActivity;

import java.util.ArrayList;
import java.util.List;

import model.Logos;

/**
 * Tab strip of logo categories. It hides the ad placeholders, as the template and tray adapters
 * do.
 */
public class LogoCategoryTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<Logos.LogoCategory> categories;
    public final Activity activity;


    public LogoCategoryTabAdapter(Activity activity, List<Logos.LogoCategory> categories) {
        this.activity = activity;
        // An ArrayList is required here; any other List type makes the cast throw.
        this.categories = (ArrayList<Logos.LogoCategory>) categories;
    }

    @Override
    public int getItemCount() {
        // Ad placeholders are counted too, since they still occupy positions.
        return (categories != null && categories.size() > 0) ? categories.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Ad placeholders are bound as GONE so they take no space.
        if(getItemViewType(position) == 1) {
            TabViewHolder holder = (TabViewHolder) viewHolder;
            holder.titleView.setText(categories.get(position).name);
        } else {
            NullViewHolder nullViewHolder = (NullViewHolder) viewHolder;
            nullViewHolder.container.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1, which here means -1, gets the null item layout.
        if(viewType == 1) {
            return new TabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_tab_item, viewGroup, false));
        } else {
            return new NullViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.null_item, viewGroup, false));
        }
    }


    @Override
    public int getItemViewType(int position) {
       // Ad placeholders are hidden
       return categories.get(position) instanceof Logos.AdItem ? -1 : 1;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public TabViewHolder(View view) {
            super(view);
            final RelativeLayout containerLayout = view.findViewById(R.id.main_tab_item_layout);
            titleView = view.findViewById(R.id.category_name_id);

            view.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            try {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ArrayList<Logos.LogoCategory.LogoItem> seeAllLogos = null;
                    String categoryName = categories.get(getAdapterPosition()).name;
                    // The search returns the first category with this name. That is the clicked
                    // one unless an earlier category has the same name, in which case the earlier
                    // one's logos are sent.
                    for(int j=0; j<categories.size(); j++) {
                        if(categoryName.equals(categories.get(j).name)) {
                            seeAllLogos = (ArrayList<Logos.LogoCategory.LogoItem>) categories.get(j).items;
                            break;
                        }
                    }

                    // If the activity is not a MainActivity, the cast on the launch throws and the
                    // catch turns the click into a no-op.
                    Intent intent = new Intent(activity, SeeAllLogoActivity.class);
                    intent.putExtra("category_name", categoryName);
                    intent.putParcelableArrayListExtra("see_all_logos", seeAllLogos);
                    ((MainActivity) activity).createLogoLauncher.launch(intent);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public class NullViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout container;

        public NullViewHolder(View view) {
            super(view);
            // This looks up the tab layout's id, so null_item must define a view with that id.
            // Otherwise container is null and the bind throws.
            container = view.findViewById(R.id.main_tab_item_layout);
        }
    }
}
