/*
 * One page of report summaries: rows stays null when absent, and total comes from ttl.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportPage {

  @SerializedName("rows")
  public List<ReportInfo> rows = null;
  @SerializedName("ttl")
  public int total = 0;
  @SerializedName("start")
  public int start = 0;
}
