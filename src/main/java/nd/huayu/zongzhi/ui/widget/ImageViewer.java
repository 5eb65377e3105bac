/*
 * Shows an image in a full-screen dialog sized to the display and loaded through Glide with disk
 * caching. The touch listener keeps its own state: on the first touch it switches the view to
 * matrix scaling and centres the drawable on screen. Two fingers more than 10px apart start a zoom
 * about their midpoint, scaled by the change in finger distance, clamped to a scale of 0.5 to 4,
 * and centred again after each step. A press and release with no second finger dismisses the
 * dialog.
 */
package nd.huayu.zongzhi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import nd.huayu.zongzhi.ui.R;

public class ImageViewer {
    /**
     * 显示大图，可双指缩放，单击关闭
     */
    public static void showImage(Context context, String source) {
        final Dialog dialog = new Dialog(context, R.style.FullBlackDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.widget_image_viewer);
        final ImageView imageView = dialog.findViewById(R.id.iv_showimg);
        final int screen_width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        final int screen_height = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is sized to the full screen in pixels, so the centring math that uses
        // screen_width and screen_height matches the dialog.
        lp.width = screen_width;
        lp.height = screen_height;
        dialog.getWindow().setAttributes(lp);

        Glide.with(context)
                .load(source)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        imageView.setOnTouchListener(new View.OnTouchListener() {

            static final float SCALE_MIN = 0.5f;
            static final float SCALE_MAX = 4.0f;

            static final int MODE_NONE = 0;
            static final int MODE_CLICK = 1;
            static final int MODE_ZOOM = 2;
            static final int MODE_OTHER = 3;

            // matrix is the transform currently on the image; origin is the snapshot that each
            // zoom step starts from.
            Matrix matrix = new Matrix();
            Matrix origin = new Matrix();
            int mode = MODE_NONE;
            PointF middle;
            // Finger spacing in pixels at the last zoom step that was applied.
            double distance;

            double distance(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return Math.sqrt(x * x + y * y);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // Runs only on the first touch, because the scale type stays MATRIX afterwards, so
                // the view's fitted matrix becomes the starting transform.
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    origin.set(view.getImageMatrix());
                    matrix.set(origin);
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    RectF r = new RectF();
                    if (view.getDrawable() != null)
                        r.set(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
                    matrix.mapRect(r);
                    // Maps the drawable bounds through the matrix to find where the image lands,
                    // then shifts it so its centre meets the screen centre; a 400px-wide image at
                    // left 0 on a 1080px screen shifts right by 340.
                    float dx = (screen_width - r.width()) / 2 - r.left;
                    float dy = (screen_height - r.height()) / 2 - r.top;
                    matrix.postTranslate(dx, dy);
                    view.setImageMatrix(matrix);
                    view.postInvalidate();
                    origin.set(matrix);
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // One finger down arms a click; only a second pointer changes the mode, so
                        // lifting that finger dismisses the dialog.
                        mode = MODE_CLICK;
                        origin.set(matrix);
                        break;

                    case MotionEvent.ACTION_UP:
                        if (mode == MODE_CLICK) {
                            dialog.dismiss();
                        }
                        mode = MODE_NONE;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Any extra pointer cancels the click, and zoom starts only with exactly
                        // two fingers more than 10px apart.
                        mode = MODE_OTHER;
                        if (event.getPointerCount() == 2) {
                            distance = distance(event);
                            if (distance > 10f) {
                                mode = MODE_ZOOM;
                                middle = new PointF((event.getX(0) + event.getX(1)) / 2,
                                        (event.getY(0) + event.getY(1)) / 2);
                                origin.set(matrix);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mode == MODE_ZOOM && event.getPointerCount() == 2) {
                            double dis = distance(event);
                            // Changes under 1px are ignored to cut jitter, and fingers 10px apart
                            // or closer are skipped.
                            if (dis > 10f && Math.abs(dis - distance) > 1f) {
                                // Example: fingers moving from 200px to 300px apart scale by 1.5
                                // from origin, and 300 becomes the base for the next step.
                                float scale = (float) (dis / distance);
                                distance = dis;
                                matrix.set(origin);
                                matrix.postScale(scale, scale, middle.x, middle.y);
                                float[] values = new float[9];
                                matrix.getValues(values);
                                // setScale replaces the whole matrix, dropping any translation;
                                // the centring that follows puts the image back in the middle.
                                if (values[Matrix.MSCALE_X] < SCALE_MIN)
                                    matrix.setScale(SCALE_MIN, SCALE_MIN);
                                if (values[Matrix.MSCALE_X] > SCALE_MAX)
                                    matrix.setScale(SCALE_MAX, SCALE_MAX);
                                RectF r = new RectF();
                                if (view.getDrawable() != null)
                                    r.set(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
                                matrix.mapRect(r);
                                float dx = (screen_width - r.width()) / 2 - r.left;
                                float dy = (screen_height - r.height()) / 2 - r.top;
                                matrix.postTranslate(dx, dy);
                                view.setImageMatrix(matrix);
                                view.postInvalidate();
                                origin.set(matrix);
                            }
                        }
                        break;

                }
                // Returning true keeps this listener receiving the rest of the gesture, including
                // the UP that may dismiss.
                return true;
            }
        });
        dialog.show();
    }

}
