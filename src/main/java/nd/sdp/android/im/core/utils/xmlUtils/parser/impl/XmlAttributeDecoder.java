/*
 * Reads one annotated value from a matching element into a field. The value is the named attribute
 * or the element text, URL-decoded when flagged, and converted to the field's type.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.impl;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.utils.xmlUtils.XmlField;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;

import org.jsoup.nodes.Element;

/**
 * 读取标签的属性（或文本）到成员变量
 */
public class XmlAttributeDecoder implements IXmlDecoder {

    @Override
    public void decode(Element element, Object targetObject, XmlField xmlField)
            throws IllegalAccessException, UnsupportedEncodingException {
        XmlAttribute label = (XmlAttribute) xmlField.getAnnotation();
        // Elements that are not this field's tag under its parent are skipped and leave the field
        // untouched.
        if (!XmlField.matches(element, label.tag(), label.parent())) {
            return;
        }
        String value;
        if (TextUtils.isEmpty(label.name())) {
            value = element.text();
        } else if (element.hasAttr(label.name())) {
            value = element.attr(label.name());
        } else {
            return;
        }
        if (label.isUrlEncode()) {
            value = URLDecoder.decode(value, IMSDKConst.UTF8);
        }
        Field field = xmlField.getField();
        Class<?> type = field.getType();
        try {
            if (type == String.class) {
                field.set(targetObject, value);
            } else if (type == int.class || type == Integer.class) {
                // Numbers and booleans are parsed after trimming, so " 12 " gives 12;
                // Boolean.parseBoolean gives false for any text other than "true".
                field.set(targetObject, Integer.parseInt(value.trim()));
            } else if (type == long.class || type == Long.class) {
                field.set(targetObject, Long.parseLong(value.trim()));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(targetObject, Boolean.parseBoolean(value.trim()));
            } else if (type == double.class || type == Double.class) {
                field.set(targetObject, Double.parseDouble(value.trim()));
            } else {
                // Field types other than String, int, long, boolean and double, with their
                // wrappers, are not set, and the field stays not consumed.
                return;
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as a number is printed and skipped, leaving the field not
            // consumed.
            e.printStackTrace();
            return;
        }
        // The field is marked consumed only after a value is actually stored.
        xmlField.setConsumed(true);
    }
}
