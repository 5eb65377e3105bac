/*
 * Tab text that changes color when selected and draws an underline along its bottom. initView sets
 * the colors and an optional line drawable, and setSelected swaps the text color and turns the
 * line on or off. onDraw paints the line after the text, using the size worked out by preDraw.
 * setLineVisible can hide the line even on a selected tab.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.social.news.R;
import com.nd.social.nnv.library.util.DisplayUtil;

/**
 *	tab条的item
 */
public class NewsTabItemView extends TextView {
    private Context context;
    /** 水平 padding,默认为0 */
    private static final int lrPadding = 0;
    /**
     * Horizontal inset of the underline in pixels, taken from lrPadding, which is 0.
     */
    private int pdlr;
    private int selectedColor;
    private int defColor;
    private int height;
    private int width;
    private int lineHeight;
    private Drawable lineDrawable;
    /** 是否绘制线条 */
    private boolean isLine;
    private boolean isLineVisible;

    public NewsTabItemView(Context context) {
        super(context);
        init(context);
    }

    public NewsTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        this.context = context;
        pdlr = DisplayUtil.dip2px(context, lrPadding);

        isLineVisible = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!isLineVisible || !isLine)
            return;
        // Falls back to the laid-out size if no measure has been recorded.
        if(width <= 0)
            width = getWidth();
        if(height <= 0)
            height = getHeight();

        if(width <= 0 || height <= 0)
            return;

        preDraw();

        int top = height - lineHeight;
        if(top < 0)
            top = 0;
        lineDrawable.setBounds(pdlr, top, width-pdlr, height);
        lineDrawable.draw(canvas);
    }

    private void preDraw(){
        if(lineDrawable == null)
            lineDrawable = new ColorDrawable(selectedColor);
        if(lineHeight <= 0 && (lineDrawable instanceof BitmapDrawable)){
            lineHeight = lineDrawable.getIntrinsicHeight();
        }
        // If the height is unset, could not be read from a non-bitmap drawable, or is not smaller
        // than the view, a dimension resource is used instead.
        if(lineHeight <= 0 || lineHeight >= height){
            lineHeight = context.getResources().getDimensionPixelOffset(R.dimen.news_cover_bottom_margin);
        }

    }

    public void initView(Drawable lineDrawable, int defColor, int selectedColor){
        // Passing null keeps the current drawable.
        if(lineDrawable != null){
            this.lineDrawable = lineDrawable;
        }
        this.defColor = defColor;
        this.selectedColor = selectedColor;
        setTextColor(defColor);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the underline flag and the text color change; super is not called.
        isLine = selected;
        setTextColor(selected ? selectedColor : defColor);
    }

    public void setLineVisible(boolean isLineVisible){
        this.isLineVisible = isLineVisible;
    }
}
