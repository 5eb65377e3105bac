/*
 * Gson model for the count returned by getUnreadReplyNum.
 */
package nd.huayu.zongzhi.ui.model;

import com.google.gson.annotations.SerializedName;

public class Unread {
    @SerializedName("unread")
    public int unread;
}
