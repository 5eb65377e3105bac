/*
 * Gson-mapped favorite entry with a nested content of image, link and text, plus a title, icon,
 * source and source id. Two nested classes give the request body for a list of source ids and a
 * total with a list of items.
 */
package nd.sdp.zongzhi.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nd.sdp.zongzhi.complaint.config.ServerConfig;

public class FavoriteItem {

    @SerializedName("fav_id")
    public int favId;
    @SerializedName("count")
    public int count;
    @SerializedName("content")
    public FavoriteContent content;
    @SerializedName("content_type")
    public String contentType = "LINK";
    @SerializedName("title")
    public String title = "";
    /**
     * The default is built from ServerConfig.getEventBaseUrl() each time an instance is created,
     * and an icon key in the JSON replaces it.
     */
    @SerializedName("icon")
    public String icon = ServerConfig.getEventBaseUrl() + "/static/report/100.png";
    @SerializedName("source")
    public String source = "";
    @SerializedName("source_id")
    public String sourceId = "";


    public static class SourceIdsRequest {

        @SerializedName("source_ids")
        public List<String> sourceIds;
    }

    public static class FavoriteContent {

        @SerializedName("image")
        public String image;
        @SerializedName("link")
        public String link = "";
        @SerializedName("text")
        public String text = "";

    }

    /**
     * These read total and items, not ttl and rows as the page classes do.
     */
    public static class FavoriteList {
        @SerializedName("total")
        public int total;
        @SerializedName("items")
        public List<FavoriteItem> items;
    }

}
