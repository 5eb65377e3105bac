/*
 * Ad entry parsed by Gson; two ads are equal when their ids match.
 */
package nd.huayu.zongzhi.ui.model;

import com.google.gson.annotations.SerializedName;

public class Ad {
    @SerializedName("id")
    public String id;
    @SerializedName("pic")
    public String pic;

    /**
     * Equality uses only a non-null id, so an ad whose id is null is never equal to any object,
     * itself included.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Ad)) return false;
        final Ad that = (Ad) o;
        return (this.id != null && this.id.equals(that.id));
    }
}
