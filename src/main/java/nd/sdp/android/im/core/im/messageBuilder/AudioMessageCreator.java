package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;

/**
 * 音频消息创建器
 */
public class AudioMessageCreator extends AbstractMessageCreator {
    private String mPath;

    public AudioMessageCreator() {
    }

    /**
     * 通过文件路径创建音频消息
     * <p>
     * 提示：创建该消息时，文件需存在
     *
     * @param audioPath 音频文件的本地路径
     * @throws IMException 文件不存在或创建失败时，就抛出这个异常
     */
    public AudioMessageCreator fromPath(String audioPath) throws IMException{
        // Replaces any message built earlier on this creator; flags set before still apply at
        // create(). Returning the concrete type keeps chaining on this class.
        mMessage = AudioMessageImpl.newInstance(audioPath);
        return this;
    }

    /**
     * 通过 MessageAudioInfo 创建音频消息
     *
     * @param audioFileInfo 音频消息的音频信息
     * @throws IMException 创建失败时，就抛出这个异常
     */
    public AudioMessageCreator fromFileInfo(MessageAudioInfo audioFileInfo) throws IMException{
        mMessage = AudioMessageImpl.newInstanceByFileInfo(audioFileInfo);
        return this;
    }
}
