/*
 * Writes one annotated field into the XML tree under a root element, as an attribute or as the
 * tag's text. The parent and tag elements are found or created through XmlField.obtain.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.impl;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.utils.xmlUtils.XmlField;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;

import org.jsoup.nodes.Element;

/**
 * 把成员变量写成标签的属性（或文本），从根元素起取得或新建parent、tag标签
 */
public class XmlAttributeEncoder implements IXmlEncoder {

    @Override
    public void encode(Element element, Object targetObject, XmlField xmlField)
            throws IllegalAccessException, UnsupportedEncodingException {
        XmlAttribute label = (XmlAttribute) xmlField.getAnnotation();
        // The field is marked consumed before the null check, so a null field counts as handled
        // even though nothing is written.
        xmlField.setConsumed(true);
        Object value = xmlField.getField().get(targetObject);
        if (value == null) {
            return;
        }
        String text = String.valueOf(value);
        if (label.isUrlEncode()) {
            text = URLEncoder.encode(text, IMSDKConst.UTF8);
        }
        // The parent is resolved from the root first and the tag under it. For example, with root
        // "msg", parent "msg", tag "img" and name "src", this writes <msg><img src=…/></msg>; when
        // tag equals parent, both resolve to the same element.
        Element target = XmlField.obtain(XmlField.obtain(element, label.parent()), label.tag());
        if (TextUtils.isEmpty(label.name())) {
            target.text(text);
        } else {
            target.attr(label.name(), text);
        }
    }
}
