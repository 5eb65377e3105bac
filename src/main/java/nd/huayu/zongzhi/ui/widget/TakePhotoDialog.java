/*
 * Shows a cancelable, full-width dialog offering to take a photo, pick from the album, or cancel.
 * The static show() builds, sizes and displays it, and the constructor keeps the context and
 * target path. onCreate wires each option to PhotoUtil and then dismisses the dialog.
 */
package nd.huayu.zongzhi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import nd.huayu.zongzhi.ui.R;
import nd.huayu.zongzhi.ui.util.PhotoUtil;

public class TakePhotoDialog extends Dialog {

    Context context;
    /**
     * Destination path passed to PhotoUtil.takePhoto; album picking does not use it.
     */
    String filepath;

    TextView tvTakePhoto;
    TextView tvPickAlbum;
    TextView tvCancel;

    public static TakePhotoDialog show(Context context, String filepath){
        TakePhotoDialog dialog = new TakePhotoDialog(context, filepath);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.widget_image_viewer);
        // The width becomes the display's full pixel width (e.g. 1080 on a 1080-pixel-wide screen)
        // and is written back with setAttributes so the window applies it.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Package-private, so outside callers go through show().
     */
    TakePhotoDialog(Context context, String filepath) {
        super(context, R.style.TransDimDialog);
        this.context = context;
        this.filepath = filepath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs during the first show(), so this layout replaces the one set in show() and
        // is the one displayed.
        setContentView(R.layout.widget_take_photo);
        tvTakePhoto = findViewById(R.id.tv_take_photo);
        tvPickAlbum = findViewById(R.id.tv_pick_abum);
        tvCancel = findViewById(R.id.tv_cancel);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtil.getInstance().takePhoto(context, filepath);
                dismiss();
            }
        });
        tvPickAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtil.getInstance().pickAlbum(context);
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
