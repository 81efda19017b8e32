/*
 * Tests the gradient shader endpoint geometry and the gradient swatch list's selection. For a 100
 * by 100 box the first test checks how the start and end points follow the angle. The second test
 * lays out a real RecyclerView, clicks swatches, and checks what the listener receives and which
 * gradient is marked selected. GradientAdapter keeps its selection in static fields, so that test
 * puts them back before it ends.
 */
package gradient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradientTest {

    @Test
    public void endpointsRunAlongTheAngleAndStartInsideTheBounds() {
        // Any two colors will do, because only the endpoints are checked, never the colors.
        int[] colors = {Color.RED, Color.BLUE};
        // For a 100 by 100 box the gradient runs the full diagonal, 100 × √2 ≈ 141.42, so at 0°
        // the end point lies past the right edge.
        float diagonal = (float) Math.sqrt(2) * 100;
        // The array is read as {startX, startY, endX, endY}, and 0° runs from the top-left corner
        // straight to the right.
        assertArrayEquals(new float[]{0, 0, diagonal, 0},
                new GradientShaderFactory(0.0, colors, null).computeEndpoints(100, 100), 0.01f);
        // At 180° the start moves to the right edge (x = 100) and the end runs left to 100 −
        // 141.42 ≈ −41.42.
        float[] back = new GradientShaderFactory(180.0, colors, null).computeEndpoints(100, 100);
        assertEquals(100, back[0], 0.01f);
        assertEquals(100 - diagonal, back[2], 0.01f);
        // At 270° the start sits on the bottom edge (y = 100) and the end runs upward to about
        // −41.42.
        float[] up = new GradientShaderFactory(270.0, colors, null).computeEndpoints(100, 100);
        assertEquals(100, up[1], 0.01f);
        assertEquals(100 - diagonal, up[3], 0.01f);
    }

    @Test
    public void pickingASwatchTellsTheListenerAndMovesTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradientShaderFactory[] picked = new GradientShaderFactory[1];
        int[] pickedType = {-1};
        GradientAdapter adapter = new GradientAdapter((gradient, type) -> {
            picked[0] = gradient;
            pickedType[0] = type;
        });
        // The listener's type argument is expected to equal this static value, 1, in the assertion
        // below.
        GradientAdapter.selectedType = 1;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        // The list is 2000 pixels wide so that positions 1 and 2 are laid out;
        // findViewHolderForAdapterPosition gives null for items that aren't bound.
        activity.setContentView(list, new FrameLayout.LayoutParams(2000, 300));
        list.measure(2000, 300);
        list.layout(0, 0, 2000, 300);
        assertTrue(adapter.getItemCount() > 2);

        GradientAdapter.GradientViewHolder second = (GradientAdapter.GradientViewHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(second.swatch.getBackground() instanceof ShapeHolderDrawable);
        second.swatch.performClick();
        // Runs whatever the click posted to the main looper before the listener's results are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adapter.gradients.get(1), picked[0]);
        assertEquals(1, pickedType[0]);
        assertTrue(adapter.gradients.get(1).isSelected());

        ((GradientAdapter.GradientViewHolder) list.findViewHolderForAdapterPosition(2)).swatch.performClick();
        // Measuring and laying out again rebinds the holders, so position 1 shows its unselected
        // background.
        list.measure(2000, 300);
        list.layout(0, 0, 2000, 300);
        assertFalse(adapter.gradients.get(1).isSelected());
        assertTrue(adapter.gradients.get(2).isSelected());
        GradientAdapter.GradientViewHolder first = (GradientAdapter.GradientViewHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(first.cardLayout.getBackground() instanceof ColorDrawable);
        // The selection is static and would carry into other tests, so it is cleared here.
        adapter.gradients.get(2).setSelected(false);
        GradientAdapter.selectedPosition = -1;
    }
}
