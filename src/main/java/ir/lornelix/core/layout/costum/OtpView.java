/*
 * Draws a one-time-code entry box as a row of underlines, one per expected character, with each
 * typed character centred above its own line in place of the normal EditText background. Each
 * constructor calls init, which scales the dp sizes by screen density, builds the line paint and
 * installs an internal click listener and text watcher. onDraw then lays the slots out from the
 * current width, padding and spacing. A caller's click listener is stored and invoked after the
 * cursor moves to the end, and the completion listener receives the text whenever its length
 * becomes maxLength.
 */
package ir.lornelix.core.layout.costum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;

import app.core.base.ui.listener.OtpCompleteListener;

import ir.lornelix.core.R;

public class OtpView extends EditText {

    /**
     * A negative value makes onDraw give each gap the same width as a character slot instead of a
     * fixed dp gap.
     */
    public float spacing = 8; // dp, scaled to pixels in init
    /**
     * Number of slots drawn; init sets it from maxLength once, so changing maxLength afterwards
     * does not change how many slots are drawn.
     */
    public float count = 4f;

    public Paint linePaint;
    public float textOffset = 8f; // dp, scaled to pixels in init
    public float strokeWidth = 2f;

    /**
     * Used here only to set count in init and to decide when the completion listener fires.
     */
    public int maxLength = 4;

    public OtpCompleteListener completeListener;

    public OtpView(Context context) {
        super(context);
        init(context);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnCompliteListener(OtpCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public OnClickListener clickListener;

    /**
     * The listener is kept instead of being passed to super, so the internal listener from init
     * stays installed and calls this one after moving the cursor.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float charSize;
        // Example: with a width of 300px, no padding and 4 slots, negative spacing gives 300/7,
        // about 42.9px per slot, with equal gaps; spacing of 16px gives (300-48)/4 = 63px per
        // slot, starting at 0, 79, 158 and 237.
        if (spacing < 0) {
            charSize = (availableWidth / (count * 2 - 1));
        } else {
            charSize = (availableWidth - (spacing * (count - 1))) / count;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        // Text Width
        Editable text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];
        // Widths are measured once so each character can be centred in its slot; the loop reads
        // textWidths[i] only when i is below the text length.
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        // Characters past the count-th are not drawn, and the baseline sits textOffset pixels
        // above each line.
        for (int i = 0; i < count; i++) {
            canvas.drawLine(startX, bottom, startX + charSize, bottom, linePaint);
            if (getText().length() > i) {
                canvas.drawText(text, i, i + 1,
                        startX + charSize / 2 - textWidths[i] / 2,
                        bottom - textOffset, getPaint());
            }
            if (spacing < 0) {
                startX += charSize * 2;
            } else {
                startX += charSize + spacing;
            }
        }
    }

    public final void init(Context context) {
        final float ds = context.getResources().getDisplayMetrics().density;

        strokeWidth = ds * strokeWidth;

        // The paint is copied from the text paint, so lines start from the same settings before
        // the stroke width and colour are changed; clearing the background leaves only these lines
        // visible.
        linePaint = new Paint(getPaint());
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(getResources().getColor(R.color.success));
        setBackgroundResource(0);

        spacing = ds * spacing;
        textOffset = ds * textOffset;

        count = maxLength;

        // This goes through super to bypass the override above, so a caller's setOnClickListener
        // cannot remove the move-cursor-to-end behaviour.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When tapped, move cursor to end of text
                setSelection(getText().length());
                if (clickListener != null) {
                    clickListener.onClick(v);

                }
            }
        });

        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This fires every time the length equals maxLength, so deleting and retyping the
                // last character calls onComplete again.
                if (editable.length() == maxLength) {
                    if (completeListener != null) completeListener.onComplete(editable.toString());
                }
            }
        });
    }

}
