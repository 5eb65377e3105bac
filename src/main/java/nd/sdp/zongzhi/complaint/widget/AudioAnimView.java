/*
 * Draws a recording waveform animation: one bitmap on the left of a central gap and its copy
 * rotated by 180 degrees on the right, both growing outward toward the view edges. startAnimation
 * runs a worker thread that posts a START message every 100 ms to AnimHandler. Each message
 * advances the shared state (offset, cursor, cycleCount, needWrap) through setMode and invalidates
 * the view, and onDraw renders that state. onMeasure must run before drawing, because it sets the
 * view size, rescales the bitmaps and derives maxOffset and maxCycles. stopAnimation, or the end
 * of the duration, sends STOP, which reports onStop.
 */
package nd.sdp.zongzhi.complaint.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.android.social.audiorecorder.util.common.ImageUtils;

import java.lang.ref.WeakReference;

import nd.sdp.zongzhi.complaint.R;

/**
 * 录音时的音频动画
 */
public class AudioAnimView extends View
{

    /**
     * reverseBitmap is srcBitmap rotated 180 degrees and is drawn on the right side. clipBitmap
     * holds the latest slice cut in drawWaves and is recycled at the end of each frame.
     */
    private Bitmap srcBitmap, reverseBitmap, clipBitmap;// 原图，镜像图，裁剪图
    /**
     * In mode 1, drawWaves sets needWrap once the right side reaches the edge. In mode 0, setMode
     * fast-forwards to that point.
     */
    private int mode = 0;// 1为移动模式，0为静止波纹模式
    private int viewWidth, viewHeight, bitmapWidth, bitmapHeight;// 控件的宽高、图片的宽高
    /**
     * maxOffset is the smaller of bitmapWidth and one side's width, and bounds how far offset
     * grows before it restarts.
     */
    private int maxOffset, speed = 15, gapWidth, yOffset;// 图片偏移量极限、移动速度、左右Bitmap中间的空白区宽度、图片纵向偏移
    /**
     * offset is the width of the growing slice next to the gap and runs 1, 1+speed and so on up to
     * maxOffset. cycleCount is the number of whole copies placed per side, capped at maxCycles.
     * cursor is used only when the bitmap is wider than one side.
     */
    private int cycleCount = 0, maxCycles, offset = 1, cursor = offset;// 循环计数、最多循环次数、左右图宽度、裁剪游标位置
    /**
     * When set, the next draw clears the canvas and resets needWrap, cycleCount and offset instead
     * of drawing waves.
     */
    private boolean clearCanvas;// 清屏
    /**
     * Once true, setMode stops fast-forwarding and each tick moves the content one step. Only a
     * clearing draw sets it back to false.
     */
    private boolean needWrap;// 有尽头了
    /**
     * Built in the field initializer, so messages run on the looper of the thread that constructs
     * the view.
     */
    private AnimHandler handler = new AnimHandler(this);// 用Handler来改变图片数据

    /**
     * Written by stopAnimation and by the worker thread, and read by the worker loop; volatile
     * makes a stop from another thread visible to that loop.
     */
    private volatile boolean running;

    public int waveType = 10;// 动画类型
    private static final int TYPE_SINGLE_LINE = 10;
    private static final int TYPE_DOUBLE_LINE = 11;
    private static final int TYPE_CIRCLE = 12;
    /**
     * Height scale in sevenths used by drawScaled; setModeAndLevel keeps it in 1..7.
     */
    private int level = 1;
    public AnimationObserver animationObserver;
    public AnimationClickListener onAnimationClickListener;
    public VoiceLevelListener voiceLevelListener;


    public AudioAnimView(Context context)
    {
        this(context, null);
    }


