/*
 * Gson-mapped entry holding only a name, which defaults to empty.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

public class NamedEntry {

  @SerializedName("name")
  public String name = "";
}
