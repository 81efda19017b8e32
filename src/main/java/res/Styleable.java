package res;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

/** The attribute sets that the app's own views read. */
public final class Styleable {
    /** EditorView's flags: index 2 shows the background label, 3 the card-touched flag, 7 the layers label. */
    public static final int[] EDITOR_VIEW = R.styleable.EditorView;

    private Styleable() {
    }
}
