/*
 * Declares the decoder contract: fill a field of targetObject from an XML element, with the field
 * described by an XmlField.
 */
package nd.sdp.android.im.core.utils.xmlUtils.parser.interfaceDeclare;

import java.io.UnsupportedEncodingException;

import nd.sdp.android.im.core.utils.xmlUtils.XmlField;

import org.jsoup.nodes.Element;

/**
 * xml标签解码器
 */
public interface IXmlDecoder {
    void decode(Element element, Object targetObject, XmlField field)
            throws IllegalAccessException, UnsupportedEncodingException;
}
