/*
 * Maps a field to one value of an XML tag: the named attribute, or the tag text when name is
 * empty. The value may be URL-encoded.
 */
package nd.sdp.android.im.core.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标签的值：tag为标签，parent为其父标签（tag与parent相同表示标签自身），
 * name为属性名，为空时取标签文本
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface XmlAttribute {
    String tag();

    String parent();

    String name() default "";

    boolean isUrlEncode() default false;
}
