/*
 * Clears the end icon's click listener, drawable and content description on the wrapped
 * TextInputLayout when resetEndIcon runs.
 */
package textinput;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconResetter extends EndIconDelegate {

    public EndIconResetter(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void resetEndIcon() {
        layout.setEndIconOnClickListener(null);
        layout.setEndIconDrawable(null);
        layout.setEndIconContentDescription(null);
    }
}
