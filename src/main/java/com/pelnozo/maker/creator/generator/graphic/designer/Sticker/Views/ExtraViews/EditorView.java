/*
 * A FrameLayout editor that inflates a layout holding a collage layer (CollageView) and a sticker
 * layer (StickerView), links the two, and forwards their touches and events to an optional
 * EditorViewListener. The constructor reads the XML flags, inflates the layout and then calls
 * initViews to look up the child views, so every other method depends on those lookups. Touching a
 * card clears the sticker selection, and touching or adding a sticker hides the card's border. A
 * layers popup lists the stickers and reorders them by drag through the shared itemTouchHelper.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.ExtraViews;

import listeners.EditorViewListener;
import listeners.LayersAdapterListener;
import listeners.OnStickerOperationAdapter;
import listeners.OnStickerViewListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import collage.CollageCard;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.collageview.CollageView;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.SmartInputDialog;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.StickerView;

import popup.PopupHelper;

import style.TextStyle;

import stickers.LayerTouchCallback;
import stickers.LayersAdapter;
import stickers.TextProperties;
import stickers.Sticker;
import stickers.TextSticker;

import java.io.File;

public class EditorView extends FrameLayout {

    /**
     * Holds the uptimeMillis of the latest sticker-view touch or card touch-up; the sticker touch
     * handler compares against it.
     */
    public long lastTouchTime = 0L;

    /**
     * In milliseconds: two sticker-view touches at 5000 and 5120 differ by 120, which is below 200
     * and so counts as a quick repeat.
     */
    public int doubleTapInterval = 200;

    /**
     * Read once from editorBgLabel; when false, initViews hides the background label.
     */
    public final boolean showBgLabel;

    /**
     * Read from editorLayersLabel; when false the label is hidden, but its count text and blink
     * are still updated whenever a sticker is added or deleted.
     */
    public final boolean showLayersLabel;

    /**
     * Starts from editorCardTouched and becomes true once a card is added; nothing here sets it
     * back to false.
     */
    public boolean cardTouched;

    /**
     * Replaced in each showLayersPopup call and null before the first popup, so drag starts rely
     * on a popup having been built.
     */
    public ItemTouchHelper itemTouchHelper;

    public CollageView collageView;

    public StickerView stickerView;

    public TriangleLabelView layersLabelView;

    /**
     * Optional; every call site checks it for null first, so passing null simply stops the
     * forwarding.
     */
    public EditorViewListener editorViewListener;

    public EditorView(Context context, AttributeSet attr) {
        super(context, attr);
        // This listener instance is created but never used
        new LayersAdapterListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                collageView.layoutCards();
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        };
        TypedArray attributes = null;
        try {
            attributes = context.obtainStyledAttributes(attr, R.styleable.EditorView);
            cardTouched = attributes.getBoolean(R.styleable.EditorView_editorCardTouched, false);
            showBgLabel = attributes.getBoolean(R.styleable.EditorView_editorBgLabel, false);
            showLayersLabel = attributes.getBoolean(R.styleable.EditorView_editorLayersLabel, false);
            attributes.getBoolean(R.styleable.EditorView_editorLayersClickable, false);
            attributes.getBoolean(R.styleable.EditorView_editorLayersGrid, false);
            attributes.getBoolean(R.styleable.EditorView_editorBgGrid, false);
            attributes.getBoolean(R.styleable.EditorView_editorGridLines, false);
            attributes.getBoolean(R.styleable.EditorView_editorBgClickable, false);

            // attachToRoot is true, so the children become children of this view; initViews finds
            // them by id here and needs this step first.
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.layout_editor_view, this, true);

            // Runs after the flags are read, because initViews decides label visibility from
            // showBgLabel and showLayersLabel.
            initViews();

        } finally {
            // The finally block recycles the TypedArray even if inflation throws, since arrays
            // from obtainStyledAttributes must be returned after use.
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    /**
     * Any format other than exactly "JPG" (case-sensitive) saves as PNG.
     */
    public void saveImage(File file, String format) {
        if (format.equals("JPG")) {
            // Both branches hide the collage card's selection border before writing the file and
            // notify the listener only after saveToFile returns.
            collageView.hideHandlingBorder();
            // JPEG has no alpha channel, so a missing background becomes opaque white; the white
            // stays on the sticker view after saving until reset clears it.
            if (stickerView.getBackground() == null) {
                stickerView.setBackground(new ColorDrawable(Color.WHITE));
            }
            stickerView.saveToFile(file, Bitmap.CompressFormat.JPEG);

            if (editorViewListener != null) {
                // on image exported
                editorViewListener.onSaved(file.getAbsolutePath());
            }
        } else {
            // PNG keeps transparency, so the background is left as it is.
            collageView.hideHandlingBorder();
            stickerView.saveToFile(file, Bitmap.CompressFormat.PNG);

            if (editorViewListener != null) {
                // on image exported
                editorViewListener.onSaved(file.getAbsolutePath());
            }
        }

    }

    /**
     * Being final, subclasses cannot replace this wiring; it looks children up on this view, so it
     * needs the layout to be inflated already.
     */
    public final void initViews() {
        TriangleLabelView bgLabelView = findViewById(R.id.bgLabelView);
        if (showBgLabel) {
            bgLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            bgLabelView.setVisibility(GONE);
        }

        PixelGridView pixelGridView = findViewById(R.id.pixelGridView);

        layersLabelView = findViewById(R.id.layersLabelView);
        if (!showLayersLabel) {
            layersLabelView.setVisibility(GONE);
        }

        stickerView = findViewById(R.id.stickerView);
        stickerView.init();

        // Field initializers run before the constructor body, so stickerOperationListener and
        // layersAdapterListener already exist when this runs from the constructor.
        stickerView.setOnStickerOperationListener(stickerOperationListener);
        stickerView.setOnStickerViewListener(new OnStickerViewListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (editorViewListener != null) {
                    editorViewListener.onTouch(motionEvent);
                }
                // uptimeMillis is monotonic and ignores wall-clock changes, so the difference with
                // lastTouchTime stays meaningful.
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - lastTouchTime < doubleTapInterval) {
                    if (showBgLabel) {
                    }
                }
                // Updated on every call, whatever the event's action, so the interval is measured
                // from the most recent event.
                lastTouchTime = currentTime;

            }
        });

        collageView = findViewById(R.id.collageView);
        collageView.setOnCardTouchListener(new CollageView.CardTouchListener() {
            @Override
            public void onCardAdded(CollageCard cardView) {
                // Latches true on the first added card.
                if (!cardTouched) {
                    cardTouched = true;
                }
            }

            @Override
            public void onCardTouch(View view, MotionEvent event) {
                // Clearing the handling sticker deselects any sticker when a card is touched, so
                // the two layers don't show a selection at once.
                stickerView.setHandlingSticker(null);

                if (editorViewListener != null) {
                    editorViewListener.onTouch(event);
                }

                // Only ACTION_UP refreshes the time, so a later sticker touch is measured from the
                // card tap's release.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    lastTouchTime = SystemClock.uptimeMillis();
                }
            }
        });

    }

    public void clearStickers() {
        stickerView.removeAllStickers();
    }

    public void showLayersPopup(View anchor) {
        // With no stickers there is nothing to list, so no popup is built.
        if (stickerView.getStickerCount() <= 0) {
            return;
        }

        // The content view is built in onViewCreated; showAsDropDown then places the popup under
        // the anchor, offset 0 px sideways and 1 px down.
        PopupHelper.builder().setContentView(getContext(), R.layout.layout_layers_view)
                .setAnimationStyle(R.style.LeftTopPopAnim)
                .setFocusable(true)
                .setOnViewCreatedListener(new PopupHelper.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(View view, PopupHelper mPopWindow) {
                        RecyclerView rvLayers = view.findViewById(R.id.recyclerView);

                        // layersAdapterListener redraws the sticker view after each move, so a
                        // reorder in the list shows on the canvas.
                        LayersAdapter mLayersAdapter = new LayersAdapter(stickerView.getStickers(), layersAdapterListener, rvLayers);
                        mLayersAdapter.setOnLayerClickListener(new LayersAdapter.OnLayerClickListener() {

                            @Override
                            public void onStickerClick(Sticker sticker) {
                                // The chosen layer becomes the sticker view's handling sticker and
                                // is then reported to the listener.
                                stickerView.setHandlingSticker(sticker);

                                if (editorViewListener != null) {
                                    editorViewListener.onStickerSelected(sticker);
                                }
                            }

                            @Override
                            public void onBackgroundClick(boolean bg) {

                            }

                            @Override
                            public void onBackgroundSelected(boolean bg) {
                                // Selecting the background clears the sticker selection.
                                stickerView.setHandlingSticker(null);
                            }


                        });

                        LayerTouchCallback callback = new LayerTouchCallback(mLayersAdapter);
                        // A new helper per popup overwrites the field, so onStartDrag drives the
                        // helper attached to the latest popup's RecyclerView.
                        itemTouchHelper = new ItemTouchHelper(callback);
                        itemTouchHelper.attachToRecyclerView(rvLayers);
                        rvLayers.setAdapter(mLayersAdapter);
                    }
                })
                .build()
                .showAsDropDown(anchor, 0, 1);
    }

    /**
     * onItemMoved leaves the sticker list alone and only invalidates the sticker view so it
     * redraws.
     */
    public LayersAdapterListener layersAdapterListener = new LayersAdapterListener() {
        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            stickerView.invalidate();
        }

        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            itemTouchHelper.startDrag(viewHolder);
        }
    };


    /**
     * Keeps the layers label count current: delete and add rewrite it with %02d, which pads to two
     * digits, so 7 stickers show "07" and 123 show "123".
     */
    public final OnStickerOperationAdapter stickerOperationListener = new OnStickerOperationAdapter() {
        @Override
        public void onStickerDeleted(Sticker sticker) {
            super.onStickerDeleted(sticker);
            layersLabelView.setSecondaryText(String.format("%02d", stickerView.getStickerCount()));
            // Three pulses in 1000 ms, about 333 ms each.
            layersLabelView.startAnimation(createBlinkAnimation(3, 1000));
        }

        @Override
        public void onStickerTouchedDown(Sticker sticker) {
            super.onStickerTouchedDown(sticker);
            // There may be no handling card, so the null check avoids hiding a border on nothing.
            if (collageView.getHandlingCardView() != null) {
                collageView.getHandlingCardView().setShowBorder(false);
            }
        }

        @Override
        public void onStickerDoubleTapped(Sticker st) {
            Log.d("Hello", "Gotcha");
        }

        @Override
        public void onStickerAdded(Sticker st) {
            super.onStickerAdded(st);
            if (collageView.getHandlingCardView() != null) {
                collageView.getHandlingCardView().setShowBorder(false);
            }
            layersLabelView.setSecondaryText(String.format("%02d", stickerView.getStickerCount()));
            layersLabelView.startAnimation(createBlinkAnimation(3, 1000));
        }

    };

    /**
     * Removes the background first (including any white set by a JPG save), then the stickers and
     * cards, and notifies the listener last.
     */
    public void reset() {
        stickerView.setBackground(null);
        stickerView.resetView();
        collageView.clearCards();

        if (editorViewListener != null) {
            editorViewListener.onReset();
        }
    }

    /**
     * Scales about the view's centre (pivot 0.5 relative to self). CycleInterpolator follows a
     * sine, so each cycle goes to 1.2, down to 0.8 and back; with cycles 3 the sine ends at 0, so
     * the view finishes at its normal size.
     */
    public ScaleAnimation createBlinkAnimation(int cycles, long duration) {
        ScaleAnimation blink = new ScaleAnimation(
                1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        blink.setInterpolator(new CycleInterpolator(cycles));
        blink.setDuration(duration);
        return blink;
    }

    /**
     * Does nothing unless the current sticker is a TextSticker; it copies that sticker's own text,
     * color, typeface, font and layout settings into a fresh TextProperties and passes it to
     * updateTextSticker, so the sticker gets its current style again.
     */
    public void applyTextStyle() {

        Sticker currentSticker = stickerView.getCurrentSticker();
        if (currentSticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) currentSticker;

            String text = textSticker.getText();
            int textColor = textSticker.getTextColor();
            Typeface typeface = textSticker.getTypeface();

            TextProperties textOptions = new TextProperties();
            textOptions.setFontsDirectory(stickerView.getFontsDirectoryInAssets());
            textOptions.setFontName(textSticker.getFontName());
            textOptions.setText(text);
            textOptions.setColor(textColor);
            textOptions.setTypeface(typeface);
            textOptions.setAlignment(textSticker.getAlignment());
            textOptions.setLetterSpacing(textSticker.getLetterSpacing());
            textOptions.setShadow(textSticker.getShadow());
            textOptions.setOpacity(textSticker.getOpacity());

            stickerView.updateTextSticker(textOptions);
        }
    }


    /** Asks for a new text; OK adds it to the canvas as a text sticker in the chosen style. */
    public void showAddTextInput() {
        // Starts from empty black text in the default typeface, and the dialog gets the sticker
        // view's fonts directory.
        TextStyle textStyle = new TextStyle("", Color.BLACK, Typeface.DEFAULT);
        textStyle.setFontsDirectory(stickerView.getFontsDirectoryInAssets());
        SmartInputDialog.showWithDefaults(getContext(), textStyle, null, (result, input) -> {
            // The TextSticker is created only when result is 1; any other result adds nothing.
            if (result == 1) {
                stickerView.addSticker(applyInput(new TextSticker(getContext()), input));
            }
        });
    }

    /** Asks for a new text for the current text sticker, starting from its text and style. */
    public void showEditTextInput() {
        // instanceof is false for null, so this also returns when nothing is selected.
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        // The lambda keeps this sticker, so the edit goes to it even if the selection changes
        // while the dialog is open.
        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        TextStyle textStyle = new TextStyle(textSticker.getText(), textSticker.getTextColor(), textSticker.getTypeface());
        textStyle.setFontsDirectory(stickerView.getFontsDirectoryInAssets());
        textStyle.setBold(textSticker.isBold());
        textStyle.setItalic(textSticker.isItalic());
        textStyle.setUnderline(textSticker.isUnderline());
        textStyle.setStrikethrough(textSticker.isStrikethrough());
        SmartInputDialog.showWithDefaults(getContext(), textStyle, null, (result, input) -> {
            if (result == 1) {
                // Edits the existing sticker in place and refreshes it rather than adding a new
                // one.
                stickerView.refreshSticker(applyInput(textSticker, input));
            }
        });
    }

    /**
     * Copies the color, the four text decorations and the typeface from the dialog result, then
     * sets the text last; the value setText returns is what callers add or refresh.
     */
    private static TextSticker applyInput(TextSticker textSticker, TextStyle input) {
        textSticker.setTextColor(input.getColor());
        textSticker.setBold(input.isBold());
        textSticker.setItalic(input.isItalic());
        textSticker.setUnderline(input.isUnderline());
        textSticker.setStrikethrough(input.isStrikethrough());
        textSticker.setTypeface(input.getTypeface());
        return textSticker.setText(input.getText(), true);
    }

    public CollageView getCollageView() {
        return collageView;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void setEditorViewListener(EditorViewListener editorViewListener) {
        this.editorViewListener = editorViewListener;
    }

    public void setFontsDirectory(String dir) {
        stickerView.setFontsDirectoryInAssets(dir);
    }

    /**
     * Returns collageView.getHandlingCardView(), not cardView itself, so the result is the new
     * card only if addCard makes it the handling card.
     */
    public CollageCard getNewCardView() {
        CollageCard cardView = new CollageCard(getContext());
        cardView.setFitScreen(true);

        collageView.addCard(cardView);

        return collageView.getHandlingCardView();
    }

    public OnStickerOperationAdapter getOnStickerOperationAdapter() {
        return stickerOperationListener;
    }

}
