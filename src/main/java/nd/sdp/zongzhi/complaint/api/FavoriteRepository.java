/*
 * Thin layer over the FavoriteService obtained from FavoriteClient. Most methods forward one call,
 * while removal first lists the favorites for a source id and then deletes the matching entry by
 * its favorite id.
 */
package nd.sdp.zongzhi.complaint.api;

import nd.sdp.zongzhi.complaint.config.FavoriteClient;
import nd.sdp.zongzhi.complaint.model.FavoriteItem;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FavoriteRepository {

    public static Observable<FavoriteItem> addFavorite(FavoriteItem favorite) {
        return FavoriteClient.getFavoriteService().addFavorite(favorite);
    }

    /**
     * Only the first item whose sourceId equals the argument is deleted, even if the list holds
     * several. With no match, an empty list or null items, subscribers get a single null followed
     * by completion instead of an error, so callers must accept a null value.
     */
    public static Observable<Void> removeFavoriteBySource(final String sourceId) {
        return FavoriteClient.getFavoriteService().listFavorites(sourceId)
                .flatMap(new Func1<FavoriteItem.FavoriteList, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(FavoriteItem.FavoriteList favoriteList) {
                        // total is checked as well as items, so a list that has items but reports
                        // total 0 is treated as empty.
                        if (favoriteList.items != null && favoriteList.total > 0) {
                            for(FavoriteItem favoriteItem : favoriteList.items) {
                                if (sourceId.equals(favoriteItem.sourceId)) {
                                    return FavoriteClient.getFavoriteService().deleteFavorite(favoriteItem.favId);
                                }
                            }
                        }
                        // 没有匹配的收藏时发出 null 并结束
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Posts the list of source ids and returns the favorite list the server sends back for them.
     */
    public static Observable<FavoriteItem.FavoriteList> checkFavoriteSources(FavoriteItem.SourceIdsRequest sourceIdList) {
        return FavoriteClient.getFavoriteService().createSources(sourceIdList);
    }



}
