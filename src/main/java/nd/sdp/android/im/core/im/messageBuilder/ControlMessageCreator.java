/*
 * Builds a control message from a ControlType through ControlMessageImpl; fromType must be called
 * before create, which returns null while no message is set.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 控制消息创建器
 */
public class ControlMessageCreator extends AbstractMessageCreator{

    public ControlMessageCreator() {
    }

    public IMessageCreator fromType(ControlType type){
        mMessage = ControlMessageImpl.newInstance(type);
        return this;
    }
}
