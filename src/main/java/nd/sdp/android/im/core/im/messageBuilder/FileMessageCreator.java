/*
 * Builds file messages either from a local path or from an existing MessageFileInfo, handing both
 * to FileMessageImpl factories. Each call replaces any message set earlier. The declared
 * IMException passes through from the factory uncaught, in which case mMessage is not reassigned.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

/**
 * 文件消息创建器
 */
public class FileMessageCreator extends AbstractMessageCreator{

    public FileMessageCreator() {
    }


    /**
     * 通过文件本地连接创建文件消息
     *
     * @param path 文件路径
     * @throws IMException 创建失败时，就抛出这个异常
     */
    public IMessageCreator fromPath(String path) throws IMException{
        mMessage = FileMessageImpl.newInstance(path);
        return this;
    }

    /**
     * 通过文件信息创建文件消息
     *
     * @param fileInfo 文件信息
     * @throws IMException 创建失败时，就抛出这个异常
     */
    public IMessageCreator fromFileInfo(MessageFileInfo fileInfo)throws IMException{
        mMessage = FileMessageImpl.newInstanceByFileInfo(fileInfo);
        return this;
    }
}
