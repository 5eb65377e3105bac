/*
 * Binds the photo list to grid cells that show a thumbnail, a 1-based order number and, for
 * videos, a badge. Each thumbnail is loaded through PhotoPickerImageLoader from a MediaStore
 * content URI built from the photo id. A tag on the image view lets a recycled cell that is
 * rebound to the same photo skip reloading. A placeholder image is set when loading starts and
 * cleared when loading succeeds.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerImageLoader;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class DragImageListAdapter extends RecyclerView.Adapter<DragImageListAdapter.ViewHolder> {

    private Context mContext;
    private List<Photo> mPhotoList;
    /**
     * RGB_565 takes half the memory of ARGB_8888, EXIF orientation is applied, and loaded images
     * fade in over 200 ms.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();

    /**
     * The list reference is kept as given, so reorders made by the caller show up after a notify
     * call.
     */
    public DragImageListAdapter(Context context, List<Photo> photoList) {
        mContext = context;
        mPhotoList = photoList;
    }


    @Override
    public DragImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.picker_item_drag_image, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final DragImageListAdapter.ViewHolder holder, int position) {
        Photo photo = mPhotoList.get(position);
        // For a null entry the holder is left as is, so a recycled cell keeps whatever it showed
        // before.
        if (photo != null) {
            holder.sortSequence.setText(String.valueOf(position+1));
            if (holder.ivPhoto.getTag() == null || !holder.ivPhoto.getTag().equals(ImageDownloader.Scheme.FILE.wrap(photo.getPath()))) {
                String source;
                if (photo.isVideo()){
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    source = "content://media/external/video/media/" + photo.getId();
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    source = "content://media/external/images/media/" + photo.getId();
                }
                PhotoPickerImageLoader.getInstance().displayImage(source, holder.ivPhoto, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder covers the cell while the thumbnail loads; after a
                        // failure it stays visible.
                        holder.ivPlaceholder.setImageResource(R.drawable.general_picture_normal);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.ivPlaceholder.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingProgress(long current, long total) {

                    }
                });
                // The tag is set as soon as the request starts, so a rebind for the same photo
                // before loading ends does not start a second load.
                holder.ivPhoto.setTag(ImageDownloader.Scheme.FILE.wrap(photo.getPath()));
            }
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids follow slots rather than photos.
        return i;
    }

    @Override
    public int getItemCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto;
        ImageView ivPlaceholder;
        ImageView videoIcon;
        /**
         * Public so that DragImageActivity's observer can relabel shown cells after a move.
         */
        public TextView sortSequence;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.item_drag_photo);
            ivPlaceholder = (ImageView) itemView.findViewById(R.id.ivPlaceholder);
            videoIcon = (ImageView) itemView.findViewById(R.id.item_photo_video_icon);
            sortSequence = (TextView) itemView.findViewById(R.id.item_sort_sequence);
        }
    }

}
