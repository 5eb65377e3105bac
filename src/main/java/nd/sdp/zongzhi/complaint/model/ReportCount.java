/*
 * Gson-mapped wrapper around one integer read from the num key.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

/**
 * Report count model.<br/>
 */
public class ReportCount {

    @SerializedName("num")
    public int num;

}
