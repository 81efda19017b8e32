package textinput;

import com.google.android.material.textfield.TextInputLayout;

/** Manages the end icon of one TextInputLayout. */
public abstract class EndIconDelegate {

    /**
     * The single layout whose end icon this delegate handles, fixed at construction.
     */
    public final TextInputLayout layout;

    public EndIconDelegate(TextInputLayout layout) {
        this.layout = layout;
    }

    public abstract void resetEndIcon();
}
