/*
 * Static helpers shared by the store screens: posting request commands, loading content service
 * images, checking mainland mobile numbers, building confirm dialogs and composing order status
 * text. getOrderStatusString maps the numeric status through ServiceConstants, swaps the wording
 * for pickup orders and appends the gift receiver's name when one is set.
 */
package com.nd.android.store.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.view.fragment.GoodsImgDetailFragment;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 商城通用工具
 */
public class AppUtils {

    /**
     * Compiled once and reused by every isValidMainLandMobile call.
     */
    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static <T> void postCommand(Context context, CmdRequest<T> request, CmdCallback<T> callback) {
        // Hands both objects to the framework's CommandHandler. The request runs off the main
        // thread, and its result or exception goes to the callback.
        CommandHandler.postCommand(request, callback);
    }

    /**
     * 按内容服务的文件 ID 和尺寸显示图片
     */
    public static void displayImage(Context context, String dentryId, CsManager.CS_FILE_SIZE size, ImageView imageView) {
        // The content service URL is built from the dentry ID and the requested size, and
        // ImageLoader loads it into the view asynchronously.
        ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(dentryId, size), imageView);
    }

    /**
     * 大陆手机号: 1 开头的 11 位数字, 第二位为 3-9
     */
    public static boolean isValidMainLandMobile(String mobile) {
        // Null is rejected without matching. "13812345678" passes, while "12812345678" (second
        // digit 2) or any 10-digit number fails.
        return mobile != null && MAINLAND_MOBILE.matcher(mobile).matches();
    }

    /**
     * 按宽度选内容服务的图片尺寸, 与商品详情页相同
     */
    public static CsManager.CS_FILE_SIZE getCsSize(String widthStr) {
        return GoodsImgDetailFragment.getCsSize(widthStr);
    }

    /**
     * 确认对话框: 内容, "确定" 与 "取消"
     */
    public static MaterialDialog createDialog(Context context, String content, MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.store_confirm)
                .positiveColor(context.getResources().getColor(R.color.store_textColorConfirm))
                .negativeText(R.string.store_cancel)
                .negativeColor(context.getResources().getColor(R.color.store_textColorPrimary))
                .callback(callback)
                .build();
    }

    /**
     * 订单状态文字; 自提订单的待发货、待收货为待到货、待取货; 赠送的订单注明受赠人 (已取到的用户名或用户 ID)。
     */
    public static String getOrderStatusString(Context context, int type, String giftReceiver, Map<Long, User> userMap, int status, int pickupType) {
        String text;
        switch (ServiceConstants.getOrderStatus(status)) {
            case WAIT_PAY:
                text = context.getString(R.string.store_status_wait_pay);
                break;
            case WAIT_SEND:
                // pickupType 1 marks a self-pickup order, which shows as waiting to arrive instead
                // of waiting to be shipped.
                text = context.getString(pickupType == 1 ? R.string.store_status_wait_arrive : R.string.store_status_wait_send);
                break;
            case WAIT_RECEIVE:
                text = context.getString(pickupType == 1 ? R.string.store_status_wait_take : R.string.store_status_wait_receive);
                break;
            case FINISH_RECEIVE:
                text = context.getString(R.string.store_status_finish);
                break;
            // Every status not listed above, closed or otherwise, shows the closed text.
            default:
                text = context.getString(R.string.store_status_close);
                break;
        }
        if (!TextUtils.isEmpty(giftReceiver)) {
            String name = giftReceiver;
            try {
                // A numeric receiver is looked up as a user ID; for example, "2001" finds the user
                // keyed 2001L and shows that user's display name. A missing user or a null map
                // leaves the raw ID.
                User user = userMap == null ? null : userMap.get(Long.parseLong(giftReceiver));
                if (user != null) {
                    name = UserHelper.getUserDisplayName(user);
                }
            } catch (NumberFormatException e) {
                // 非数字的受赠人直接显示
            }
            // The receiver name fills the gift format string, which is appended after the status
            // text.
            text += context.getString(R.string.store_status_gift_to, name);
        }
        return text;
    }
}
