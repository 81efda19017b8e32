package image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Loads an image URL or path into an ImageView through Glide. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, ImageView view, String url) {
        // Glide ties this request to the lifecycle of the given context.
        Glide.with(context).load(url).into(view);
    }

    /** The progress bar hides once the image is in; it stays while the image fails to come. */
    public static void load(Context context, ImageView view, String url, ProgressBar progressBar) {
        // Shown before the request starts, since a memory-cached image can arrive inside into()
        // and hide it at once.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // False lets Glide go on to the target's own failure handling; the bar stays
                // visible.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // False lets Glide still set the drawable into the view.
                return false;
            }
        }).into(view);
    }
}
