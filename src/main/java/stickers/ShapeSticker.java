package stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A shape image on the canvas: colour tint, opacity and gradient as Sticker draws them. */
public class ShapeSticker extends Sticker {

    private final Context context;

    public ShapeSticker(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable.mutate();
    }

    @Override
    public Sticker copy() {
        // The copy gets its own drawable from the constant state, so tinting one leaves the other
        // as it is.
        return copyStateTo(new ShapeSticker(context, drawable.getConstantState().newDrawable(context.getResources()).mutate()));
    }
}
