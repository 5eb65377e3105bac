/*
 * Keeps one shared map from message entity to receiver. The map is filled with eight built-in
 * receivers when the enum constant is initialised. Callers register more receivers by entity and
 * fetch the one that matches a message's entity.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 消息接收器工厂类
 * 
 */
public enum MessageReceiverFactory {
	INSTANCE;

    private HashMap<MessageEntity, IMessageReceiver> mReceiverHashMap;

    MessageReceiverFactory() {
        mReceiverHashMap = new HashMap<>();
        mReceiverHashMap.put(MessageEntity.PERSON, new PersonMessageReceiver());
        mReceiverHashMap.put(MessageEntity.GROUP, new GroupMessageReceiver());
        mReceiverHashMap.put(MessageEntity.PUBLIC_NUMBER, new PspMessageReceiver());
        mReceiverHashMap.put(MessageEntity.APP_AGENT, new AppAgentMessageReceiver());
        mReceiverHashMap.put(MessageEntity.FRIEND_AGENT, new FriendAgentMessageReceiver());
        mReceiverHashMap.put(MessageEntity.GROUP_AGENT, new GroupAgentMessageReceiver());
        mReceiverHashMap.put(MessageEntity.FILE_ASSISTANT, new FileAssistantMessageReceiver());
        mReceiverHashMap.put(MessageEntity.PSP_AGENT, new PspAgentMessageReceiver());
    }

    /**
     * 注册自定义消息接收器 
     */
    public boolean addMessageReceiver(MessageEntity entity, IMessageReceiver messageReceiver) {
        boolean ret = false;
        if (entity != null && messageReceiver != null) {
            // An entity that already has a receiver keeps it, so built-in receivers cannot be
            // replaced. The method returns false in that case and for any null argument.
            if (!mReceiverHashMap.containsKey(entity)) {
                mReceiverHashMap.put(entity, messageReceiver);
                ret = true;
            }
        }
        return ret;

    }

    /**
     * 获取消息接收器
     */
    public IMessageReceiver getMessageReceiver(MessageEntity messageEntity) {
        // Returns null for a null entity and for an entity that has no registered receiver.
        if (messageEntity == null) {
            return null;
        }
        return mReceiverHashMap.get(messageEntity);
    }
}
