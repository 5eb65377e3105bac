/*
 * Retrofit endpoints resolved against the base URL plus "/v1/". Each returns an RxJava Observable
 * that performs its request only when subscribed.
 */
package nd.huayu.zongzhi.ui.base;

import java.util.List;

import nd.huayu.zongzhi.ui.model.Unread;
import nd.huayu.zongzhi.ui.model.Voice;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BizProtocol {
    /**
     * Serializes the voice as the JSON request body; no response body is read.
     */
    @POST("voice")
    Observable<Void> postVoice(@Body Voice voice);

    /**
     * The paging values go into the query string, e.g. voices?type=a&pageindex=1&pagesize=20.
     */
    @GET("voices")
    Observable<List<Voice>> getVoices(@Query("type") String type,
                                      @Query("pageindex") int pageIndex,
                                      @Query("pagesize") int pageSize);

    /**
     * Same paging as getVoices, but the user id is placed in the path.
     */
    @GET("voices/{userId}")
    Observable<List<Voice>> getUserVoices(@Path("userId") String userId,
                                          @Query("type") String type,
                                          @Query("pageindex") int pageIndex,
                                          @Query("pagesize") int pageSize);

    /**
     * Fetches the unread reply count for the given user.
     */
    @GET("voices/{userId}/replynum")
    Observable<Unread> getUnreadReplyNum(@Path("userId") String userId);
}
