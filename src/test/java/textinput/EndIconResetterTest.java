/*
 * Checks that EndIconResetter removes a custom end icon from a TextInputLayout, leaving no
 * drawable and no content description.
 */
package textinput;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndIconResetterTest {

    @Test
    public void resetClearsTheEndIcon() {
        // TextInputLayout needs a Material Components theme, so the application context is wrapped
        // in one.
        TextInputLayout layout = new TextInputLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        // A custom icon, a description, and a click listener are all set first, so the reset has
        // something to remove.
        layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        layout.setEndIconDrawable(new ColorDrawable());
        layout.setEndIconContentDescription("clear");
        layout.setEndIconOnClickListener(v -> { });
        assertNotNull(layout.getEndIconDrawable());

        new EndIconResetter(layout).resetEndIcon();

        // Once the reset has run, both the drawable and the content description read back as null.
        assertNull(layout.getEndIconDrawable());
        assertNull(layout.getEndIconContentDescription());
    }
}
