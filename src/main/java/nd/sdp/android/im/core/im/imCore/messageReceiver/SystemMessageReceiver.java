/*
 * Base for receivers of server-pushed messages. A conversation is created only when the raw
 * message is JSON whose cmd field starts with NTF, and the sender becomes the peer. This class
 * does not set the entity and group type used for creation.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息(服务端推送的消息)的接收器基类
 */
public abstract class SystemMessageReceiver extends AbstractMessageReceiver {
    @Override
    protected IConversation getConversation(SDPMessageImpl sdkMessage) {
    	IConversation conversation = null;
        if (sdkMessage != null && sdkMessage.getRawMessage() != null) {
            // Stays empty when cmd is absent, because optString then returns an empty string, and
            // such messages get no conversation.
            String command = "";
            try {
                JSONObject jsonObject = new JSONObject(sdkMessage.getRawMessage());
                command = jsonObject.optString("cmd");
            } catch (JSONException e) {
                // Raw text that does not parse ends with null, and the base class treats that as
                // handled.
                e.printStackTrace();
                Logger.e("chatLog", "message error while processSystemMessage ");
                return conversation;
            }
            // The prefix check is case-sensitive: for example, "NTF_X" passes, while "ntf_x" does
            // not.
            if (!TextUtils.isEmpty(command) && command.startsWith("NTF")) {
            	conversation = createNewConversation(sdkMessage.getConversationId(), sdkMessage.getSender());
            }
        } else {
            Logger.e("chatLog", "message null while processSystemMessage ");
        }
        return conversation;
    }
}