    public AudioAnimView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public AudioAnimView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }


    /**
     * The anim_src drawable must be a BitmapDrawable for the cast to work. Without one, a built-in
     * resource is used. Only the raw size is read here; scaling and the rotated copy wait for
     * onMeasure.
     */
    private void loadAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioAnimView);
        Drawable src = a.getDrawable(R.styleable.AudioAnimView_anim_src);
        a.recycle();
        if (src != null) {
            srcBitmap = ((BitmapDrawable) src).getBitmap();
        }
        if (srcBitmap == null) {
            srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.complaint_voice_play_left);
        }
        bitmapWidth = srcBitmap.getWidth();
        bitmapHeight = srcBitmap.getHeight();
    }

    /**
     * 设置动画图片
     *
     * @param context  上下文
     * @param drawable 资源
     */
    public void setCirculateSrc(Context context, int drawable)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        if (bitmap != null) {
            srcBitmap = bitmap;
            // Rescales the new bitmap to the view height, rebuilds the rotated copy and recomputes
            // the limits. Nothing is invalidated, so the change shows on the next draw.
            prepareBitmaps();
        }
    }

    /**
     * 设置动画左右图之间的间隙
     *
     * @param gapWidth 间隙宽度
     */
    public void setGapBtwLeftAndRight(final int gapWidth)
    {
        // Applied from a pre-draw listener, so viewWidth has been set by onMeasure when the gap is
        // checked.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw()
            {
                // The gap must be in [0, viewWidth). The check runs on every pre-draw until the gap
                // is applied, and then the listener is removed. It never cancels the draw pass.
                if (gapWidth < 0) {
                    Log.w("AudioPlayingAnimView", "gapWidth can't be smaller than 0");
                }
                else if (gapWidth >= viewWidth) {
                    Log.w("AudioPlayingAnimView", "gapWidth must be small than the width of this view");
                }
                else {
                    AudioAnimView.this.gapWidth = gapWidth;
                    updateLimits();
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });

    }

    public void setSpeed(final int speed)
    {
        // Deferred like the gap, because the accepted range depends on maxOffset, which is known
        // only after measuring.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw()
            {
                // Values outside 1..maxOffset-1 are ignored and the current speed is kept. This is
                // checked again on every pre-draw until the speed is applied.
                if (speed > 0 && speed < maxOffset) {
                    AudioAnimView.this.speed = speed;
                    updateLimits();
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    /**
     * 停止动画
     */
    public void stopAnimation()
    {
        running = false;
        // 给Handler发一个关闭消息，无论其处于什么状态
        handler.sendEmptyMessage(AnimHandler.STOP);
    }

    /**
     * Each loop sleeps 100 ms and posts START with the remaining time in arg1. For 5000 ms the
     * ticks carry 4900, 4800 and so on down to 0, which AnimHandler reports as 4 down to 0
     * seconds. A zero or negative duration only logs.
     */
    public void startAnimation(final int durationInMilli)
    {
        if (durationInMilli <= 0) {
            Log.w("CirculationBackground", "动画时长必须大于0");
        }
        else {
            running = true;
            new Thread(new Runnable() {
                int elapsed;


                @Override
                public void run()
                {
                    while (elapsed < durationInMilli && running) {// 还在跑的时候
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        elapsed += 100;
                        Message msg = Message.obtain();
                        msg.what = AnimHandler.START;
                        msg.arg1 = durationInMilli - elapsed;
                        // 剩余时长
                        handler.sendMessage(msg);
                    }
                    // 跑完了或者被停止; stopAnimation has already sent STOP when stopped
                    if (running) {
                        running = false;
                        handler.sendEmptyMessage(AnimHandler.STOP);
                    }
                }
            }).start();
        }
    }

    /**
     * 景物归位
     */
    public void reset()
    {
        // Mode 0 without clearing: one step, and after a clear a fast-forward until the content
        // reaches the edge.
        setMode(0, false);
    }

    /**
     * 绘制一帧动画
     */

    public void drawWithLevel(int level)
    {
        setModeAndLevel(0, level, false);
    }

    /**
     * Each call moves the animation one speed step through advance. In mode 0, while needWrap is
     * false, fastForward keeps stepping until the content reaches the edge, so the first frame
     * after a clear already fills the sides. invalidate schedules onDraw, which also applies
     * clearCanvas.
     */
    public void setMode(int mode, boolean clear)
    {
        this.mode = mode;
        this.clearCanvas = clear;
        advance();
        if (this.mode == 0 && !needWrap) {
            fastForward();
        }
        invalidate();
    }


    public void setModeAndLevel(int mode, int level, boolean clear)
    {
        // Out-of-range levels become full height: 0 or 9 both give 7, while 3 stays 3.
        this.level = (level < 1 || level > 7) ? 7 : level;// 1~7之间
        setMode(mode, clear);
    }

    public void setAnimationObserver(AnimationObserver animationObserver)
    {
        this.animationObserver = animationObserver;
    }

    public void setWaveType(int waveType)
    {
        this.waveType = waveType;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // TYPE_CIRCLE draws nothing. TYPE_DOUBLE_LINE draws the same waves with their height
        // scaled to level.
        switch (waveType) {
            case TYPE_SINGLE_LINE:
                drawWaves(canvas, srcBitmap, reverseBitmap);
                break;
            case TYPE_DOUBLE_LINE:
                drawScaled(canvas);
                break;
            case TYPE_CIRCLE:
                break;
            default:
                drawWaves(canvas, srcBitmap, reverseBitmap);
                break;
        }
    }

    /**
     * left is where the growing left slice starts, right is the left edge of the right side, and
     * beyond is the width of one side. With viewWidth 400, gapWidth 20 and offset 31, beyond is
     * 190, left is 159 and right is 210. A bitmap wider than one side is scrolled with cursor. A
     * narrower one is tiled outward as cycleCount whole copies plus a slice of width offset.
     */
    private void drawWaves(Canvas canvas, Bitmap tempSourceBitmap, Bitmap tempSourceBitmapReverse)
    {
        int tempSourceHeight = tempSourceBitmap.getHeight();
        // Centres using the given bitmap's own height, so the shorter bitmaps from drawScaled are
        // centred too.
        int tempYOffset = getMeasuredHeight() / 2 - tempSourceHeight / 2;
        if (clearCanvas) {// 示意图归位了
            // init params
            needWrap = false;
            cycleCount = 0;
            offset = 1;
            // 第一个得松手开了才清屏，clearCanvas就是归位的时候，图片回归初始位置
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
        }
        else {
            int left = viewWidth / 2 - gapWidth / 2 - offset;
            int right = viewWidth / 2 + gapWidth / 2;
            int beyond = viewWidth / 2 - gapWidth / 2;
            // Mode 1 sets needWrap here, once the right slice plus its whole copies would pass
            // viewWidth.
            if (mode == 1 && right + offset + cycleCount * bitmapWidth > viewWidth) {
                // 快要越界了
                needWrap = true;
            }
            // 图片几何重构
            /*
             ** 1步骤，画左图，计算左外图数目m，画最外的一张，2步骤，画右图，计算右外图数目n，画最外的一张，3步骤，重构图片
             */
            if (bitmapWidth > beyond) {// 首先调整宽度，比有空白区域的一半还宽

                // Wide bitmap, left side. While cursor is within one side, only a slice of width
                // offset is shown, ending at the gap. Between beyond and bitmapWidth, a window of
                // width beyond starting at column cursor - beyond fills the whole side.
                if (cursor <= beyond) { // 最外面那张作为第一张
                    clipBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, offset, tempSourceHeight);
                    canvas.drawBitmap(clipBitmap, beyond - offset, tempYOffset, null);
                }
                else if (beyond < cursor && cursor <= bitmapWidth) {
                    clipBitmap = Bitmap.createBitmap(tempSourceBitmap, cursor - beyond, 0, beyond, tempSourceHeight);
                    canvas.drawBitmap(clipBitmap, 0, tempYOffset, null);
                }
                else if (bitmapWidth < cursor && cursor < bitmapWidth + beyond) {
                    clipBitmap = Bitmap.createBitmap(tempSourceBitmap, cursor - beyond, 0, bitmapWidth - cursor
                            + beyond, tempSourceHeight);
                    canvas.drawBitmap(clipBitmap, 0, tempYOffset, null);// 稍有偏移
                    clipBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, cursor - bitmapWidth, tempSourceHeight);
                    canvas.drawBitmap(clipBitmap, bitmapWidth - cursor + beyond, tempYOffset, null);
                }
                // The right side mirrors the left using the rotated copy, with slices placed from
                // x right. With the same numbers, columns 100..149 go to right and columns 0..49
                // go to right + 50.
                if (cursor <= beyond) { // 最外面那张作为第一张
                    clipBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, bitmapWidth - offset, 0, offset,
                            tempSourceHeight);
                    canvas.drawBitmap(clipBitmap, right, tempYOffset, null);
                }
                else if (beyond < cursor && cursor <= bitmapWidth) {
                    clipBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, bitmapWidth - cursor, 0, beyond,
                            tempSourceHeight);
                    canvas.drawBitmap(clipBitmap, right, tempYOffset, null);
                }
                else if (bitmapWidth < cursor && cursor <= bitmapWidth + beyond) {
                    clipBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, bitmapWidth * 2 - cursor, 0, cursor
                            - bitmapWidth, tempSourceHeight);
                    canvas.drawBitmap(clipBitmap, right, tempYOffset, null);// 稍有偏移
                    clipBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, 0, 0, beyond - cursor + bitmapWidth,
                            tempSourceHeight);
                    canvas.drawBitmap(clipBitmap, cursor + right - bitmapWidth, tempYOffset, null);
                }
            }
            else {
                // Narrow bitmap: whole copies step leftward from left, and only those starting
                // inside the view are drawn. m counts them so that the next, partly visible copy
                // can be placed.
                int m = 0;// 左图超过可见范围张数
                for (int i = 1; i <= cycleCount; i++) {// 绘制左边图片
                    if (left - bitmapWidth * i > 0) {
                        m++;
                        canvas.drawBitmap(tempSourceBitmap, left - bitmapWidth * i, tempYOffset, null);
                    }
                }
                clipBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, offset, tempSourceHeight);
                canvas.drawBitmap(clipBitmap, left, tempYOffset, null);
                // The partly visible copy past the left edge is drawn only once needWrap is true.
                if (left - (m + 1) * bitmapWidth < 0 && needWrap) {
                    // leftEdgeWidth is the part of the next copy that is still on screen. With left 150,
                    // bitmapWidth 60 and m 2, the copy would start at -30, so its right 30px are
                    // drawn at x 0.
                    int leftEdgeWidth = bitmapWidth + (left - (m + 1) * bitmapWidth);
                    Bitmap leftEdge = Bitmap.createBitmap(tempSourceBitmap, bitmapWidth - leftEdgeWidth, 0, leftEdgeWidth,
                            tempSourceHeight);
                    // 绘制最左边的图
                    canvas.drawBitmap(leftEdge, 0, tempYOffset, null);
                    if (!leftEdge.isRecycled()) leftEdge.recycle();
                }
                // Whole copies on the right start after the growing slice at right + offset. Only
                // those ending inside viewWidth are drawn and counted in n.
                int n = 0;
                for (int j = 1; j <= cycleCount; j++) { // 绘制右边图片
                    if (right + offset + bitmapWidth * j <= viewWidth) {
                        n++;
                        canvas.drawBitmap(tempSourceBitmapReverse, right + offset + (j - 1) * bitmapWidth, tempYOffset,
                                null);
                    }
                }
                // The growing right slice is made of the last offset columns of the rotated copy.
                clipBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, bitmapWidth - offset, 0, offset,
                        tempSourceHeight);
                canvas.drawBitmap(clipBitmap, right, tempYOffset, null);
                if (right + offset + (n + 1) * bitmapWidth > viewWidth && needWrap) {
                    // rightEdgeWidth is the width left before the right edge. With viewWidth 400, right
                    // 210, offset 20, bitmapWidth 60 and n 2, the next copy would end at 410, so
                    // its first 50px are drawn at x 350.
                    int rightEdgeWidth = bitmapWidth - (right + offset + (n + 1) * bitmapWidth - viewWidth);
                    Bitmap rightEdge = Bitmap.createBitmap(tempSourceBitmapReverse, 0, 0, rightEdgeWidth, tempSourceHeight);
                    // 绘制最右边的图
                    canvas.drawBitmap(rightEdge, viewWidth - rightEdgeWidth, tempYOffset, null);
                    if (!rightEdge.isRecycled()) rightEdge.recycle();
                }
            }
            // 清掉中间的图片
            if (!clipBitmap.isRecycled()) {
                clipBitmap.recycle();
            }
        }
    }


    /**
     * Scaled copies are made for every frame and recycled after drawing, so no frame keeps them.
     */
    private void drawScaled(Canvas canvas)
    {
        Bitmap tempBitmap = zoomToLevel(srcBitmap);
        Bitmap tempBitmapReverse = zoomToLevel(reverseBitmap);
        drawWaves(canvas, tempBitmap, tempBitmapReverse);
        if (!tempBitmap.isRecycled()) tempBitmap.recycle();
        if (!tempBitmapReverse.isRecycled()) tempBitmapReverse.recycle();
    }


    /**
     * Runs on each measure pass: it records the size, centres yOffset and rebuilds the bitmaps and
     * limits for that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        yOffset = getMeasuredHeight() / 2 - bitmapHeight / 2;
        prepareBitmaps();
    }

    /**
     * With speed 15 and maxOffset 60, offset goes 1, 16, 31, 46; then 61 resets to 1 and
     * cycleCount grows by one, up to maxCycles. For wide bitmaps, cursor also moves by speed and
     * drops back by bitmapWidth before it reaches bitmapWidth + beyond.
     */
    private void advance()
    {
        offset += speed;
        final int beyond = viewWidth / 2 - gapWidth / 2;

        if (bitmapWidth > beyond) {
            cursor += speed;
            if (cursor >= bitmapWidth + beyond) {// 超过一定范围，回到中心位置
                cursor -= bitmapWidth;
            }
        }

        if (offset > maxOffset) { // 往复循环
            offset = 1;
            cycleCount++;
            if (cycleCount > maxCycles) { // 不超过最多循环次数
                cycleCount = maxCycles;
            }
        }
    }

    /**
     * 快进
     */
    private void fastForward()
    {
        // Wide bitmaps only move cursor past beyond. Narrow ones recurse through advance, one
        // stack frame per step, until the right slice plus cycleCount copies passes viewWidth;
        // then needWrap is set.
        final int beyond = viewWidth / 2 - gapWidth / 2;
        if (bitmapWidth > beyond) {// 如果图片超过一半
            while (cursor < beyond) {
                cursor += speed;
            }
            needWrap = true;
        }
        else {
            if (viewWidth / 2 + gapWidth / 2 + offset + cycleCount * bitmapWidth > viewWidth) {
                // 不让整个图消失了
                needWrap = true;
            }
            else {
                advance();
                fastForward();
            }
        }
    }

    /**
     * Reads the size of the current srcBitmap, which prepareBitmaps may just have replaced.
     */
    private void refreshBitmapSize()
    {
        // 更新图片尺寸
        bitmapWidth = srcBitmap.getWidth();
        bitmapHeight = srcBitmap.getHeight();
        updateLimits();
    }

    /**
     * 计算在空白以外循环次数
     */
    private void computeCycles()
    {
        // maxCycles is how many whole copies fit in one side. m is the largest offset advance
        // reaches: with maxOffset 60 and speed 15, x is 3 and m is 46. With viewWidth 460, no gap
        // and bitmapWidth 60, beyond is 230 and maxCycles is 3; 230 + 46 + 180 = 456 fits, so
        // maxCycles becomes 4.
        int beyond = viewWidth / 2 - gapWidth / 2;
        maxCycles = beyond / bitmapWidth;
        int x = (maxOffset - 1) / speed;
        int m = speed * x + 1;
        if (bitmapWidth <= viewWidth / 2 - gapWidth / 2) { // 宽度能容纳一张图
            // If the furthest offset plus maxCycles copies does not pass the right edge, one more
            // cycle is allowed. Otherwise the content would never pass the edge and fastForward
            // would not stop.
            if (viewWidth / 2 + m + gapWidth / 2 + maxCycles * bitmapWidth <= viewWidth) {
                maxCycles++;// 往后扩大一次循环
            }
        }
    }

    private void updateLimits()
    {
        int beyond = viewWidth / 2 - gapWidth / 2;
        // With beyond 190, a 60 px bitmap gives 60 and a 250 px bitmap gives 190, so the growing
        // slice never leaves its side.
        maxOffset = bitmapWidth <= beyond ? bitmapWidth : beyond;
        computeCycles();
    }

    private void prepareBitmaps()
    {
        // 高度超出控件时按比例缩小，图片不被拉伸
        if (srcBitmap.getHeight() > viewHeight) {
            // Keeps the aspect ratio: a 120x80 bitmap in a view 40 px high becomes 60x40. After
            // that its height matches viewHeight, so later passes leave it alone unless the view
            // gets shorter.
            int newWidth = (srcBitmap.getWidth() * viewHeight) / (srcBitmap.getHeight());
            srcBitmap = ImageUtils.zoomBitmap(srcBitmap, newWidth, viewHeight);
        }
        // 生成镜像图
        reverseBitmap = ImageUtils.rotateBitmapNotRecycle(srcBitmap, 180);
        refreshBitmapSize();
    }

    private Bitmap zoomToLevel(Bitmap bitmap)
    {
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        // Only the height changes: a bitmap 70 px high at level 3 becomes 30 px high. The
        // intermediate mutable copy is recycled after scaling.
        int toHeight = (copy.getHeight() * level) / 7;
        Bitmap result = ImageUtils.zoomBitmap(copy, copy.getWidth(), toHeight);
        if (!copy.isRecycled()) {
            copy.recycle();
        }
        return result;
    }

    /**
     * Holds the view weakly, so queued ticks neither keep a dropped view alive nor touch it once
     * it has been collected.
     */
    private static class AnimHandler extends Handler
    {
        public static final int ADVANCE = 3;
        public static final int START = 1;
        public static final int STOP = 2;

        private WeakReference<AudioAnimView> viewRef;

        public AnimHandler(AudioAnimView view)
        {
            viewRef = new WeakReference<AudioAnimView>(view);
        }

        @Override
        public void handleMessage(Message msg)
        {
            AudioAnimView view = viewRef.get();
            if (view != null) {
                if (msg.what == START) {
                    // Voice level drives wave height only for TYPE_DOUBLE_LINE with a listener
                    // set; every other case just steps the animation.
                    if (view.waveType == TYPE_DOUBLE_LINE && view.voiceLevelListener != null) {
                        view.drawWithLevel(view.voiceLevelListener.getVoiceLevel());
                    }
                    else {
                        view.reset();
                    }
                    if (view.animationObserver != null) {
                        // Seconds are truncated: 4900 ms reports 4. Every tick reports, whatever
                        // the duration.
                        view.animationObserver.onProgress(msg.arg1 / 1000);
                    }
                }
                else if (msg.what == ADVANCE) {
                    view.reset();
                    if (view.animationObserver != null && msg.arg1 % 100 == 0) {
                        view.animationObserver.onProgress(msg.arg1 / 1000);
                    }
                }
                else if (msg.what == STOP && view.animationObserver != null) {
                    // STOP only notifies; the last drawn frame stays on screen.
                    view.animationObserver.onStop();
                }
            }
        }
    }

    public interface AnimationObserver
    {
        void onStop();

        /**
         * 
         * @param remainingSec
         *            剩余时长
         */
        void onProgress(int remainingSec);
    }

    public interface AnimationClickListener
    {
        boolean onClick(AudioAnimView currView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true for the other events keeps the gesture coming to this view, so ACTION_UP
        // can reach the listener. Without a listener, every touch is consumed.
        if (this.onAnimationClickListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    return onAnimationClickListener.onClick(this);
            }
        }
        return true;
    }

    public void setOnAnimationClickListener(AnimationClickListener onAnimationClickListener)
    {
        this.onAnimationClickListener = onAnimationClickListener;
    }

    /**
     * 设置音频采样监听器
     */
    public void setGetVoiceLevelListener(VoiceLevelListener getVoiceLevelListener)
    {
        this.voiceLevelListener = getVoiceLevelListener;
    }

    /**
     * 音频采样监听器
     * 
     */
    public interface VoiceLevelListener
    {
        int getVoiceLevel();
    }
}
