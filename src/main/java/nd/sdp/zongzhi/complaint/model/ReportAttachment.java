/*
 * Gson-mapped file used by reports and checks: dentry id, name, type, path, icon and an integer
 * duration.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

public class ReportAttachment {

  @SerializedName("dentry_id")
  public String dentryId;
  @SerializedName("name")
  public String name = "";
  @SerializedName("type")
  public String type = "";
  @SerializedName("path")
  public String path = "";
  @SerializedName("icon")
  public String icon = "";
  @SerializedName("duration")
  public int duration = 0;

  /**
   * This has no SerializedName, so Gson maps it under fileKey.
   */
  public String fileKey;

}
