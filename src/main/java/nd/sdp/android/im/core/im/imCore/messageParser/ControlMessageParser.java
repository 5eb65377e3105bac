/*
 * Received control messages keep their JSON body unparsed. Outgoing ones get a body built from
 * their ControlType, unless a raw body is already set.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * 控制消息：JSON {"cmd":TYPING|SHAKE_WINDOW|RECALL_MESSAGE|BURN_AFTER_READ}，收到的消息体原样保留
 */
public class ControlMessageParser implements IMessageParser<ControlMessageImpl> {

    @Override
    public ControlMessageImpl decodeMessage(String rawMessage) {
        ControlMessageImpl message = new ControlMessageImpl();
        message.setRawMessage(rawMessage);
        return message;
    }

    @Override
    public String encodeMessage(ControlMessageImpl message) {
        // A raw body that is already set always wins; with neither a raw body nor a type, this
        // returns null.
        if (message.getRawMessage() != null || message.getControlType() == null) {
            return message.getRawMessage();
        }
        ControlType type = message.getControlType();
        // Two enum names differ from the wire command: SHAKING becomes SHAKE_WINDOW and BURN
        // becomes BURN_AFTER_READ. Any other constant is sent under its own name, for example as
        // {"cmd":"NAME"}.
        String cmd = type == ControlType.SHAKING ? "SHAKE_WINDOW"
                : type == ControlType.BURN ? "BURN_AFTER_READ" : type.name();
        try {
            return new JSONObject().put("cmd", cmd).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
