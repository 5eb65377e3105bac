/*
 * Quantity picker built in code from a minus button, a number and a plus button. setTargetNum
 * clamps the value and notifies the listener only when the value changes, and the buttons step it
 * by one through that method. The value starts at 0, so a first setTargetNum that yields 1 or more
 * always notifies.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.util.ToastUtil;

/**
 * 购买数量: "-" 数量 "+", 不少于 1, 不多于上限; 到达上限时再加给出提示。
 */
public class BuyNumCounter extends LinearLayout implements View.OnClickListener {

    public interface OnBuyNumChangeListener {
        void onBuyNumChange(int currentNum);
    }

    private final Button mMinusBtn;
    private final Button mPlusBtn;
    private final TextView mNumTv;
    /**
     * No upper bound until setMax is called.
     */
    private int mMax = Integer.MAX_VALUE;
    private int mTargetNum;
    /**
     * 0 means no hint is shown at the limit.
     */
    private int mHintResWhileMax;
    private OnBuyNumChangeListener mListener;

    public BuyNumCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinusBtn = new Button(context);
        mMinusBtn.setText("-");
        mNumTv = new TextView(context);
        mNumTv.setGravity(Gravity.CENTER);
        mNumTv.setMinEms(2);
        mPlusBtn = new Button(context);
        mPlusBtn.setText("+");
        addView(mMinusBtn);
        addView(mNumTv);
        addView(mPlusBtn);
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
    }

    public void setOnBuyNumChangeListener(OnBuyNumChangeListener listener) {
        mListener = listener;
    }

    public void setMax(int max) {
        // Does not re-clamp the current value. The new limit applies from the next setTargetNum.
        mMax = max;
    }

    public void setHintResWhileMax(int resId) {
        mHintResWhileMax = resId;
    }

    public int getTargetNum() {
        return mTargetNum;
    }

    /**
     * 数量限制在 1 到上限之间 (上限为 0 时为 0), 变化时通知监听者
     */
    public void setTargetNum(int num) {
        // With max 5, num 7 gives 5 and num 0 gives 1. With max 0, any num gives 0.
        int target = Math.max(Math.min(num, mMax), Math.min(1, mMax));
        // The text is rewritten even when the value is unchanged, so a clamped request still
        // resets the display.
        mNumTv.setText(String.valueOf(target));
        if (target != mTargetNum) {
            mTargetNum = target;
            if (mListener != null) {
                mListener.onBuyNumChange(target);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mPlusBtn) {
            // At the limit, plus shows the hint instead of changing the value.
            if (mTargetNum >= mMax) {
                if (mHintResWhileMax != 0) {
                    ToastUtil.show(mHintResWhileMax);
                }
            } else {
                setTargetNum(mTargetNum + 1);
            }
        } else if (v == mMinusBtn) {
            // Minus at 1 asks for 0, which clamps back to 1 and sends no notification.
            setTargetNum(mTargetNum - 1);
        }
    }
}
