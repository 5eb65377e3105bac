/*
 * Compound view that shows a complaint's text, its attachment grid and its address, inflated from
 * complaint_view_item by every constructor. setReportInfo fills all three and wires the taps.
 * Videos in the grid open through MediaLauncher, and other non-audio items open a photo preview of
 * all picture attachments. Tapping the address opens LocateActivity with the complaint's
 * coordinates.
 */
package nd.sdp.zongzhi.complaint.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.config.ServerConfig;
import nd.sdp.zongzhi.complaint.model.ReportAttachment;
import nd.sdp.zongzhi.complaint.model.ReportInfo;
import nd.sdp.zongzhi.complaint.util.MediaLauncher;
import nd.huayu.zongzhi.ui.view.photo.PreviewPhotoActivity;
import nd.sdp.zongzhi.complaint.widget.ImageAdapter;
import nd.sdp.zongzhi.complaint.widget.NineGridlayout;

/**
 * 投诉详情 view
 */
public class ItemComplaintView extends LinearLayout {
    /**
     * 投诉文字
     */
    TextView contentView;
    /**
     * 位置
     */
    TextView locationView;

    /**
     * 投诉图片 Grid
     */
    NineGridlayout imageGrid;

    /**
     * Replaced on each setReportInfo call; the grid listener reads it to get the tapped video.
     */
    ImageAdapter imageAdapter;

    public ItemComplaintView(Context context) {
        this(context, null);
    }

    public ItemComplaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every path inflates the layout exactly once.
     */
    public ItemComplaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    void initViews() {
        inflate(getContext(), R.layout.complaint_view_item, this);
        contentView = findViewById(R.id.tv_complaint_content);
        locationView = findViewById(R.id.tv_position);
        imageGrid = findViewById(R.id.ng_complaint_content);
    }

    /**
     * 设置文件，根据文件是图片还是视频、音频，分别处理
     *
     * @param reportInfo 投诉内容
     */
    public void setReportInfo(final ReportInfo reportInfo) {
        // A null reportInfo leaves the view as it was.
        if (reportInfo != null) {
            //非图片文件的数量，用于计算图片在预览列表中的位置
            int nonImageCount = 0;
            //如果含有投诉文件
            if (reportInfo.reportFiles != null) {
                // Counts every attachment whose type is not "picture"; a null file list leaves the
                // count at 0.
                for (ReportAttachment file : reportInfo.reportFiles) {
                    if (!"picture".equals(file.type)) {
                        nonImageCount++;
                    }
                }
            }
            contentView.setText(reportInfo.detail);
            imageAdapter = new ImageAdapter(getContext(), reportInfo.reportFiles);
            imageGrid.setAdapter(imageAdapter);
            // Copied into a final local so the click listener can read it.
            final int finalNonImageCount = nonImageCount;
            imageGrid.setOnItemClickListerner(new NineGridlayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String mediaType, int position) {
                    // Audio taps do nothing.
                    if (mediaType.equals("audio")) {
                        // TODO: 放音频
                    } else if (mediaType.equals("video")) {
                        MediaLauncher.previewVideo((FragmentActivity) getContext(), imageAdapter.getMedia(position));
                    } else {
                        // The preview list holds only picture attachments, each prefixed with the
                        // event base URL. The start index is the tapped grid position minus the
                        // non-picture count: with one video and three pictures, grid position 3
                        // opens preview index 2.
                        List<String> photoList = new ArrayList<>();
                        for (ReportAttachment img : reportInfo.reportFiles) {
                            if ("picture".equals(img.type)) {
                                photoList.add(ServerConfig.getEventBaseUrl() + img.path);
                            }
                        }
                        PreviewPhotoActivity.startPreViewPhoto((Activity) getContext(), photoList, false, position - finalNonImageCount);
                    }
                }
            });
            // The grid is hidden when the file list is null or empty.
            if (reportInfo.reportFiles == null || reportInfo.reportFiles.size() == 0) {
                imageGrid.setVisibility(GONE);
            } else {
                imageGrid.setVisibility(VISIBLE);
            }
            // An address that is blank after trimming hides the location row; otherwise the
            // address is shown with a leading space.
            if ("".equals(reportInfo.addr.trim())) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(" " + reportInfo.addr);
                locationView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception thrown while starting LocateActivity shows a locate-failed
                        // toast instead.
                        try {
                            LocateActivity.start(getContext(), reportInfo.lon, reportInfo.lat, reportInfo.addr);
                        } catch (Exception e) {
                            Toast.makeText(getContext(), getResources().getString(R.string.complaint_locate_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }
    }

}
