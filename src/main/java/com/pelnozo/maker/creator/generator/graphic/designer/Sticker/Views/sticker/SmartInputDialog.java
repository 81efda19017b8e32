/*
 * Dialog for typing or editing one piece of styled text, opened from a TextStyle and reporting
 * back through a ResultListener. The constructor copies the text, colour, typeface, gravity and
 * decoration flags; onCreate then builds the field from them, wires the two buttons, and loads
 * typefaces from an assets folder plus bundled fonts. Results come as a code with a new TextStyle:
 * 1 from the primary button with non-empty text and the full style, 2 from the secondary button, 3
 * from the back key, the last two carrying only text, colour and typeface. The dialog cannot be
 * cancelled by the back key or an outside touch; only the two buttons close it.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import style.TextStyle;

import app.ads.AppUtils;

import java.io.IOException;

public class SmartInputDialog extends Dialog {
    public EditText inputField;
    public TextView primaryButton;
    public TextView secondaryButton;
    /**
     * Assets folder to list fonts from; null skips asset fonts and uses only the bundled ones.
     */
    public final String fontAssetDir;
    public final String initialText;
    public int textColor;
    public Typeface typeface;
    public int gravity;
    public boolean bold;
    public boolean italic;
    public boolean strikethrough;
    public boolean underline;
    public final String primaryLabel;
    public final String secondaryLabel;
    public ResultListener resultListener;
    /**
     * Starts empty so the length check in onCreate falls back to bundled fonts when the folder is
     * null or cannot be listed.
     */
    public String[] fontAssets = (new String[0]);
    /**
     * Bundled fonts added after any asset fonts; both entries point to the same resource.
     */
    public final int[] defaultFontIds = new int[]{R.font.monteserat, R.font.monteserat};
    /**
     * Filled in onCreate: asset fonts first, then the bundled ones.
     */
    public Typeface[] typefaces = (new Typeface[0]);

    @SuppressLint({"ResourceType"})
    public SmartInputDialog(Context context, TextStyle textStyle, String message, String primaryLabel, String secondaryLabel, ResultListener resultListener) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.fontAssetDir = textStyle.getFontAssetDir();
        this.initialText = textStyle.getText();
        this.textColor = textStyle.getColor();
        this.typeface = textStyle.getTypeface();
        this.gravity = textStyle.getGravity();
        this.bold = textStyle.isBold();
        this.italic = textStyle.isItalic();
        this.underline = textStyle.isUnderline();
        this.strikethrough = textStyle.isStrikethrough();
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.resultListener = resultListener;
    }

    @SuppressLint({"ResourceType"})
    public static void showWithDefaults(Context context, TextStyle textStyle, String message, ResultListener resultListener) {
        // Uses the platform's OK and Cancel strings as the button labels.
        show(context, textStyle, message, context.getString(android.R.string.ok), context.getString(android.R.string.cancel), resultListener);
    }

    @SuppressLint({"ResourceType"})
    public static void showWithDefaultLabels(Context context, TextStyle textStyle, String message, ResultListener resultListener) {
        // Same as showWithDefaults: OK and Cancel labels from the platform.
        show(context, textStyle, message, context.getString(android.R.string.ok), context.getString(android.R.string.cancel), resultListener);
    }

    /**
     * onCreate runs when show is called, so the views and fonts are set up only then.
     */
    public static void show(Context context, TextStyle textStyle, String message, String primaryLabel, String secondaryLabel, ResultListener resultListener) {
        SmartInputDialog dialog = new SmartInputDialog(context, textStyle, message, primaryLabel, secondaryLabel, resultListener);
        dialog.show();
    }

    public final void setButtonsEnabled() {
        this.primaryButton.setEnabled(true);
        this.secondaryButton.setEnabled(true);
    }

    /**
     * Combines the two flags into one Typeface style: bold and italic give BOLD_ITALIC, bold alone
     * gives BOLD, italic alone ITALIC, neither NORMAL.
     */
    public int getTextStyle() {
        if (this.bold && this.italic) {
            return Typeface.BOLD_ITALIC;
        }
        if (this.bold) {
            return Typeface.BOLD;
        }
        return this.italic ? Typeface.ITALIC : Typeface.NORMAL;
    }

    public TranslateAnimation createShakeAnimation() {
        // Moves only along y, from 0 to 20 px; with the cycle interpolator the offset swings
        // between -20 and 20.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 20.0f);
        animation.setDuration(500);
        // Three full up-and-down swings within the 500 ms.
        animation.setInterpolator(new CycleInterpolator(3.0f));
        return animation;
    }

    public void applyGravity() {
        // Needs inputField, so it only works after onCreate has found the view.
        this.inputField.setGravity(this.gravity);
    }

    public void onBackPressed() {
        if (this.resultListener != null) {
            // Reports code 3 with text, colour and typeface only; super is not called, so the
            // dialog stays open after reporting.
            this.resultListener.onResult(3, new TextStyle(this.inputField.getText().toString(), this.textColor, this.typeface));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_smartinput);
        ((TextView) findViewById(R.id.txtTitle)).setText("Add Text");
        this.inputField = findViewById(R.id.smartInput);
        this.inputField.setTextColor(this.textColor);
        // White text gets a black field so it stays readable; every other colour gets a white
        // field.
        if (this.textColor == Color.WHITE) {
            this.inputField.setBackgroundColor(Color.BLACK);
        } else this.inputField.setBackgroundColor(Color.WHITE);
        inputField.setTypeface(this.typeface);

        // With no initial text the field stays empty and shows the hint set below.
        if (this.initialText != null) {
            this.inputField.setText(this.initialText);
        }

        this.primaryButton = findViewById(R.id.btnAction1);
        this.secondaryButton = findViewById(R.id.btnAction2);
        // Both buttons start enabled every time the dialog is created.
        setButtonsEnabled();

        this.primaryButton.setText(this.primaryLabel);
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only zero length counts as empty, so text of just spaces is still accepted.
                if (inputField.getText().length() > 0) {
                    if (resultListener != null) {
                        // Unlike codes 2 and 3, this result carries all decoration flags and
                        // gravity as well as text, colour and typeface.
                        TextStyle textStyle = new TextStyle(inputField.getText().toString(), textColor, typeface);
                        textStyle.setBold(bold);
                        textStyle.setItalic(italic);
                        textStyle.setUnderline(underline);
                        textStyle.setStrikethrough(strikethrough);
                        textStyle.setGravity(gravity);
                        resultListener.onResult(1, textStyle);
                    }
                    // Closes even when no listener is set, so the text is then dropped.
                    SmartInputDialog.this.dismiss();
                } else {
                    // Empty input: shake the field instead of closing
                    inputField.startAnimation(createShakeAnimation());
                }
            }
        });

        // A null label hides the secondary button; the show helpers always pass Cancel, so it
        // shows with them.
        if (this.secondaryLabel != null) {
            this.secondaryButton.setText(this.secondaryLabel);
            this.secondaryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (SmartInputDialog.this.resultListener != null) {
                        // Code 2 carries only text, colour and typeface; bold, italic, underline,
                        // strikethrough and gravity are left out.
                        SmartInputDialog.this.resultListener.onResult(2, new TextStyle(SmartInputDialog.this.inputField.getText().toString(), SmartInputDialog.this.textColor, SmartInputDialog.this.typeface));
                    }
                    // The reset signal is posted only when AppUtils.isEditMode is false.
                    if (!AppUtils.isEditMode){
                        AppUtils.resetToolsEvent.postValue(true);
                    }
                    SmartInputDialog.this.dismiss();
                }
            });
        } else {
            this.secondaryButton.setVisibility(View.GONE);
        }

        // Runs after inputField is assigned above, which applyGravity needs.
        applyGravity();
        // Asset fonts first, then the bundled resource fonts
        if (fontAssetDir != null) {
            try {
                this.fontAssets = getContext().getAssets().list(fontAssetDir);
                int assetLength = fontAssets.length;
                // Sized for assets plus bundled fonts: with 3 asset fonts the array has 5 slots, 0
                // to 2 from assets and 3 to 4 from defaultFontIds at i minus 3.
                typefaces = new Typeface[assetLength + defaultFontIds.length];
                for (int i = 0; i < typefaces.length; i++) {
                    if (i < assetLength) {
                        typefaces[i] = Typeface.createFromAsset(getContext().getAssets(), fontAssetDir + "/" + fontAssets[i]);
                    } else {
                        typefaces[i] = ResourcesCompat.getFont(getContext(), defaultFontIds[i-assetLength]);
                    }
                }
            } catch (IOException e) {
                // On a listing failure fontAssets stays empty, so the check below fills the
                // bundled fonts instead.
                e.printStackTrace();
            }
        }
        // Covers a null folder, a failed listing and an empty folder: in each case only the
        // bundled fonts are loaded.
        if (fontAssets.length == 0) {
            typefaces = new Typeface[defaultFontIds.length];
            for (int i = 0; i < typefaces.length; i++) {
                typefaces[i] = ResourcesCompat.getFont(getContext(), defaultFontIds[i]);
            }
        }

        // The bundled font gets the first hint string; any other typeface gets the English hint.
        if (typeface.equals(ResourcesCompat.getFont(getContext(), R.font.monteserat))) {
            inputField.setHint("\u06cc\u06c1\u0627\u06ba \u0633\u06d2 \u0644\u06a9\u06be\u0646\u0627 \u0634\u0631\u0648\u0639 \u06a9\u0631\u06cc\u06ba\u06d4\u06d4\u06d4");
        } else {
            inputField.setHint("Start typing here...");
        }
        if (bold) {
            // getTextStyle merges both flags, so when bold and italic are both set the call below
            // gives the same style again.
            inputField.setTypeface(this.typeface, getTextStyle());
        }
        if (italic) {
            inputField.setTypeface(this.typeface, getTextStyle());
        }
        if (underline) {
            // XOR flips the flag, so underline turns on only if the field's paint flags did not
            // already have it.
            inputField.setPaintFlags(inputField.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
        }
        if (strikethrough) {
            // Same flip as underline, for the strike-through flag.
            inputField.setPaintFlags(inputField.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        }

        this.setOnDismissListener(
                new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
        // Back key and outside touches no longer cancel; the back key still reaches onBackPressed,
        // which reports code 3.
        this.setCancelable(false);
    }

    /**
     * result is 1 for the primary button, 2 for the secondary button and 3 for the back key.
     */
    public interface ResultListener {
        void onResult(int result, TextStyle textStyle);
    }

}
