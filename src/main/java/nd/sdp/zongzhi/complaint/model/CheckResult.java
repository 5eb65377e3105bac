/*
 * Gson-mapped record of one check: its time, attached images, a memo and a department, with memo
 * and department defaulting to empty.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckResult {
  @SerializedName("check_time")
  public int checkTime;
  @SerializedName("check_imgs")
  public List<ReportAttachment> checkImages;
  @SerializedName("check_memo")
  public String checkMemo = "";
  @SerializedName("check_depart")
  public String checkDepart = "";
}
