/*
 * Gson model of one voice post and its reply. VoiceService.compress fills userId and images on it
 * before it is posted.
 */
package nd.huayu.zongzhi.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Voice {
    @SerializedName("addTime")
    public long addTime;
    /**
     * The reply state is an int read from "isReply", not a boolean.
     */
    @SerializedName("isReply")
    public int isReply;
    @SerializedName("replyTime")
    public long replyTime;

    @SerializedName("description")
    public String description;
    /**
     * Longitude and latitude are kept as strings, matching the String arguments that
     * LocateActivity.start takes.
     */
    @SerializedName("lon")
    public String lon;
    @SerializedName("lat")
    public String lat;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("userId")
    public String userId;
    @SerializedName("position")
    public String position;
    @SerializedName("replyContent")
    public String replyContent;
    @SerializedName("voiceId")
    public String voiceId;

    /**
     * When posting, these entries carry the base64 upload fields; replyImgs holds the images
     * attached to the reply.
     */
    @SerializedName("imgs")
    public List<Img> images;
    @SerializedName("replyImgs")
    public List<Img> replyImgs;
}
