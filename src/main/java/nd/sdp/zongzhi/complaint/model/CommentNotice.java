/*
 * Gson-mapped notice of a comment, tied to a report and a user, with comment text, memo and an
 * integer add time.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

public class CommentNotice {

    @SerializedName("comment_noticet_id")
    public String commentNoticeId = "";
    @SerializedName("report_id")
    public String reportId = "";
    @SerializedName("user_id")
    public int userId;
    @SerializedName("comment")
    public String comment = "";
    @SerializedName("memo")
    public String memo = "";
    @SerializedName("add_time")
    public int addTime;

    /**
     * This has no SerializedName, so Gson uses the key extra, and it starts as null.
     */
    public String extra = null;
}
