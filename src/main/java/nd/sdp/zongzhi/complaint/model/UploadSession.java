/*
 * Gson-mapped upload target with a path and a session UUID, plus tag and localName kept under
 * their own names.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class UploadSession {

  @SerializedName("path")
  public String path = "";
  @SerializedName("session")
  public UUID session = null;
  public String tag = "";
  public String localName;
}
