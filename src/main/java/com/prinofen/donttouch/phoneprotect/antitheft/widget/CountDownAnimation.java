package com.prinofen.donttouch.phoneprotect.antitheft.widget;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down in a TextView: startCount, then one less each second down to 1, each number playing
 * the animation; a second after the 1 it hides the view and tells the listener.
 */
public class CountDownAnimation {

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }

    private TextView mTextView;
    private int mStartCount;
    private int mCurrentCount;
    private Animation mAnimation;
    private CountDownListener mListener;
    private Handler mHandler = new Handler();

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            if (mCurrentCount > 0) {
                mTextView.setText(String.valueOf(mCurrentCount));
                if (mAnimation != null) {
                    mTextView.startAnimation(mAnimation);
                }
                mCurrentCount--;
                mHandler.postDelayed(this, 1000);
            } else {
                mTextView.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        mTextView = textView;
        mStartCount = startCount;
    }

    /**
     * The first number is posted, so an animation set right after start() plays on it too.
     */
    public void start() {
        mHandler.removeCallbacks(mCountDown);
        mCurrentCount = mStartCount;
        mTextView.setText("");
        mTextView.setVisibility(View.VISIBLE);
        mHandler.post(mCountDown);
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }
}
