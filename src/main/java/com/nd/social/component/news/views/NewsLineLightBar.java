/*
 * Draws a row of small line drawables side by side, with one of them replaced by a highlight
 * drawable, like a page indicator. setLines supplies the drawables and their sizes and requests
 * layout. onMeasure then centers both kinds of line vertically, and updateBar picks which index is
 * highlighted and redraws. Lines are packed from the left edge with a fixed gap, and the
 * highlighted one may be wider than the rest.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.social.nnv.library.util.DisplayUtil;

public class NewsLineLightBar extends View {
    private int width;
    private int height;

    /** 普通色线条 */
    private Drawable[] lines;
    /** 高亮色线条 */
    private Drawable hlLine;


    private int pos;
    private int lineHeight;
    private int lineWidth;
    private int lineTop;

    private int hlLineHeight;
    private int hlLineWidth;
    private int hlLineTop;

    /** 线条的padding */
    private int linebarPadding;

    /** 线条绘制区宽度 */
    private int drawWidth;
    private float distanceScale;
    private int left;
    private int size;


    public NewsLineLightBar(Context context) {
        super(context);
        init(context);
    }

    public NewsLineLightBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsLineLightBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context){
        // Gap between neighbouring lines: 2dp converted to pixels.
        linebarPadding = DisplayUtil.dip2px(context, 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // These tops depend on the heights set by setLines, which is why setLines requests a new
        // layout. For example, height 20 and lineHeight 4 give lineTop 8.
        lineTop = (height - lineHeight) / 2;
        hlLineTop = (height - hlLineHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(lines == null || lines.length <= 0 || width <= 0 || height <= 0)
            return;

        // Every normal line takes the intrinsic width of the first drawable.
        int lineWidth = lines[0].getIntrinsicWidth();

        int left = 0;
        int right = 0;
        for(int i=0; i<lines.length; i++){
            if(i == 0){
                left = 0;
            }else{
                // Each line starts one gap after the previous right edge. With normal width 10,
                // highlight width 20, gap 4 and pos 1, the lines span 0–10, 14–34 and 38–48.
                left = right + linebarPadding;
            }

            // If pos matches no index, every line is drawn in the normal style.
            if(pos == i){
                hlLine.setBounds(left, hlLineTop, left + hlLineWidth, hlLineTop + hlLineHeight);
                hlLine.draw(canvas);
                right = left + hlLineWidth;
            }else{
                lines[i].setBounds(left, lineTop, left + lineWidth, lineTop + lineHeight);
                lines[i].draw(canvas);
                right = left + lineWidth;
            }
        }
    }

    public void setLines(Drawable[] lines, Drawable hlLine){
        if(lines == null || lines.length <= 0)
            return;

        // Copies the references into a new array, so later changes to the caller's array do not
        // change what is drawn.
        this.lines = new Drawable[lines.length];
        for(int i=0; i<lines.length; i++){
            this.lines[i] = lines[i];
        }
        lineHeight = lines[0].getIntrinsicHeight();
        lineWidth = lines[0].getIntrinsicWidth();

        this.hlLine = hlLine;
        if(this.hlLine == null)
            this.hlLine = lines[0];
        hlLineHeight = this.hlLine.getIntrinsicHeight();
        hlLineWidth = this.hlLine.getIntrinsicWidth();

        // Full row width: n-1 normal lines, one highlight line and n-1 gaps.
        drawWidth = lineWidth * (lines.length - 1) + hlLineWidth + linebarPadding * (lines.length - 1);

        requestLayout();
        invalidate();
    }

    /**
     * 高亮指定位置的线条
     */
    public void updateBar(int pos){
        this.pos = pos;
        invalidate();
    }

}
