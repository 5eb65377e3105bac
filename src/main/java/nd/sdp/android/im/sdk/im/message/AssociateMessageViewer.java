/*
 * Exposes the forwarded messages inside an associate message as an Observable. A non-empty list
 * cached on the message is emitted directly. Otherwise an empty list is emitted first. If the
 * message has a resource id, a remote query follows: it converts the beans, stores the list back
 * on the message, saves the message to the database and emits the list.
 */
package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.entityGroup.ForwardMessageBeanList;
import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.conversation.IMSDKConversationUtils;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;

import rx.Observable;
import rx.Subscriber;

public class AssociateMessageViewer {

    /**
     * The argument must be an AssociateMessageImpl, because it is cast without a check.
     */
    public static Observable<List<ForwardMessage>> getFrowardMessageObservable(@NonNull IAssociateMessage message) {

        List<ForwardMessage> result = new ArrayList<>();

        ForwardMessageList list = ((AssociateMessageImpl) message).getMessageList();

        //如果消息内的缓存不为空，则直接取缓存的值
        Observable<List<ForwardMessage>> observable = null;
        // An empty cached list counts as no cache and falls through to the remote path.
        if (list != null && list.messages != null && list.messages.size() > 0) {
            observable = Observable.just(list.messages);

        }
        //否则请求远端数据
        else {
            // Subscribers on this path always get an empty list first; when rid is null, that is
            // the only emission.
            observable = Observable.just(result);
            String rid = ((AssociateMessageImpl) message).getRid();
            if (rid != null) {
                // No scheduler is set, so the query runs on the subscribing thread, and it runs
                // again for each new subscription.
                Observable<List<ForwardMessage>> remoteObservable = Observable.create(new Observable.OnSubscribe<List<ForwardMessage>>() {
                    @Override
                    public void call(Subscriber<? super List<ForwardMessage>> subscriber) {
                        ForwardMessageBeanList messageBeanList;
                        try {
                            messageBeanList = EntityGroupCom.queryMultiForwardMessageResource(rid);
                            int type = ((AssociateMessageImpl) message).getEntityGroupType().getValue();
                            List<ForwardMessage> result = IMSDKConversationUtils.getForwardMessages(messageBeanList, type);
                            ForwardMessageList messages = new ForwardMessageList();
                            messages.messages = result;
                            ((AssociateMessageImpl) message).setMessageList(messages);
                            MessageDbOperator.saveOrUpdate((SDPMessageImpl) message);
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (ResourceException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }

                    }
                });

                // merge subscribes to the just first, so the empty list arrives before the remote
                // result.
                observable = Observable.merge(observable, remoteObservable);
            }
        }

        return observable;
    }
}
