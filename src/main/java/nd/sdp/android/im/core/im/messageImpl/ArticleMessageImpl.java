/*
 * Models an article (picture-and-text) message whose item list and two root attributes (ads icon,
 * ads) are mapped to XML through field annotations under the article root. The constructor fixes
 * the content type. getItems recreates a null list so callers never see null. getDisplayText uses
 * the first item's title, or the raw message when there are no items. equals returns false for
 * anything that is not an ArticleMessageImpl and otherwise defers to the parent, as hashCode does.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;

/**
 * 图文消息实体
 *
 */
@XmlSerializable(root=ArticleMessageImpl.ROOT)
public class ArticleMessageImpl extends SDPMessageImpl implements IArticleMessage {
	static final String ROOT = "article";
	private final String ITEM = "item";   
	private final String ADS_ICON = "ads-icon";
	private final String ADS = "ads";
	@Transient
	@XmlObject(parent = ROOT, tag = ITEM)
    private ArrayList<ArticleItem> mArticleItems = new ArrayList<ArticleItem>();
	
	@XmlAttribute(parent = ROOT, name=ADS_ICON, tag = ROOT)
	private String mAdsIcon;

	@XmlAttribute(parent = ROOT, name=ADS, tag = ROOT)
	private String mAds;
	
	public ArticleMessageImpl()
	{
		this.contentType = ContentType.ARTICLE.getStringValue();
	}
	
	@Override
	public ArrayList<ArticleItem> getItems() {
		// setItems may store null, so the list is rebuilt here, and getDisplayText depends on this
		// before it indexes into the list.
		if (mArticleItems == null) {
			mArticleItems = new ArrayList<ArticleItem>();
		}
		return mArticleItems;
	}

	@Override
	public void setItems(ArrayList<ArticleItem> pItems) {
		mArticleItems = pItems;
	}
	
	@Override
	public String getDisplayText() {
		// 如果列表为空，返回原始消息，否则返回list[0].title
		if(getItems().isEmpty())
		{
			return rawMessage;
		}
		else
		{
			// The field can be read directly because getItems has just made it non-null and
			// non-empty; with items [A, B] the text shown is A's title.
			ArticleItem articleItem = mArticleItems.get(0);
			return articleItem.title;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof ArticleMessageImpl)) {
			return false;
		}
		return super.equals(obj);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode(){
		return super.hashCode();
	}

	@Override
	public String getAdsIcon() {
		return mAdsIcon;
	}

	@Override
	public String getAds() {
		return mAds;
	}
}
