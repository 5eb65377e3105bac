/*
 * Shared helpers for writing message bodies through an XmlPull XmlSerializer and for turning the
 * written output into a string. The caller drives the serializer. injectText, injectPicture and
 * injectVideo each write a complete element, while injectAttribute and injectAttributes only open
 * a tag and leave it for the caller to close, so the caller must keep start and end calls
 * balanced. Tag and attribute names come from the shared constants. getString strips the XML
 * declaration from the result.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

import org.xmlpull.v1.XmlSerializer;

public final class MessageParseHelper {
	/**
	 * getString removes only this exact text, so a declaration written with other quoting or
	 * spacing would stay in the output.
	 */
	public static final String UTF8_HEAD = "<?xml version='1.0' encoding='UTF-8' ?>";

	public static final String FILE = "file";
	public static final String TYPE = "type";
	public static final String MIME = "mime";
	public static final String AUDIO = "audio";
	public static final String DURA = "dura";
	public static final String VIDEO = "video";
	public static final String THUMB = "thumb";
	public static final String IMAGE = "image";
	public static final String SRC = "src";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String SIZE = "size";
	public static final String ALT = "alt";
	public static final String FOLDER = "folder";
	public static final String NAME = "name";
	public static final String ENCODING = "encoding";
	public static final String COMPRESSED = "compressed";
	public static final String IMG = "img";
	public static final String MD5 = "md5";

	private MessageParseHelper() {

	}

	/**
	 * Writes one complete element in the empty namespace with the given text as its content.
	 */
	public static void injectText(XmlSerializer serializer, String parentTag, String text) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", parentTag);
		serializer.text(text);
		serializer.endTag("", parentTag);
	}
	/**
	 * Writes a self-contained img element. String attributes are emitted only when non-empty, and
	 * the picture name is stored under alt.
	 */
	public static void injectPicture(XmlSerializer serializer, IPictureFile oriPicture) throws IllegalArgumentException, IllegalStateException, IOException {
		String src = oriPicture.getUrl();
		String md5 = oriPicture.getMd5();
		String mime = oriPicture.getMimeType();
		int w = oriPicture.getWidth();
		int h = oriPicture.getHeight();
		long size = oriPicture.getFilesize();
		String alt = oriPicture.getName();

		serializer.startTag("", IMG);
		if (!TextUtils.isEmpty(src)) {
			serializer.attribute("", SRC, src);
		}
		if (!TextUtils.isEmpty(mime)) {
			serializer.attribute("", MIME, mime);
		}
		// Numeric attributes are always written, even 0, because only the string values are
		// checked for emptiness.
		serializer.attribute("", WIDTH, String.valueOf(w));
		serializer.attribute("", HEIGHT, String.valueOf(h));
		serializer.attribute("", SIZE, String.valueOf(size));
		if (!TextUtils.isEmpty(alt)) {
			serializer.attribute("", ALT, alt);
		}
		if (!TextUtils.isEmpty(md5)) {
			serializer.attribute("", MD5, md5);
		}
		serializer.endTag("", IMG);
	}

	/**
	 * Same pattern as injectPicture for a video element, adding encoding and duration. Duration is
	 * always written, like the sizes, and the name goes under name rather than alt.
	 */
	public static void injectVideo(XmlSerializer serializer, IVideoFile videoFile) throws IllegalArgumentException, IllegalStateException, IOException {
		String src = videoFile.getUrl();
		String md5 = videoFile.getMd5();
		String mime = videoFile.getMimeType();
		int w = videoFile.getWidth();
		int h = videoFile.getHeight();
		long size = videoFile.getFilesize();
		String name = videoFile.getName();
		String encoding = videoFile.getEncoding();
		long dura = videoFile.getDuration();
		serializer.startTag("", VIDEO);
		if (!TextUtils.isEmpty(src)) {
			serializer.attribute("", SRC, src);
		}
		if (!TextUtils.isEmpty(mime)) {
			serializer.attribute("", MIME, mime);
		}
		serializer.attribute("", WIDTH, String.valueOf(w));
		serializer.attribute("", HEIGHT, String.valueOf(h));
		serializer.attribute("", SIZE, String.valueOf(size));
		if (!TextUtils.isEmpty(md5)) {
			serializer.attribute("", MD5, md5);
		}
		if (!TextUtils.isEmpty(encoding)) {
			serializer.attribute("", ENCODING, encoding);
		}
		serializer.attribute("", DURA, String.valueOf(dura));
		if (!TextUtils.isEmpty(name)) {
			serializer.attribute("", NAME, name);
		}
		serializer.endTag("", VIDEO);
	}

	/**
	 * A null writer yields an empty string rather than an exception.
	 */
	public static String getString(StringWriter writer) {
		return writer == null ? "" : writer.toString().replace(UTF8_HEAD, "");
	}

	// Opens the tag and sets the attribute; the caller closes the tag
	public static void injectAttribute(XmlSerializer serializer, String tagName, String attrName, String attrValue) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", tagName);
		serializer.attribute("", attrName, attrValue);
	}

	/**
	 * Opens the tag and writes each name and value pair, skipping any pair where either side is
	 * null, so optional attributes can be passed as null. The tag stays open for the caller to
	 * close.
	 */
	public static void injectAttributes(XmlSerializer serializer, String tagName, String[] attrNames, String[] attrValues) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", tagName);

		// The loop bound comes from the names array alone, so the values array must be at least as
		// long; extra values beyond it are ignored.
		int len = attrNames.length;
		for (int i = 0; i < len; i++) {
			if ((attrNames[i] == null) || (attrValues[i] == null)) {
				continue;
			}
			serializer.attribute("", attrNames[i], attrValues[i]);
		}
	}
}
