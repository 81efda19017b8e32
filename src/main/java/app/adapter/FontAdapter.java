/*
 * Lists the font file paths returned by AppUtils.listFontFiles. Each row's text is drawn in the
 * typeface loaded from its own file. Tapping a row stores its index in selectedPosition, passes
 * the path and index to a FontListener, and rebinds all rows so only the chosen row keeps the
 * highlight background.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import listeners.FontListener;
import app.ads.AppUtils;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    public Context context;
    public FontListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until the first click.
     */
    public int selectedPosition = -1;
    public List<String> fonts;

    public FontAdapter(Context context, FontListener listener) {
        this.context = context;
        this.listener = listener;
        this.fonts = AppUtils.listFontFiles(context);
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(context).inflate(R.layout.recycleritemtextfonts, parent, false));
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        try {
            // Resource 0 clears a highlight left on a recycled holder.
            if (selectedPosition == position)
                holder.layout.setBackgroundResource(R.drawable.bg_main_round_font);
            else holder.layout.setBackgroundResource(0);
            // The font file is read again on every bind. If loading throws, the catch keeps
            // whatever typeface the recycled view already had. The row's text itself comes from
            // the layout, not from the file name.
            holder.fontName.setTypeface(Typeface.createFromFile(fonts.get(position)));
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (fonts != null && fonts.size() > 0)
            return fonts.size();
        else
            return 0;
    }


    public class FontHolder extends RecyclerView.ViewHolder {

        public TextView fontName;
        public LinearLayout layout;

        @SuppressLint("NotifyDataSetChanged")
        public FontHolder(View itemView) {
            super(itemView);

            fontName = itemView.findViewById(R.id.tvRecyclerItemFont);
            layout = itemView.findViewById(R.id.llMainRecyclerFontLayout);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            // Unlike the color adapters, a click with no adapter position is not dropped: it falls
            // back to index 0, reports the first font and redraws.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                selectedPosition = getAdapterPosition();
            else selectedPosition = 0;

            if (listener != null)
                listener.onFontSelected(fonts.get(selectedPosition), selectedPosition);

            notifyDataSetChanged();
        }
    }
}
