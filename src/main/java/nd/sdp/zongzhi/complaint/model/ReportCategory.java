/*
 * Gson model of a complaint category.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

/**
 * A complaint category: its type key and the name shown.
 */
public class ReportCategory {
  /**
   * Both fields start as empty strings, so a key missing from the JSON leaves them non-null.
   */
  @SerializedName("type")
  public String type = "";
  @SerializedName("name")
  public String name = "";
}
