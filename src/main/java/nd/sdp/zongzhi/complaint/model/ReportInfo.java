/*
 * Gson-mapped summary of one report: its filer, type, type name, detail, label, address,
 * coordinates held as strings, flags, status, time, files and comment count. ReportDetail extends
 * it and ReportPage lists it.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportInfo {

  @SerializedName("report_id")
  public String reportId = "";
  @SerializedName("user_id")
  public String userId = "";
  @SerializedName("type")
  public String type = "";
  // 用于显示类型，即数据类型的中文信息
  @SerializedName("type_name")
  public String typeName;
  @SerializedName("detail")
  public String detail = "";
  /**
   * Unlike ReportCount.num, this num is read as a String.
   */
  @SerializedName("num")
  public String num;
  @SerializedName("label")
  public String label = "";
  @SerializedName("addr")
  public String addr = "";
  @SerializedName("lon")
  public String lon = "";
  @SerializedName("lat")
  public String lat = "";
  /**
   * isSecret and isPublish are ints, so the JSON gives them as numbers rather than booleans.
   */
  @SerializedName("is_secret")
  public int isSecret;
  @SerializedName("is_publish")
  public int isPublish;
  @SerializedName("status")
  public int status;
  @SerializedName("report_time")
  public int reportTime;
  @SerializedName("report_file")
  public List<ReportAttachment> reportFiles;
  @SerializedName("comment_times")
  public int commentTimes;

  /**
   * reserved and selected have no SerializedName, and selected starts as false.
   */
  public int reserved;

  public boolean selected;
}
