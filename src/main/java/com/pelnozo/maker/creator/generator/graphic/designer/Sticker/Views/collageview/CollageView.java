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

/**
 * Holds collage cards and keeps one of them as the handling card, whose border shows which card is
 * selected.
 */
public class CollageView extends RelativeLayout {

    public final boolean layoutDisabled;
    public boolean fixedCollage;
    public CardTouchListener cardTouchListener;
    public List<CollageCard> cards;
    public CollageCard handlingCard;

    /**
     * Initialize also runs inside the three-argument constructor, so it is called twice here; it
     * only sets a flag, so repeating it is harmless.
     */
    public CollageView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
        initialize(paramContext);
    }

    public CollageView(Context paramContext, AttributeSet attr, int paramInt) {
        super(paramContext, attr, paramInt);
        this.cards = new ArrayList();
        this.layoutDisabled = false;
        this.fixedCollage = false;
        new Random();
        initialize(paramContext);
    }

    public final void addCardAndNotify(CollageCard paramCardView) {
        this.cards.add(paramCardView);
        if (this.cardTouchListener != null) {
            this.cardTouchListener.onCardAdded(paramCardView);
        }
    }

    public final void initialize(Context paramContext) {
        // Lets each card receive its own pointer stream, so cards can be dragged at the same time.
        setMotionEventSplittingEnabled(true);
    }

    public void addCard(CollageCard paramCardView) {
        addCardAndNotify(paramCardView);
        layoutCards();
        // After layoutCards the handling card is the last card in the list, so the card just added
        // is the one that gets the border.
        this.handlingCard.setShowBorder(true);
    }

    public void clearCards() {
        this.cards.clear();
        layoutCards();
    }

    public CollageCard getHandlingCardView() {
        return this.handlingCard;
    }

    public List<CollageCard> getListCards() {
        return this.cards;
    }

    public void hideHandlingBorder() {
        if (this.handlingCard != null) {
            this.handlingCard.setShowBorder(false);
        }
    }

    /**
     * Rebuilds every child view from the list. The handling card ends as the last card, and stays
     * null when the list is empty or layout is disabled.
     */
    public void layoutCards() {
        removeAllViews();
        this.handlingCard = null;
        if ((!this.cards.isEmpty()) && (!this.layoutDisabled)) {

            for (final CollageCard card : this.cards) {
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so wide cards fill the view.
                RelativeLayout.LayoutParams  layoutParams = new LayoutParams(card.isWide() ? -1 : -2, card.isWide() ? -1 : -2);
                card.setShowBorder(false);
                this.handlingCard = card;
                if (this.fixedCollage)
                {
                    card.setCardLock(true);
                }
                card.setOnMultiTouchListener(new MultiTouchListener()
                {
                    public boolean onTouch(View v, MotionEvent motionEvent)
                    {
                        if (CollageView.this.cardTouchListener != null) {
                            CollageView.this.cardTouchListener.onCardTouch(v, motionEvent);
                        }

                        // A new touch moves the handling card to the touched one and clears the old border
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
                        {
                            // Looks up the old handling card before reassigning it, so its border
                            // can be cleared afterwards.
                            int i = CollageView.this.cards.indexOf(CollageView.this.handlingCard);
                            CollageView.this.handlingCard = (CollageCard)v;
                            ((CollageCard)CollageView.this.cards.get(i)).setShowBorder(false);
                        }
                        return super.onTouch(v,motionEvent);
                    }
                });
                // Wide cards are always locked and fitted, whether or not the collage is fixed.
                if (card.isWide())
                {
                    card.setCardLock(true);
                    card.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                addView(card,layoutParams);
            }
        }
    }

    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
    }

    public void onMeasure(int paramInt1, int paramInt2) {
        MeasureSpec.getSize(paramInt1);
        MeasureSpec.getSize(paramInt2);
        super.onMeasure(paramInt1, paramInt2);
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (this.handlingCard != null) {
            this.handlingCard.setShowBorder(false);
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    public void setFixedCollage(boolean paramBoolean) {
        this.fixedCollage = paramBoolean;
    }

    /**
     * Looks up the old card's index before the swap, so the previous card loses its border and the
     * new one gains it; with no previous card in the list there is no border to clear.
     */
    public void setHandlingCardView(CollageCard paramCardView) {
        if (paramCardView != this.handlingCard) {
            int i = this.cards.indexOf(this.handlingCard);
            this.handlingCard = paramCardView;
            this.handlingCard.setShowBorder(true);
            if (i != -1) ((CollageCard)this.cards.get(i)).setShowBorder(false);
        }
    }

    public void setOnCardTouchListener(CardTouchListener paramCardTouchListener) {
        this.cardTouchListener = paramCardTouchListener;
    }

    public interface CardTouchListener {
        void onCardAdded(CollageCard paramCardView);

        void onCardTouch(View paramView, MotionEvent paramMotionEvent);
    }
}
