/*
 * Builder for messages. Each flag setter returns an IMessageCreator, so the calls can be chained
 * before create().
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * 消息构建器
 */
public interface IMessageCreator {
    IMessageCreator setIsBurn(boolean isBurn);

    IMessageCreator setIsTimer(boolean isTimer);

    IMessageCreator setIsOffline(boolean isOffline);

    IMessageCreator setIsSendInOrder(boolean isSendInOrder);

    ISDPMessage create();
}
