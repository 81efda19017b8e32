package stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A logo image on the canvas: colour tint, opacity and gradient as Sticker draws them. */
public class LogoSticker extends Sticker {

    private final Context context;

    public LogoSticker(Context context, Drawable drawable) {
        this.context = context;
        // Mutated so that this sticker's tint and alpha do not spread to other users of the
        // drawable.
        this.drawable = drawable.mutate();
    }

    @Override
    public Sticker copy() {
        return copyStateTo(new LogoSticker(context, drawable.getConstantState().newDrawable(context.getResources()).mutate()));
    }
}
