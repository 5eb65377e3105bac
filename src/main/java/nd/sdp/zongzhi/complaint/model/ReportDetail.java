/*
 * A ReportInfo plus the report's comments and check results, read from the comment and check keys.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportDetail extends ReportInfo {

  @SerializedName("comment")
  public List<ReportComment> comments;
  @SerializedName("check")
  public List<CheckResult> checks;
}
