/*
 * Collects per-message options through chained setters and applies them, when create is called, to
 * the message that a subclass has built. Subclasses fill mMessage from their own factory methods.
 * create then sets the burn, timer, offline and in-order options on that same object and returns
 * it, so a factory method must run before create.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Timer;

/**
 * 消息创建器的抽象基类
 */
public abstract class AbstractMessageCreator implements IMessageCreator{
    /**
     * Set by a subclass factory method, and each later factory call replaces it; while it is null,
     * create returns null and ignores all flags.
     */
    protected SDPMessageImpl mMessage;

    private boolean mIsBurn = false;
    private boolean mIsTimer = false;
    private boolean mIsOffline = false;
    private boolean mIsSendInOrder = false;



    /**
     * 设置该消息是否为阅后即焚消息
     *
     * @param isBurn 是否设置
     */
    @Override
    public IMessageCreator setIsBurn(boolean isBurn){
        mIsBurn = isBurn;
        return this;
    }

    /**
     * 设置该消息是否为定时消息
     *
     * @param isTimer 是否设置
     */
    @Override
    public IMessageCreator setIsTimer(boolean isTimer){
        mIsTimer = isTimer;
        return this;
    }

    /**
     * 设置当前消息是否为离线消息
     *
     * @param isOffline 是否设置
     */
    @Override
    public IMessageCreator setIsOffline(boolean isOffline){
        mIsOffline = isOffline;
        return this;
    }

    @Override
    public IMessageCreator setIsSendInOrder(boolean isSendInOrder){
        mIsSendInOrder = isSendInOrder;
        return this;
    }


    /**
     * 创建消息对象
     *
     * @return 实例化的消息
     */
    @Override
    public ISDPMessage create(){
        if(mMessage == null){
            return null;
        }
        if(mIsBurn){
            mMessage.setBurn();
        }

        if(mIsTimer){
            // The timer flag only takes effect if the message already carries a timer header;
            // otherwise it is dropped without error.
            MessageHeader_Timer timerHeader = mMessage.getHeader(MessageHeader_Timer.class);
            if(timerHeader != null){
                timerHeader.setValue("true");
            }
        }

        if(mIsOffline){
            mMessage.setQosFlag(SDPMessageImpl.SEND_OFFLINE);
        }
        // Unlike the other flags, in-order sending is written on every create, so false also
        // clears it; a false offline flag leaves the QoS flag untouched.
        mMessage.setIsSendInOrder(mIsSendInOrder);
        return mMessage;
    }
}
