/*
 * Writes an object-valued field as XML. The field's value, or each element if it is a Collection,
 * is encoded by XmlParser into its own document. A copy of that document's first element is then
 * appended under the element that XmlField.obtain returns for the annotation's parent() name.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.impl;

import java.util.Collection;
import java.util.Collections;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 把对象（或列表中的每个对象）编码后追加到parent标签下
 */
public class XmlObjectEncoder implements IXmlEncoder {

    @Override
    public void encode(Element element, Object targetObject, XmlField xmlField) throws IllegalAccessException {
        XmlObject label = (XmlObject) xmlField.getAnnotation();
        // The field is marked consumed before the null check, so a null value is still marked
        // consumed even though it writes nothing.
        xmlField.setConsumed(true);
        Object value = xmlField.getField().get(targetObject);
        if (value == null) {
            return;
        }
        Collection<?> items = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
        Element parent = XmlField.obtain(element, label.parent());
        for (Object item : items) {
            Document doc = XmlParser.encodeToDoc(item);
            // An item whose document is null or has no child element adds nothing. A clone is
            // appended, so the temporary document itself is not moved or changed.
            if (doc != null && doc.children().first() != null) {
                parent.appendChild(doc.children().first().clone());
            }
        }
    }
}
