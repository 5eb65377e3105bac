/*
 * Singleton that resolves unknown contacts in the background on the RxJava io scheduler. For a
 * stranger's conversation id, it fetches the P2P entity group, finds the other member, finds or
 * creates the conversation, and then releases pooled messages for that id. For an official account
 * id, it fetches the missing account. A shared, synchronized list of in-flight ids stops duplicate
 * requests and is cleared when each task ends.
 */
package nd.sdp.android.im.core.im.messagePool;

import android.text.TextUtils;

import com.nd.sdp.core.aidl.PartnerInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_P2P;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 处理那些未知信息。例如陌生人的ConversationId，官方账号。
 */
public enum UnknownContactProcessor {
    INSTANCE;
    private static final String TAG = "UnknownContactProcessor";
    /**
     * Holds both conversation ids and official account ids, so the same string in either role
     * counts as one running request.
     */
    private List<String> mRequestingConversations = new ArrayList<String>();
    /**
     * 陌生人的conversationid
     * @param conversationId
     */
    public void doRequestP2PEntityGroup(final String conversationId) {
        // Empty ids start no request and are not added to the list.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        if (isRequesting(conversationId)) {
            LogUtils.d("chatLog" + TAG, "getP2PConversationOnReceived:request is running:" + conversationId);
            return;
        }
        // Listed before the background task starts, so a second call for the same id is
        // skipped.
        addToRequestList(conversationId);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                try {
                    P2PEntityGroup info = P2PEntityGroupCom.getP2PEntityGroupByConversation(conversationId);
                    // Without both members the other party cannot be found; the finally block
                    // still removes the id from the list.
                    if (info == null || info.getMember1() == null || info.getMember2() == null) {
                        Logger.e("chatLog" + TAG, "getP2PConversation：get entity group fail by conversation id:" + conversationId);
                        return;
                    }
                    // Takes whichever member is not the current user. Example: members "100" and
                    // "200" with current user "100" give "200".
                    String member = info.getMember1().equals(IMSDKGlobalVariable.getCurrentUri()) ? info.getMember2() : info.getMember1();
                    if (TextUtils.isEmpty(member)) {
                        return;
                    }
                    ConversationImpl conversation = null;
                    MessageEntity messageEntity;
                    // For agent users, conversation stays null, so a new conversation is always
                    // created below.
                    boolean isAgentUser = isAgentUser(member);
                    
                    if (isAgentUser) {
                        AgentUser user = AgentUserManager.getAgentUserSync(member);
                        // If the agent cannot be fetched, the task ends here, and the pooled
                        // messages for this id stay in the pool.
                        if (user == null) {
                            return;
                        }
                        messageEntity = MessageEntity.getType(user.getUri(), false);
                    } else {
                        conversation = (ConversationImpl) IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(member);
                        // An existing P2P conversation for this member is told its conversation id
                        // instead of getting a new conversation.
                        if (conversation != null && conversation instanceof ConversationImpl_P2P) {
                            ((ConversationImpl_P2P) conversation).notifyGetConversationIdResult(conversationId);
                        }
                        messageEntity = MessageEntity.PERSON;
                        
                    }
                    if (conversation == null) {
                        conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(conversationId, member, EntityGroupType.P2P, messageEntity);
                    }
                    if (conversation != null) {
                        // The numeric gid becomes the conversation's entity group id as a string.
                        conversation.setEntityGroupId(info.getGid() + "");
                        // Runs only after the conversation exists, so released messages can be
                        // routed to it.
                        IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().processMessage(conversationId);
                        
                        if (!isAgentUser) {
                            // 该会话是陌生人会话，需要需要拉取对方最新的已读游标
                            List<PartnerInfo> infos = new ArrayList<PartnerInfo>();
                            infos.add(new PartnerInfo(conversationId, member));
                            _IMManager.instance.getCoreOperator().getPartnerReadCursorBatch(infos);
                        }
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    Logger.e("chatLog" + TAG, "doRequestP2PEntityGroup error:" + e.getMessage() + ",conversation id:" + conversationId);
                } finally {
                    // Returns inside try also pass through here, so every finished request,
                    // successful or not, frees its id for a later retry.
                    removeFromRequestList(conversationId);
                    pSubscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * @param pspId 官方账号id
     */
    public void doRequestPspInfo(final String pspId) {
        if (TextUtils.isEmpty(pspId)) {
            return;
        }
        // An id already in the list is skipped without any log, unlike the conversation path.
        if (isRequesting(pspId)) {
            return;
        }
        addToRequestList(pspId);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                // The id is parsed to a long before the network update.
                long lPspId = StringUtils.getLong(pspId);
                OfficialAccountWrapper.updateMissingEntFromNet(lPspId);
                removeFromRequestList(pspId);
                pSubscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    private void addToRequestList(String conversationId) {
        synchronized (mRequestingConversations) {
            mRequestingConversations.add(conversationId);
        }

    }

    private void removeFromRequestList(String conversationId) {
        synchronized (mRequestingConversations) {
            mRequestingConversations.remove(conversationId);
        }

    }

    /**
     * The check and the later add are separate locked steps on the same list.
     */
    private boolean isRequesting(String conversationId) {
        synchronized (mRequestingConversations) {
            return mRequestingConversations.contains(conversationId);
        }
    }

    /**
     * Tasks still running will later remove their ids; removing an absent id leaves the list
     * unchanged.
     */
    public void clear() {
        synchronized (mRequestingConversations) {
            mRequestingConversations.clear();
        }
    }

    /**
     * 从uri判断当前会话是否是个服务号会话
     * @param strUri 会话的uri
     * @return true 是一个服务号会话， false 否
     */
    public static boolean isAgentUser(String strUri) {
        // The uri is parsed as a number, and both bounds are inclusive.
        long lId = StringUtils.getLong(strUri);
        return lId >= MessageEntity.MIN_AGENT_ID && lId <= MessageEntity.MAX_AGENT_ID;
    }

}
