/*
 * Builds a transparent PopupWindow that wraps its content, from an inflated layout. The builder
 * collects the layout, animation style, focus flag and a listener. build then creates the window,
 * applies those settings and hands the content view and the window to the listener so their views
 * can be bound.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A PopupWindow built from a layout, which hands its content view to a listener once inflated. */
public class PopupHelper extends PopupWindow {

    public interface OnViewCreatedListener {
        void onViewCreated(View view, PopupHelper popup);
    }

    public static Builder builder() {
        return new Builder();
    }

    private PopupHelper(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background lets only the layout show, and outside touches dismiss the
        // window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public static class Builder {
        private View contentView;
        /**
         * If no style is set, -1 reaches setAnimationStyle, which the platform takes as its
         * default animation.
         */
        private int animationStyle = -1;
        private boolean focusable;
        private OnViewCreatedListener onViewCreatedListener;

        public Builder setContentView(Context context, int layoutId) {
            // The layout is inflated without a parent, so its root's layout size attributes are
            // not applied and the popup wraps the content instead.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOnViewCreatedListener(OnViewCreatedListener listener) {
            this.onViewCreatedListener = listener;
            return this;
        }

        /**
         * setContentView has to be called before build, or the window is created with a null
         * content view.
         */
        public PopupHelper build() {
            PopupHelper popup = new PopupHelper(contentView);
            popup.setAnimationStyle(animationStyle);
            popup.setFocusable(focusable);
            // The listener runs inside build, before the popup is returned or shown.
            if (onViewCreatedListener != null) {
                onViewCreatedListener.onViewCreated(contentView, popup);
            }
            return popup;
        }
    }
}
