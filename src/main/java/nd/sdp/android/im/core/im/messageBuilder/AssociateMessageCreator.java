/*
 * Builds forwarded (associate) messages, either from an ordered list of forward entries with a
 * title, summary and time span, or by decoding a serialized string with AssociateMessageParser.
 * fromForwardMessages validates everything before assigning mMessage, so a rejected call keeps any
 * earlier message. The inherited create then applies the option flags.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import java.util.List;

import nd.sdp.android.im.core.im.imCore.messageParser.AssociateMessageParser;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 转发消息创建器，现能创建通过 ForwardMessage 列表确定的转发消息
 */
public class AssociateMessageCreator extends AbstractMessageCreator{

    public AssociateMessageCreator() {
    }

    /**
     * 通过 ForwardMessage 列表创建转发消息
     *
     * @param messageList 里面的消息的先后顺序需要预先确定好，与存在其中的消息的发送时间和消息 ID 无关
     * @param startTime 该列表中内容的开始时间
     * @param endTime 该列表中内容的结束时间
     * @param title 转发消息的标题
     * @param summary 转发消息的副标题
     * @param entityType 转发消息的实体类型
     * @throws IMException 如果入参有误就抛出这个异常
     */
    public IMessageCreator fromForwardMessages(List<ForwardMessage> messageList, long startTime, long endTime, String title, String summary, int entityType) throws IMException{
        // The list needs at least two entries: a size of 1 throws, while a size of 2 passes.
        if (messageList == null || messageList.size() < 2){
            throw new IMException("the size of forward message list must more than 1");
        }
        if(title == null){
            throw new IMException("the title of forward message can't be null");
        }
        if(summary == null){
            throw new IMException("the summary of forward message can't be null");
        }
        // Both times must be positive and may be equal: start 5 with end 5 passes, but start 6
        // with end 5, or start 0, throws.
        if(startTime < 1 || endTime < 1 || startTime > endTime){
            throw new IMException("time less than 1 or startTime bigger than endTime");
        }

        mMessage = AssociateMessageImpl.newInstance(messageList, startTime, endTime, title, summary, entityType);
        return this;
    }


    /**
     * 通过读取序列化之后的字符串来创建消息
     *
     * @param src xml 字符串，里面是消息的数据
     * @throws IMException 如果入参有误就抛出这个异常
     */
    public IMessageCreator fromSerializedString(String src) throws IMException{
        if(src == null){
            throw new IMException("decode associate message fail:src can't be null");
        }
        AssociateMessageParser parser = new AssociateMessageParser();

        // The parser result is stored before the null check, so a failed decode also clears any
        // message built earlier, and a later create would return null.
        mMessage = parser.decodeMessage(src);
        if(mMessage == null){
            throw new IMException("decode associate message fail:" + src);
        }

        return this;
    }
}
