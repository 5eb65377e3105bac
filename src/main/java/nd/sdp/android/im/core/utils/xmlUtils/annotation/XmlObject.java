/*
 * Maps a field to a nested tag decoded as an @XmlSerializable object; a Collection field gathers
 * one item per matching tag.
 */
package nd.sdp.android.im.core.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标签对应的对象（@XmlSerializable 的类，或其列表）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface XmlObject {
    String tag();

    String parent();
}
