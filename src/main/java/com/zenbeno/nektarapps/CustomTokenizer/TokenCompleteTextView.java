package com.zenbeno.nektarapps.CustomTokenizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Text field that turns completed entries into token chips. Picking a suggestion, or typing a
 * comma, semicolon or leaving the field after some text, replaces the entry with a chip: the view
 * {@link #getViewForObject} gives for the object, drawn in place of its text. The objects are read
 * back from the chips in text order, so deleting a chip's text removes its object too.
 */
public abstract class TokenCompleteTextView<T> extends AppCompatMultiAutoCompleteTextView {

    private Object selectedObject;
    private boolean changingText = false;

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed separator ends the entry being typed.
                int end = s.length();
                if (!changingText && end > 0 && (s.charAt(end - 1) == ',' || s.charAt(end - 1) == ';')) {
                    s.delete(end - 1, end);
                    completeTypedText();
                }
            }
        });
    }

    /** The chip shown for an object. */
    protected abstract View getViewForObject(T object);

    /** The object for typed text that matches no suggestion. */
    protected abstract T defaultObject(String completionText);

    public void addObject(T object) {
        addObject(object, "");
    }

    /**
     * Adds a chip for the object at the end of the field, replacing the text being typed.
     */
    public void addObject(T object, CharSequence originalText) {
        if (object == null) {
            return;
        }
        Editable text = getText();
        int typedStart = typedTextStart();
        changingText = true;
        text.replace(typedStart, text.length(), tokenText(object));
        changingText = false;
        setSelection(getText().length());
    }

    public void addObjects(Collection<T> objects) {
        for (T object : objects) {
            addObject(object);
        }
    }

    /** The objects of the chips, in the order they appear. */
    @SuppressWarnings("unchecked")
    public List<T> getObjects() {
        final Editable text = getText();
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        Arrays.sort(spans, new Comparator<TokenSpan>() {
            @Override
            public int compare(TokenSpan a, TokenSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        List<T> objects = new ArrayList<>();
        for (TokenSpan span : spans) {
            objects.add((T) span.object);
        }
        return objects;
    }

    /** Turns the text typed after the last chip, if any, into a chip of its default object. */
    public void completeTypedText() {
        Editable text = getText();
        String typed = text.subSequence(typedTextStart(), text.length()).toString().trim();
        if (!typed.isEmpty()) {
            addObject(defaultObject(typed), typed);
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        selectedObject = selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void replaceText(CharSequence text) {
        // A picked suggestion becomes a chip of that object (its text only when it is of another kind).
        Object picked = selectedObject;
        selectedObject = null;
        clearComposingText();
        T object;
        try {
            object = picked != null ? (T) picked : defaultObject(text.toString());
        } catch (ClassCastException e) {
            object = defaultObject(text.toString());
        }
        addObject(object, text);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            completeTypedText();
        }
    }

    private int typedTextStart() {
        Editable text = getText();
        int start = 0;
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            start = Math.max(start, text.getSpanEnd(span));
        }
        while (start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == ',')) {
            start++;
        }
        return start;
    }

    private CharSequence tokenText(T object) {
        String label = object.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(TextUtils.isEmpty(label) ? "?" : label);
        builder.setSpan(new TokenSpan(getViewForObject(object), object), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(", ");
        return builder;
    }

    /** Draws a chip view in place of its token's text. */
    private class TokenSpan extends ReplacementSpan {
        final View view;
        final Object object;

        TokenSpan(View view, Object object) {
            this.view = view;
            this.object = object;
        }

        private void measureView() {
            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(maxWidth > 0 ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            measureView();
            if (fm != null) {
                // The line grows to the chip's height, the extra going above the text.
                int height = view.getMeasuredHeight();
                int textHeight = fm.descent - fm.ascent;
                if (height > textHeight) {
                    fm.ascent -= height - textHeight;
                    fm.top = fm.ascent;
                }
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            measureView();
            canvas.save();
            canvas.translate(x, bottom - view.getMeasuredHeight());
            view.draw(canvas);
            canvas.restore();
        }
    }
}
