/*
 * RelativeLayout that shows a list of CollageCard views and tracks one "handling" card whose
 * border is shown. The cards list is the source of truth: layoutCards removes every child and
 * re-adds each card from the list, giving each a new touch listener, locking it when the collage
 * is fixed or the card is wide, and leaving handlingCard set to the last card. Touches on a card
 * go first to the optional CardTouchListener, then a finger-down makes that card the handling one.
 * addCard appends, notifies, re-lays out and shows the border on the card just added, which after
 * layout is the handling card.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.collageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import multitouch.MultiTouchListener;
import collage.CollageCard;

public class CollageView extends RelativeLayout {

    /**
     * Final and set to false in the constructor, so the check in layoutCards never stops the
     * layout.
     */
    public final boolean layoutDisabled;
    public boolean fixedCollage;
    public CardTouchListener cardTouchListener;
    public List<CollageCard> cards;
    /**
     * The card whose border is shown; null only after a layout of an empty list.
     */
    public CollageCard handlingCard;

    public CollageView(Context context, AttributeSet attrs) {
        // The delegated constructor already calls initialize; running it again here only sets the
        // same splitting flag again.
        this(context, attrs, 0);
        initialize(context);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cards = new ArrayList();
        this.layoutDisabled = false;
        this.fixedCollage = false;
        new Random();
        initialize(context);
    }

    public final void addCardAndNotify(CollageCard card) {
        // Added before the listener is called, so onCardAdded already sees the card in the list.
        this.cards.add(card);
        if (this.cardTouchListener != null) {
            this.cardTouchListener.onCardAdded(card);
        }
    }

    public final void initialize(Context context) {
        // Lets separate fingers go to different cards at once instead of all going to the first
        // touched one.
        setMotionEventSplittingEnabled(true);
    }

    public void addCard(CollageCard card) {
        addCardAndNotify(card);
        // Rebuilding the layout makes the last card, the one just added, the handling card, which
        // is why the next line can show its border without a null check.
        layoutCards();
        this.handlingCard.setShowBorder(true);
    }

    public void clearCards() {
        this.cards.clear();
        // With an empty list the layout removes all children and leaves handlingCard null.
        layoutCards();
    }

    public CollageCard getHandlingCardView() {
        return this.handlingCard;
    }

    public List<CollageCard> getListCards() {
        // Returns the live list; changes made through it show up only after the next layoutCards
        // call.
        return this.cards;
    }

    public void hideHandlingBorder() {
        if (this.handlingCard != null) {
            this.handlingCard.setShowBorder(false);
        }
    }

    public void layoutCards() {
        // Every child is dropped and handlingCard reset, so the loop below is the only thing that
        // decides what is shown.
        removeAllViews();
        this.handlingCard = null;
        if ((!this.cards.isEmpty()) && (!this.layoutDisabled)) {

            for (final CollageCard card : this.cards) {
                // Wide cards fill the view.
                RelativeLayout.LayoutParams  layoutParams = new LayoutParams(card.isWide() ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, card.isWide() ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
                card.setShowBorder(false);
                // Overwritten on each pass, so after the loop this is the last card in the list.
                this.handlingCard = card;
                // Read at layout time, so setFixedCollage must be called before addCard or
                // layoutCards to take effect.
                if (this.fixedCollage)
                {
                    card.setCardLock(true);
                }
                card.setOnMultiTouchListener(new MultiTouchListener()
                {
                    public boolean onTouch(View v, MotionEvent motionEvent)
                    {
                        if (CollageView.this.cardTouchListener != null) {
                            // The outside listener sees every event on a card, including moves and
                            // lifts, before the card's own handling.
                            CollageView.this.cardTouchListener.onCardTouch(v, motionEvent);
                        }

                        // A new touch moves the handling card to the touched one and clears the old border
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
                        {
                            int previousIndex = CollageView.this.cards.indexOf(CollageView.this.handlingCard);
                            CollageView.this.handlingCard = (CollageCard)v;
                            CollageView.this.cards.get(previousIndex).setShowBorder(false);
                        }
                        // After selection is updated, the event goes on to MultiTouchListener's
                        // own handling for the card.
                        return super.onTouch(v,motionEvent);
                    }
                });
                // Wide cards are locked and fitted to the view whether or not the collage is
                // fixed.
                if (card.isWide())
                {
                    card.setCardLock(true);
                    card.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                addView(card,layoutParams);
            }
        }
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only events no card consumed reach the layout itself, so a touch on empty space hides
        // the current border.
        if (this.handlingCard != null) {
            this.handlingCard.setShowBorder(false);
        }
        return super.onTouchEvent(event);
    }

    public void setFixedCollage(boolean fixedCollage) {
        // Does not re-lay out; existing cards keep their lock state until layoutCards runs again.
        this.fixedCollage = fixedCollage;
    }

    /**
     * Looks up the old card's index before the swap, so the previous card loses its border and the
     * new one gains it; with no previous card in the list there is no border to clear.
     */
    public void setHandlingCardView(CollageCard card) {
        // Picking the card that is already handling changes nothing, so its border stays as it is.
        if (card != this.handlingCard) {
            int previousIndex = this.cards.indexOf(this.handlingCard);
            this.handlingCard = card;
            this.handlingCard.setShowBorder(true);
            if (previousIndex != -1) this.cards.get(previousIndex).setShowBorder(false);
        }
    }

    public void setOnCardTouchListener(CardTouchListener listener) {
        // One listener at a time; a new one replaces the old.
        this.cardTouchListener = listener;
    }

    /**
     * onCardAdded fires from addCardAndNotify, and onCardTouch fires for every motion event on any
     * card.
     */
    public interface CardTouchListener {
        void onCardAdded(CollageCard card);

        void onCardTouch(View view, MotionEvent event);
    }
}
