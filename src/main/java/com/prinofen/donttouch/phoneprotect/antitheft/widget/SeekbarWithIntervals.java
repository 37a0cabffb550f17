package com.prinofen.donttouch.phoneprotect.antitheft.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * A SeekBar with one label under each of its positions.
 */
public class SeekbarWithIntervals extends LinearLayout {

    private SeekBar mSeekBar;
    private LinearLayout mLabels;

    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSeekBar = new SeekBar(context);
        mLabels = new LinearLayout(context);
        addView(mSeekBar);
        addView(mLabels);
    }

    /**
     * Positions run from 0 to the number of labels less one.
     */
    public void setIntervals(List<String> intervals) {
        mLabels.removeAllViews();
        for (String interval : intervals) {
            TextView label = new TextView(getContext());
            label.setText(interval);
            label.setGravity(Gravity.CENTER);
            mLabels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mSeekBar.setMax(intervals.size() - 1);
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekBar.setOnSeekBarChangeListener(listener);
    }
}
