/*
 * Drives CollageView, CollageCard and PixelGridView under Robolectric with MotionEvents built on
 * the spot: which card is the handling one and shows its border, how a drag moves a card, when
 * cards are locked in place, and how the grid's cell size follows its layout and number of columns
 * and rows.
 */
package collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.ExtraViews.PixelGridView;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.collageview.CollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with no modifier keys held.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void theLastAddedCardHandlesUntilAnotherIsTouched() {
        CollageView collage = new CollageView(context, null);
        CollageCard first = new CollageCard(context);
        CollageCard second = new CollageCard(context);
        collage.addCard(first);
        collage.addCard(second);
        assertEquals(2, collage.getChildCount());
        // Adding a card makes it the handling one, so the second card takes over from the first
        // and only one border shows.
        assertSame(second, collage.getHandlingCardView());
        assertTrue(second.showBorder);
        assertFalse(first.showBorder);

        // A down touch on a card makes it the handling card, moving the border to it.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertSame(first, collage.getHandlingCardView());
        assertTrue(first.showBorder);
        assertFalse(second.showBorder);
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        // The move from (10, 10) to (40, 30) gives a translation of (30, 20), the offset from the
        // down point.
        assertEquals(30, first.getTranslationX(), 0.01f);
        assertEquals(20, first.getTranslationY(), 0.01f);

        collage.setHandlingCardView(second);
        assertTrue(second.showBorder);
        assertFalse(first.showBorder);
        collage.hideHandlingBorder();
        assertFalse(second.showBorder);
    }

    @Test
    public void wideAndFixedCardsAreLockedInPlace() {
        CollageView collage = new CollageView(context, null);
        CollageCard wide = new CollageCard(context);
        wide.setFitScreen(true);
        collage.addCard(wide);
        assertTrue(wide.cardLock);
        // A card set to fit the screen gets MATCH_PARENT width, -1, and is locked.
        assertEquals(-1, wide.getLayoutParams().width);
        wide.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        wide.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50));
        // The drag from (10, 10) to (50, 50) leaves a locked card where it was.
        assertEquals(0, wide.getTranslationX(), 0.01f);

        collage.setFixedCollage(true);
        CollageCard small = new CollageCard(context);
        collage.addCard(small);
        assertTrue(small.cardLock);
        // In a fixed collage even an ordinary card, with WRAP_CONTENT width -2, is added locked.
        assertEquals(-2, small.getLayoutParams().width);
        collage.clearCards();
        assertEquals(0, collage.getChildCount());
        collage.setHandlingCardView(small);
        // setHandlingCardView still shows the border of a card that is no longer a child.
        assertTrue("a card handed over after clearing shows its border", small.showBorder);
    }

    @Test
    public void gridCellsFollowTheViewSizeAndTouchesPassThrough() {
        PixelGridView grid = new PixelGridView(context, null);
        // Before any layout the column count is the screen width in pixels divided by 100.
        int columns = context.getResources().getDisplayMetrics().widthPixels / 100;
        assertEquals(columns, grid.getNumColumns());
        grid.setNumColumns(10);
        grid.setNumRows(4);
        grid.layout(0, 0, 1075, 400);
        // A width of 1075 over 10 columns gives 107 by integer division, and 400 over 4 rows gives
        // 100.
        assertEquals(107, grid.cellWidth);
        assertEquals(100, grid.cellHeight);
        // onTouchEvent answers false, so the grid never consumes a touch and views beneath receive
        // it.
        assertFalse(grid.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
        grid.setNumColumns(0);
        grid.layout(0, 0, 500, 400);
        // With zero columns the new 500 width is not applied, and cellWidth keeps the 107 from the
        // last layout.
        assertEquals(107, grid.cellWidth);
    }
}
