/*
 * Lists searchable categories by name and image and narrows them by name prefix through an Android
 * Filter. allItems keeps the full list and filteredItems holds the one shown. performFiltering
 * scans allItems off the UI thread, and publishResults swaps filteredItems on the UI thread,
 * falling back to the full list when nothing matches. The hosting activity must implement
 * FilterListener, which hears whether a non-blank query found nothing. A tap opens
 * SeeAllTemplatesActivity for the category with the same name and passes its templates through
 * MainActivity's createLogoLauncher.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.MainActivity;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.SeeAllTemplatesActivity;

import androidx.appcompat.app.AppCompatActivity;

import model.TemplateData;

import search.SearchItem;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> implements Filterable {

    public AppCompatActivity context;
    /**
     * Starts as the very same list object as allItems, and is replaced by a new list after each
     * filter that has matches.
     */
    public ArrayList<SearchItem> filteredItems;
    /**
     * Looked up by name on click, so it must contain the categories the search items are named
     * after.
     */
    public List<TemplateData.TemplateCategory> categories;
    public final FilterListener filterListener;
    public ArrayList<SearchItem> allItems;

    public SearchAdapter(AppCompatActivity context, ArrayList<SearchItem> filteredItems, List<TemplateData.TemplateCategory> categories) {
        this.filteredItems = filteredItems;
        allItems = filteredItems;
        this.context = context;
        this.categories = categories;
        // The cast throws ClassCastException unless the activity implements FilterListener.
        filterListener = (FilterListener) context;
    }

    public interface FilterListener {
        /**
         * Receives true only when a query that is not blank matched no item.
         */
        void onSearching(boolean noResults);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        holder.titleText.setText(filteredItems.get(position).getName());
        ImageLoader.load(context, holder.categoryImage, "https://cdn.example/logomaker/" + filteredItems.get(position).getImagePath());
    }
    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
        return new SearchViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {

                // An empty query becomes a single space, so it goes through the prefix scan below
                // rather than the length-zero branch.
                if (constraint.equals("")) {
                    constraint = " ";
                }
                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList matchingItems = new ArrayList<>();
                // Rebuilds the shown list from allItems if it was ever set to null.
                if (filteredItems == null) {
                    filteredItems = new ArrayList<>(allItems);
                }

                if (constraint.length() == 0) {
                    results.count = filteredItems.size();
                    results.values = filteredItems;
                } else {
                    // Both the query and the names are lower-cased, so matching ignores case; for
                    // example, "Lo" matches "logo" and "Love".
                    CharSequence prefixString = constraint.toString().toLowerCase();
                    // The scan runs over allItems, so each query filters the whole list and keeps
                    // every title that starts with the prefix; a blank query matches none and
                    // falls back to the full list.
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i).getName().toLowerCase().startsWith(prefixString.toString())) {
                            // Each match is a new SearchItem that copies only the name and image
                            // path.
                            matchingItems.add(new SearchItem(
                                    allItems.get(i).getName(),
                                    allItems.get(i).getImagePath()
                            ));
                        }
                    }
                    // For example, "zz" with no matches reports true, while "   " trims to empty
                    // and reports false.
                    filterListener.onSearching(matchingItems.isEmpty() && !TextUtils.isEmpty(prefixString.toString().trim()));
                    results.count = matchingItems.size();
                    results.values = matchingItems;
                }
                return results;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {

                // Empty results restore allItems, so the shown list never goes empty; a query with
                // no matches still shows every category.
                if (((ArrayList) results.values).size() > 0) {
                    filteredItems = (ArrayList<SearchItem>) results.values;
                } else {
                    filteredItems = allItems;
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView categoryImage;
        public View container;

        @SuppressLint("NotifyDataSetChanged")
        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.catText);
            container = itemView.findViewById(R.id.container);
            categoryImage = itemView.findViewById(R.id.cat_image);
            // Only the container view is clickable, not the whole item view.
            container.setOnClickListener(v -> onItemClicked(v));

        }

        private void onItemClicked(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (categories.size() > 2 && categories.get(2).items == null && position != 2 && position != 3 && position == 4) {
            }
            Intent intent = new Intent(context, SeeAllTemplatesActivity.class);
            // The category is found by the tapped item's name, so a search item must share its
            // exact name with a category to open that category.
            intent.putExtra("category_name", filteredItems.get(getAdapterPosition()).getName());
            intent.putParcelableArrayListExtra("see_all_templates", (ArrayList) categories.get(findCategoryIndex(filteredItems.get(getAdapterPosition()).getName())).items);
            ((MainActivity) context).createLogoLauncher.launch(intent);

        }

        /**
         * Compares with equals, so case must match exactly; categories with a null name are
         * skipped.
         */
        public final int findCategoryIndex(String categoryName) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).name != null) {
                    if (categories.get(i).name.equals(categoryName)) {
                        return i;
                    }
                }
            }
            // With no name match the first category is used, so an unknown name opens category 0's
            // templates.
            return 0;
        }
    }
}
