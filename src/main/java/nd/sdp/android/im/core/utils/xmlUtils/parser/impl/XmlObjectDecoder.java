/*
 * Decodes a nested tag into an object through XmlParser.decode, using the element's outer XML. A
 * single-valued field takes the first matching element and is then marked consumed. A Collection
 * field is never marked consumed, so every matching element adds an item to the list.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.impl;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;

import org.jsoup.nodes.Element;

/**
 * 把标签解码为对象：单个成员只取第一个，列表成员收集全部
 */
public class XmlObjectDecoder implements IXmlDecoder {

    @Override
    @SuppressWarnings("unchecked")
    public void decode(Element element, Object targetObject, XmlField xmlField) throws IllegalAccessException {
        XmlObject label = (XmlObject) xmlField.getAnnotation();
        if (!XmlField.matches(element, label.tag(), label.parent())) {
            return;
        }
        Field field = xmlField.getField();
        if (Collection.class.isAssignableFrom(field.getType())) {
            Type type = field.getGenericType();
            if (!(type instanceof ParameterizedType)) {
                return;
            }
            // The field's declared element type, such as Item in List<Item>, is the class each
            // element is decoded to; a field without a type argument is skipped.
            Class<?> itemClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            Object item = XmlParser.decode(itemClass, element.outerHtml());
            if (item == null) {
                return;
            }
            // The field must hold a List. The list is created on the first decoded item, so a
            // field with no matching element stays as it was, possibly null.
            List<Object> list = (List<Object>) field.get(targetObject);
            if (list == null) {
                list = new ArrayList<Object>();
                field.set(targetObject, list);
            }
            list.add(item);
        } else {
            // A null decode result leaves the field unset and not consumed, so a later matching
            // element may still fill it.
            Object value = XmlParser.decode(field.getType(), element.outerHtml());
            if (value != null) {
                field.set(targetObject, value);
                xmlField.setConsumed(true);
            }
        }
    }
}
