/*
 * File details of an audio message, plus a duration that defaults to 0.
 */
package nd.sdp.android.im.sdk.im.message;

public class MessageAudioInfo extends MessageFileInfo {
    public int duration = 0;
}
