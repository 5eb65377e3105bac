/*
 * Front end for the voice API. Posting, listing, per-user listing and unread count all delegate to
 * BizClient.getApi(), and the per-user calls take the current uid from UcService. compress
 * prepares a Voice for posting by setting its userId and turning local image paths into base64 Img
 * entries. Its work runs on whatever thread subscribes, so a caller can run it first and pass the
 * emitted voice to postVoice.
 */
package nd.huayu.zongzhi.ui.service;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import nd.huayu.zongzhi.ui.base.BizClient;
import nd.huayu.zongzhi.ui.model.Img;
import nd.huayu.zongzhi.ui.model.Unread;
import nd.huayu.zongzhi.ui.model.Voice;
import nd.huayu.zongzhi.ui.util.PhotoUtil;

import rx.Observable;
import rx.Subscriber;

public class VoiceService {
    /**
     * Returns the Retrofit Observable as is; nothing is sent until it is subscribed.
     */
    public static Observable<Void> postVoice(Voice info) {
        return BizClient.getApi()
                .postVoice(info)
                ;
    }

    /**
     * Changes the given voice in place and emits that same object once. Any exception, such as a
     * missing current user or a failure while reading an image, goes to onError instead of being
     * thrown.
     */
    public static Observable<Voice> compress(final Voice voice, final List<String> paths) {
        return Observable.create(new Observable.OnSubscribe<Voice>() {
            @Override
            public void call(Subscriber<? super Voice> subscriber) {
                try {
                    // Overwrites any userId the caller set with the current account's uid.
                    voice.userId = String.valueOf(UcService.myself().getUid());
                    List<Img> imgs = new ArrayList<>();
                    // Null or empty paths give an empty image list, never null.
                    if (paths != null && paths.size()>0) {
                        for (String item : paths) {
                            Img img = new Img();
                            // Base64.DEFAULT output contains line breaks every 76 characters.
                            img.uploadImgFile = Base64.encodeToString(PhotoUtil.getImage(item).toByteArray(), Base64.DEFAULT);
                            img.uploadFilename = PhotoUtil.getFileName(item);
                            imgs.add(img);
                        }
                    }
                    // Replaces any images already on the voice.
                    voice.images = imgs;
                    subscriber.onNext(voice);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public static Observable<List<Voice>> getVoices(String type, int pageindex, int pagesize) {
        return BizClient.getApi()
                .getVoices(type, pageindex, pagesize);
    }

    /**
     * The uid is looked up when this method is called, so a missing user throws here and does not
     * reach the Observable.
     */
    public static Observable<List<Voice>> getMyVoices(String type, int pageindex, int pagesize) {
        String uid = String.valueOf(UcService.myself().getUid());
        return BizClient.getApi()
                .getUserVoices(uid, type, pageindex, pagesize);
    }

    public static Observable<Unread> getUnreadReplyNum() {
        // As in getMyVoices, the uid is resolved at call time and this throws if there is no
        // current user.
        String uid = String.valueOf(UcService.myself().getUid());
        return BizClient.getApi().getUnreadReplyNum(uid);
    }
}
