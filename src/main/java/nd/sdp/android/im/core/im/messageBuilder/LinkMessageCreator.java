package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 生成链接消息
 */
public class LinkMessageCreator extends AbstractMessageCreator{

    public LinkMessageCreator() {
    }

    /**
     * 根据内容创建链接消息
     *
     * @param url 链接的 URL
     * @param pcUrl PC 平台打开该链接时跳转的 URL 地址
     * @param img 链接对应的图片
     * @param title 链接的标题
     * @param content 链接的副标题或者说明
     * @param domain 链接的来源
     */
    public IMessageCreator from(String url, String pcUrl, IPictureFile img, String title, String content, String domain) {
        // All six values, img included, are passed on with no check here. This method declares no
        // IMException.
        mMessage = LinkMessageImpl.newInstance(url, pcUrl, img, title, content, domain);
        return this;
    }
}
