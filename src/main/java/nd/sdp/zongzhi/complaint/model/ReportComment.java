/*
 * Gson-mapped comment on a report, with a String user id and an integer add time.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

public class ReportComment {

  @SerializedName("report_comment_id")
  public String reportCommentId = "";
  @SerializedName("user_id")
  public String userId = "";
  /**
   * userName and userIcon have no SerializedName, so Gson reads them only under these exact keys.
   */
  public String userName = "";
  public String userIcon = "";
  @SerializedName("comment")
  public String comment = "";
  @SerializedName("add_time")
  public int addTime;
}
