/*
 * Retrofit declaration of the favorite endpoints. They resolve against "<favoriteBaseUrl>/v0.1/",
 * the base URL FavoriteClient sets.
 */
package nd.sdp.zongzhi.complaint.config;

import nd.sdp.zongzhi.complaint.model.FavoriteItem;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface FavoriteService {

    @POST("favorites")
    Observable<FavoriteItem> addFavorite(@Body FavoriteItem favorite);

    /**
     * favId is an int path segment, e.g. 42 gives "favorites/42".
     */
    @DELETE("favorites/{fav_id}")
    Observable<Void> deleteFavorite(@Path("fav_id")int favId);

    /**
     * The server filters favorites by source_id.
     */
    @GET("favorites")
    Observable<FavoriteItem.FavoriteList> listFavorites(@Query("source_id") String sourceId);

    @POST("sources")
    Observable<FavoriteItem.FavoriteList> createSources(@Body FavoriteItem.SourceIdsRequest sourceIds);

}
