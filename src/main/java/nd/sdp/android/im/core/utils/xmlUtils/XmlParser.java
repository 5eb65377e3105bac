/*
 * Maps objects to and from XML by walking a jsoup element tree and letting per-annotation handlers
 * read or write each field. Both directions start from the root tag named by @XmlSerializable on
 * the class and collect the class's @XmlAttribute and @XmlObject fields with getXmlFields. They
 * then visit the root and every descendant depth first, offering each field not yet consumed to
 * the decoder or encoder registered for its annotation type. The two static maps are the only
 * registry, and a field whose annotation has no entry is skipped.
 */
package nd.sdp.android.im.core.utils.xmlUtils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.core.utils.xmlUtils.parser.impl.XmlAttributeDecoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.impl.XmlAttributeEncoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.impl.XmlObjectDecoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.impl.XmlObjectEncoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare.IXmlEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * 基于注解的Xml编解码器
 * 
 * 规则：
 * 1. 使用@XmlObject，@XmlAttribute，标注类的成员变量。
 * 2. 使用@XmlSerializable 标注类，指定根标签，支持序列化自身。
 * 3. 使用jsoup解析，保证xml自身的树状结构完整。
 * 两大Decoder：XmlAttribute，XmlObject，并且对整棵树进行搜索（乱序）。
 * <p />
 *
 * 可拓展性
 * 如果需要对某类标签拓展新功能，需要做的是：
 * 1. 实现parser.interfaceDeclare中的IXmlEncoder，IXmlDecoder，参考XmlAttributeDecoder，XmlObjectDecoder。
 * 2. 注册：在XmlParser的mDecoderMap、mEncoderMap中进行注册。
 */
public class XmlParser {

    /** 所有xml decoder均需要在此注册 */
    private static HashMap<Class<? extends Annotation>, IXmlDecoder> mDecoderMap = new HashMap<Class<? extends Annotation>, IXmlDecoder>();
    static {
        // Keys are annotation types, matched against field.getAnnotation().annotationType(); a new
        // handler here also needs getXmlFields to collect fields with that annotation.
        mDecoderMap.put(XmlAttribute.class, new XmlAttributeDecoder());
        mDecoderMap.put(XmlObject.class, new XmlObjectDecoder());
    }
    /** 所有xml encoder均需要在此注册 */
    private static HashMap<Class<? extends Annotation>, IXmlEncoder> mEncoderMap = new HashMap<Class<? extends Annotation>, IXmlEncoder>();
    static {
        mEncoderMap.put(XmlAttribute.class, new XmlAttributeEncoder());
        mEncoderMap.put(XmlObject.class, new XmlObjectEncoder());
    }

