package com.prinofen.donttouch.phoneprotect.antitheft.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The passcode pad: a row of four dots, one filled per digit typed, over keys 0 to 9 and a delete
 * key. The listener hears the code after each key.
 */
public class PassCodeView extends LinearLayout implements View.OnClickListener {

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private static final int DIGITS = 4;
    private static final String DELETE = "\u2190";

    private final StringBuilder mText = new StringBuilder();
    private final ImageView[] mDots = new ImageView[DIGITS];
    private final List<TextView> mKeys = new ArrayList<>();
    private int mEmptyDrawable, mFilledDrawable;
    private TextChangeListener mListener;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        for (int i = 0; i < DIGITS; i++) {
            mDots[i] = new ImageView(context);
            mDots[i].setPadding(16, 16, 16, 16);
            dots.addView(mDots[i]);
        }
        addView(dots);

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TextView key = new TextView(context);
            key.setText(keys[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(28);
            key.setPadding(0, 8, 0, 8);
            if (keys[i].length() > 0) {
                key.setOnClickListener(this);
            }
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mKeys.add(key);
        }
    }

    @Override
    public void onClick(View view) {
        String key = ((TextView) view).getText().toString();
        if (key.equals(DELETE)) {
            if (mText.length() > 0) {
                mText.deleteCharAt(mText.length() - 1);
            }
        } else if (mText.length() < DIGITS) {
            mText.append(key);
        }
        showDots();
        if (mListener != null) {
            mListener.onTextChanged(mText.toString());
        }
    }

    private void showDots() {
        for (int i = 0; i < DIGITS; i++) {
            mDots[i].setImageResource(i < mText.length() ? mFilledDrawable : mEmptyDrawable);
        }
    }

    public void reset() {
        mText.setLength(0);
        showDots();
    }

    /**
     * A wrong code shakes the pad and clears it for another try.
     */
    public void setError(boolean error) {
        if (error) {
            TranslateAnimation shake = new TranslateAnimation(0, 24, 0, 0);
            shake.setDuration(400);
            shake.setInterpolator(new CycleInterpolator(3));
            startAnimation(shake);
            reset();
        }
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        mListener = listener;
    }

    public void setTypeFace(Typeface typeface) {
        for (TextView key : mKeys) {
            key.setTypeface(typeface);
        }
    }

    public void setKeyTextColor(int color) {
        for (TextView key : mKeys) {
            key.setTextColor(color);
        }
    }

    public void setEmptyDrawable(int drawable) {
        mEmptyDrawable = drawable;
        showDots();
    }

    public void setFilledDrawable(int drawable) {
        mFilledDrawable = drawable;
        showDots();
    }
}
