/*
 * Shows template categories as a strip of name tabs, giving each TemplateData.AdItem entry a
 * collapsed placeholder row. View type 1 marks a category and -1 marks an ad, and both creation
 * and binding branch on it, so every list position has a row. Clicking a tab collects that
 * category's templates and starts the see-all templates screen through MainActivity's
 * createLogoLauncher, passing the category name and the template list.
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
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.SeeAllTemplatesActivity;

import java.util.ArrayList;
import java.util.List;

import model.TemplateData;

/**
 * Tab strip of template categories. The tray's ad placeholders get hidden rows, so indices stay
 * aligned with the tray's list.
 */
public class TemplateCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<TemplateData.TemplateCategory> categories;
    public final Activity activity;


    public TemplateCategoryAdapter(Activity activity, List<TemplateData.TemplateCategory> categories) {
        this.activity = activity;
        // The caller must supply an ArrayList; the cast throws for any other List.
        this.categories = (ArrayList<TemplateData.TemplateCategory>) categories;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return (categories != null && categories.size() > 0) ? categories.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // View type -1 is used for the ad placeholders, which are kept in the list but never
        // shown.
        if (getItemViewType(position) == 1) {
            TabViewHolder holder = (TabViewHolder) viewHolder;
            holder.titleView.setText(categories.get(position).name);
        } else {
            NullViewHolder nullViewHolder = (NullViewHolder) viewHolder;
            // The null row is set to GONE on every bind, so it stays collapsed even when its
            // holder is reused.
            nullViewHolder.container.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new TabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_tab_item, viewGroup, false));
        } else {
            // Type -1 lands here, and so would any value other than 1.
            return new NullViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.null_item, viewGroup, false));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Ad placeholders are hidden
        return categories.get(position) instanceof TemplateData.AdItem ? -1 : 1;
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
                // Clicks that arrive while the adapter is mid-update have NO_POSITION and do
                // nothing.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        ArrayList<TemplateData.TemplateCategory.TemplateItem> seeAllTemplates = null;
                        // The name lookup takes the first match. With two categories named alike,
                        // tapping the second sends the first one's templates.
                        String categoryName = categories.get(getAdapterPosition()).name;
                        for (int j = 0; j < categories.size(); j++) {
                            if (categoryName.equals(categories.get(j).name)) {
                                // The items list must be an ArrayList of TemplateItem for this
                                // cast to succeed.
                                seeAllTemplates = (ArrayList<TemplateData.TemplateCategory.TemplateItem>) categories.get(j).items;
                                break;
                            }
                        }
                        // The intent goes through MainActivity's launcher, so a host of any other
                        // type makes the cast throw. The catch below turns any such failure into a
                        // silent no-op.
                        Intent intent = new Intent(activity, SeeAllTemplatesActivity.class);
                        intent.putExtra("category_name", categoryName);
                        intent.putParcelableArrayListExtra("see_all_templates", seeAllTemplates);
                        ((MainActivity) activity).createLogoLauncher.launch(intent);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    public class NullViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout container;

        public NullViewHolder(View view) {
            super(view);
            // This uses the same id as the tab layout, so null_item must contain a view with it.
            // Otherwise container is null and binding throws.
            container = view.findViewById(R.id.main_tab_item_layout);
        }
    }
}
