/*
 * A picture-and-text message: a settable list of ArticleItem entries plus display text and ads
 * fields.
 */
package nd.sdp.android.im.sdk.im.message;

import java.util.ArrayList;

/**
 * 图文消息
 */
public interface IArticleMessage extends ISDPMessage {
    ArrayList<ArticleItem> getItems();

    void setItems(ArrayList<ArticleItem> items);

    String getDisplayText();

    String getAdsIcon();

    String getAds();
}
