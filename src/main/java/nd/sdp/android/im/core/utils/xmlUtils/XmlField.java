/*
 * Pairs a field with its XML annotation for the attribute and object coders. The consumed flag
 * records that a decode or encode pass has already handled the field. The static helpers decide
 * whether an element is a field's tag and, when encoding, find or create a tag under an element.
 */
package nd.sdp.android.im.core.utils.xmlUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 成员变量与其xml注解，consumed表示本次编解码已处理
 */
public class XmlField {
    private final Field mField;
    private final Annotation mAnnotation;
    private boolean mConsumed;

    public XmlField(Field field, Annotation annotation) {
        mField = field;
        mAnnotation = annotation;
        // The field is made accessible once here, so the coders can read and set private fields.
        mField.setAccessible(true);
    }

    public Annotation getAnnotation() {
        return mAnnotation;
    }

    public Field getField() {
        return mField;
    }

    public boolean isConsumed() {
        return mConsumed;
    }

    public void setConsumed(boolean consumed) {
        mConsumed = consumed;
    }

    /**
     * 元素是否为tag标签：tag与parent相同时为元素自身，否则其父元素须为parent标签
     */
    public static boolean matches(org.jsoup.nodes.Element element, String tag, String parent) {
        // When tag equals parent the element itself is the target; otherwise its direct parent
        // must have the parent tag. For example, with tag "img" and parent "msg", an <img> inside
        // <msg> matches, but one inside <div> does not.
        if (!element.tagName().equals(tag)) {
            return false;
        }
        if (tag.equals(parent)) {
            return true;
        }
        org.jsoup.nodes.Element parentElement = element.parent();
        return parentElement != null && parentElement.tagName().equals(parent);
    }

    /**
     * 编码时在根元素下取得（或新建）标签元素
     */
    public static org.jsoup.nodes.Element obtain(org.jsoup.nodes.Element element, String tag) {
        if (element.tagName().equals(tag)) {
            return element;
        }
        // Only direct children are searched, and the first with the tag is reused; if none
        // matches, a new child is appended, so repeated encodes of one tag share an element.
        for (org.jsoup.nodes.Element child : element.children()) {
            if (child.tagName().equals(tag)) {
                return child;
            }
        }
        return element.appendElement(tag);
    }
}
