/*
 * Models control signals: typing, window shaking, recall and burn-after-read. The constructor
 * gives every control message these defaults: not stored, no feedback, hidden from the
 * conversation list, and online-only delivery. newInstance or setRawMessage then sets mType and
 * adjusts those defaults for the type. Shaking is the only type promoted to stored delivery, and
 * it is also the only type with a distinct sender type.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:ControlMessage实现类
 */
public class ControlMessageImpl extends SDPMessageImpl implements IControlMessage {

    /**
     * Set either from the factory argument or from the "cmd" field of the raw body, and excluded
     * from persistence. It stays null when the command matches none of the four known strings.
     */
    @Transient
    private ControlType mType;

    /**
     * 正在输入
     */
    private static final String TYPING = "TYPING";

    /**
     * 窗口抖动
     */
    private static final String SHAKE_WINDOW = "SHAKE_WINDOW";

    /**
     * 撤回消息
     */
    private static final String RECALL_MESSAGE = "RECALL_MESSAGE";

    /**
     * 阅后即焚
     */
    private static final String BURN = "BURN_AFTER_READ";

    public ControlMessageImpl() {
        this.isSaveDb = false;
        this.isNeedFeedback = false;
        this.isNeedShowInConversation = false;
        this.mQosFlag = SEND_ONLINE_ONLY;
        this.contentType = ContentType.CONTROL.getStringValue();
    }

    @Override
    public ControlType getControlType() {
        return mType;
    }


    /**
     * 通过controlType创建ControlMessage对象
     *
     * @param type ControlType类型
     * @return 返回SDPMessageImpl类型对象
     */
    public static SDPMessageImpl newInstance(ControlType type) {
        // A null type leaves every constructor default in place, so getControlType returns null.
        ControlMessageImpl controlMessage = new ControlMessageImpl();
        if (type != null) {
            controlMessage.mType = type;
            controlMessage.isNeedShowInConversation = type.isNeedShowInConversationList();
            // Shaking is stored, needs feedback and switches to the offline QoS flag, overriding
            // three of the constructor defaults.
            if (type == ControlType.SHAKING) {//抖动包需要入库
                controlMessage.isSaveDb = true;
                controlMessage.isNeedFeedback = true;
                controlMessage.mQosFlag=SEND_OFFLINE;
            }else if (type==ControlType.TYPING){
                // Typing indicators are not cached when the conversation id is empty.
                controlMessage.isNeedCacheOnEmptyConversationId=false;
            }
        }
        return controlMessage;
    }





    @Override
    public void setRawMessage(String formatBody) {
        // The parent stores the raw body first; the command is then matched without regard to
        // case, so {"cmd":"typing"} yields TYPING. A missing cmd gives an empty string from
        // optString and leaves mType unchanged.
        super.setRawMessage(formatBody);
        if (formatBody != null) {
            try {
                String cmd = new JSONObject(formatBody).optString("cmd");
                if (cmd.equalsIgnoreCase(TYPING)) {
                    mType = ControlType.TYPING;
                } else if (cmd.equalsIgnoreCase(SHAKE_WINDOW)) {
                    mType = ControlType.SHAKING;
                } else if (cmd.equalsIgnoreCase(RECALL_MESSAGE)) {
                    mType = ControlType.RECALL_MESSAGE;
                } else if (cmd.equalsIgnoreCase(BURN)) {
                    mType = ControlType.BURN;
                }
                if (this.mType != null) {
                    this.isNeedShowInConversation = this.mType.isNeedShowInConversationList();
                    if (mType == ControlType.SHAKING) {
                        // Unlike newInstance, parsing only switches on database storage for
                        // shaking; the feedback flag and the QoS flag keep their current values.
                        this.isSaveDb = true;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and then ignored, so mType and the flags keep their
                // previous values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof ControlMessageImpl) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getSenderType() {
        // For shaking, the sender type is the content type joined to the control type's string
        // form with an underscore; every other type uses the parent's sender type.
        if (mType==ControlType.SHAKING){
            return contentType+"_"+mType.toString();
        }else {
            return super.getSenderType();
        }

    }
}
