/*
 * Shared jsoup helpers for the XML message bodies. find parses a body in XML mode and returns the
 * first matching element. newDocument creates the output document, and the read and write pairs
 * map file and picture fields to attributes. Readers turn most empty attributes into null. Writers
 * skip null or empty values, except a picture's width, height and size, which are always written.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * xml消息体的读写（属性名沿用 MessageParseHelper）
 */
final class XmlBody {
    private XmlBody() {
    }

    /** 消息体中第一个tag标签，没有时返回null */
    static Element find(String rawMessage, String tag) {
        // An empty or null body returns null without being parsed.
        if (TextUtils.isEmpty(rawMessage)) {
            return null;
        }
        // The XML parser keeps the body as written instead of rebuilding it as an HTML page, and
        // first() gives null when the tag is absent.
        return Jsoup.parse(rawMessage, "", Parser.xmlParser()).getElementsByTag(tag).first();
    }

    static Document newDocument() {
        // Uses an empty base URI. Pretty printing is off, so toString gives the body without added
        // line breaks or indentation. XML syntax makes jsoup write the output as XML rather than
        // HTML.
        Document document = new Document("");
        document.outputSettings().prettyPrint(false);
        document.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
        return document;
    }

    static void attr(Element element, String name, Object value) {
        // Null values and values whose text is empty are skipped; anything else is written through
        // String.valueOf, so a Long 2048 becomes "2048".
        if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
            element.attr(name, String.valueOf(value));
        }
    }

    /** 写入文件的地址、md5、类型、大小与名字 */
    static void writeFile(Element element, ISDPFile file) {
        attr(element, MessageParseHelper.SRC, file.getUrl());
        attr(element, MessageParseHelper.MD5, file.getMd5());
        attr(element, MessageParseHelper.MIME, file.getMimeType());
        attr(element, MessageParseHelper.SIZE, file.getFilesize());
        attr(element, MessageParseHelper.NAME, file.getName());
    }

    static void readFile(Element element, SDPFileImpl file) {
        file.setUrl(emptyToNull(element.attr(MessageParseHelper.SRC)));
        // md5 is stored as read, so a missing md5 becomes an empty string rather than null, unlike
        // the other text attributes here.
        file.setMd5(element.attr(MessageParseHelper.MD5));
        file.setMimeType(emptyToNull(element.attr(MessageParseHelper.MIME)));
        file.setFilesize(StringUtils.getLong(element.attr(MessageParseHelper.SIZE)));
        file.setName(emptyToNull(element.attr(MessageParseHelper.NAME)));
    }

    /** 写入图片（img标签） */
    static void writePicture(Element parent, IPictureFile picture) {
        // The img is appended to the parent that is passed in, which is the div for pictures and
        // the link element for links.
        Element img = parent.appendElement(MessageParseHelper.IMG);
        attr(img, MessageParseHelper.SRC, picture.getUrl());
        attr(img, MessageParseHelper.MIME, picture.getMimeType());
        // Width, height and size bypass attr and are always written, so a zero value still appears
        // as "0".
        img.attr(MessageParseHelper.WIDTH, String.valueOf(picture.getWidth()));
        img.attr(MessageParseHelper.HEIGHT, String.valueOf(picture.getHeight()));
        img.attr(MessageParseHelper.SIZE, String.valueOf(picture.getFilesize()));
        attr(img, MessageParseHelper.ALT, picture.getName());
        attr(img, MessageParseHelper.MD5, picture.getMd5());
    }

    static PictureFileImpl readPicture(Element img) {
        PictureFileImpl picture = new PictureFileImpl();
        picture.setUrl(emptyToNull(img.attr(MessageParseHelper.SRC)));
        picture.setMimeType(emptyToNull(img.attr(MessageParseHelper.MIME)));
        picture.setWidth(StringUtils.getInt(img.attr(MessageParseHelper.WIDTH)));
        picture.setHeight(StringUtils.getInt(img.attr(MessageParseHelper.HEIGHT)));
        picture.setFilesize(StringUtils.getLong(img.attr(MessageParseHelper.SIZE)));
        picture.setName(emptyToNull(img.attr(MessageParseHelper.ALT)));
        picture.setMd5(img.attr(MessageParseHelper.MD5));
        return picture;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty; a value that is only whitespace is kept.
     */
    static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }
}
