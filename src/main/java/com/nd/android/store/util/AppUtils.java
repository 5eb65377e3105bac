package com.nd.android.store.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.regex.Pattern;

/**
 * 商城通用工具
 */
public class AppUtils {

    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static <T> void postCommand(Context context, CmdRequest<T> request, CmdCallback<T> callback) {
        CommandHandler.postCommand(request, callback);
    }

    /**
     * 按内容服务的文件 ID 和尺寸显示图片
     */
    public static void displayImage(Context context, String dentryId, CsManager.CS_FILE_SIZE size, ImageView imageView) {
        ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(dentryId, size), imageView);
    }

    /**
     * 大陆手机号: 1 开头的 11 位数字, 第二位为 3-9
     */
    public static boolean isValidMainLandMobile(String mobile) {
        return mobile != null && MAINLAND_MOBILE.matcher(mobile).matches();
    }

    /**
     * Picks the smallest size bucket at or above the width, as GoodsImgDetailFragment does. A width
     * that is not an integer gives SIZE_480.
     */
    public static CsManager.CS_FILE_SIZE getCsSize(String widthStr) {
        int width;
        try {
            width = Integer.parseInt(widthStr);
        } catch (NumberFormatException e) {
            return CsManager.CS_FILE_SIZE.SIZE_480;
        }
        for (CsManager.CS_FILE_SIZE size : CsManager.CS_FILE_SIZE.values()) {
            if (width <= size.getSize()) {
                return size;
            }
        }
        return CsManager.CS_FILE_SIZE.SIZE_960;
    }
}