    /**
     * Returns null when the class or text is missing, when the class has no non-empty root, when
     * no element has the root tag, or when construction or decoding throws.
     */
    public static <T> T decode(Class<T> clazz, String xmlString) {
        if (clazz == null || TextUtils.isEmpty(xmlString)) {
            return null;
        }
        try {
            XmlSerializable xmlSerializableLabel = clazz.getAnnotation(XmlSerializable.class);
            if (xmlSerializableLabel == null || TextUtils.isEmpty(xmlSerializableLabel.root())) {
                return null;
            }
            final String rootLabel = xmlSerializableLabel.root();

            // Parser.xmlParser() reads the text as XML rather than HTML, so no HTML wrapper
            // elements are added around the content.
            Document document = Jsoup.parse(xmlString, "", Parser.xmlParser());
            document.outputSettings().prettyPrint(false);
            document.outputSettings().syntax(Document.OutputSettings.Syntax.xml);

            // The search covers the whole tree, so for <a><msg/></a> with root msg, decoding
            // starts from the nested msg element.
            Elements elements = document.getElementsByTag(rootLabel);
            Element rootElement = elements.first();
            if (rootElement == null) {
                return null;
            }

            T targetObject = clazz.newInstance();

            // 所有xml标签对象（标签至成员变量）的对应关系
            ArrayList<XmlField> allFields = getXmlFields(targetObject);

            decode(rootElement, targetObject, allFields);

            return targetObject;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 递归解析xml的全部数据 
     */
    private static void decode(Element element, Object targetObject, ArrayList<XmlField> allFields)
            throws IllegalAccessException, UnsupportedEncodingException {
        // A class with no annotated fields returns here at once, so the caller gets an instance
        // holding only constructor defaults.
        if (allFields == null || element == null || targetObject == null || allFields.isEmpty()) {
            return;
        }
        // 1. 对于在本配置内的所有注解，处理
        for (XmlField field : allFields) {
            if (field.isConsumed()) {
                continue;
            }
            Class<? extends Annotation> annotation = field.getAnnotation().annotationType();
            IXmlDecoder xmlDecoder = mDecoderMap.get(annotation);
            if (xmlDecoder != null) {
                xmlDecoder.decode(element, targetObject, field);
            }
        }

        // Each element is handled before its children, and each child subtree is finished before
        // the next sibling, which gives document-order depth-first visits.
        Elements childElements = element.children();
        for (Element child : childElements) {
            decode(child, targetObject, allFields);
        }
    }

    public static String encode(Object object) {
        Document document = encodeToDoc(object);
        return document == null ? null : document.toString();
    }

    public static Document encodeToDoc(Object object) {
        if (object == null) {
            return null;
        }

        XmlSerializable xmlSerializableLabel = object.getClass().getAnnotation(XmlSerializable.class);
        if (xmlSerializableLabel == null || TextUtils.isEmpty(xmlSerializableLabel.root())) {
            return null;
        }

        ArrayList<XmlField> allFields = getXmlFields(object);

        // An object with a valid root but no annotated fields gives null rather than an empty root
        // element.
        if (allFields == null || allFields.isEmpty()) {
            return null;
        }

        Document doc = new Document("");
        // NOTE: Keep tag value without any REFORMAT from jsoup
        doc.outputSettings().prettyPrint(false);
        doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml);

        Element root = doc.createElement(xmlSerializableLabel.root());
        doc.appendChild(root);

        try {
            // An exception from any encoder discards the whole document, and null is returned.
            encodeForElement(root, object, allFields);
            return doc;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void encodeForElement(Element element, Object targetObject, ArrayList<XmlField> allFields)
            throws IllegalAccessException, UnsupportedEncodingException {
        if (element == null || targetObject == null || allFields == null) {
            return;
        }
        // 1. 对于在本配置内的所有注解，处理
        for (XmlField field : allFields) {
            if (field.isConsumed()) {
                continue;
            }
            Class<? extends Annotation> annotation = field.getAnnotation().annotationType();
            IXmlEncoder xmlEncoder = mEncoderMap.get(annotation);
            if (xmlEncoder != null) {
                xmlEncoder.encode(element, targetObject, field);
            }
        }

        // 全树encode
        Elements childElements = element.children();
        // Children are read only after this element's encoders have run, so elements an encoder
        // appends here are visited and encoded in turn.
        for (Element child : childElements) {
            encodeForElement(child, targetObject, allFields);
        }
    }

    /**
     * 获取标有指定标签的成员
     *  
     */
    private static ArrayList<XmlField> getXmlFields(Object object) {
        if (object == null) {
            return new ArrayList<XmlField>();
        }
        // 所有xml标签对象（标签至成员变量）的对应关系
        ArrayList<XmlField> allFields = new ArrayList<XmlField>();
        // 获取所有成员变量并依据Label构建 成员变量到XML标签的映射
        Field[] fields = object.getClass().getDeclaredFields();
        // Only fields declared directly on the runtime class are seen; a field carrying both
        // annotations is registered once, under @XmlAttribute.
        for (Field field : fields) {
            Annotation unitAnnotation = field.getAnnotation(XmlAttribute.class);
            if (unitAnnotation == null) {
                // 现在只含有两个Label tag，添加新的类型，必须扩充下面逻辑
                unitAnnotation = field.getAnnotation(XmlObject.class);
            }
            if (unitAnnotation != null) {
                XmlField xmlField = new XmlField(field, unitAnnotation);
                allFields.add(xmlField);
            }
        }
        return allFields;
    }
}
