/*
 * Represents a box message. The constructor tags it with the BOX content type, and newInstance
 * passes a raw body to the parser that the factory registers for that type. A display style is
 * kept in mDisplayInBubble and read back through getDisplayStyle. An in-memory flag records
 * whether the send time should be replaced; it starts as true and @Transient keeps it out of
 * persistence. Equality and hashing come entirely from the parent class.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/**
 * 功能:BoxMessage实现类
 */
public class BoxMessageImpl extends SDPMessageImpl  implements IBoxMessage {
    /**
     * 隐身卡片的样式
     */
    private BoxDisplay mDisplayInBubble;

    /**
     * 内存变量，标识是否需要更换SendTime，不入库
     */
    @Transient
    private  boolean mIsNeedReplaceTime = true;

    public BoxMessageImpl() {
        this.contentType = ContentType.BOX.getStringValue();
    }

    /**
     * Fetches the parser registered under the BOX content-type string and returns whatever it
     * decodes from formatBody. The return type is the parent class, so a caller must cast before
     * using box-specific methods.
     */
    public static SDPMessageImpl newInstance(String formatBody){
        IMessageParser parser = MessageParserFactory.instance.getParser(ContentType.BOX.getStringValue());
        return parser.decodeMessage(formatBody);
    }

    public void setReplaceId(String replaceId) {
        this.replaceId = replaceId;
    }

    /**
     * 设置显示样式
     * @param displayInBubble BoxDisplay 可见或者隐身
     */
    public void setDisplayStyle(BoxDisplay displayInBubble){
        this.mDisplayInBubble=displayInBubble;
    }

    /**
     * 获取显示样式 隐身 可见
     * @return BoxDisplay
     */
    @Override
    public BoxDisplay getDisplayStyle(){
        return mDisplayInBubble;
    }

    /**
     * 是否需要更新SendTime
     *
     * @return 是否更新
     */
    public boolean isIsNeedReplaceTime() {
        return mIsNeedReplaceTime;
    }

    /**
     * 设置SendTime是否需要更新
     *
     * @param isNeedReplaceTime 是否更新
     */
    public void setIsNeedReplaceTime(boolean isNeedReplaceTime) {
        mIsNeedReplaceTime = isNeedReplaceTime;
    }


    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
