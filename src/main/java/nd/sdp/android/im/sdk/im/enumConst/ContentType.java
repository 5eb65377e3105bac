/*
 * Pairs each message content type with a numeric code and a MIME-like string. getTypeByString
 * resolves an incoming string in three steps: first a case-sensitive exact match against each
 * constant's string, then a case-insensitive check of the folder and burn-after-reading aliases,
 * which map onto their base types, and finally UNKNOWN. SYSTEM and SYSTEM_P2P share one string, so
 * a string lookup can only ever yield SYSTEM.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;

/**
 * 消息内容类型
 */
public enum ContentType {
    /**
     * 文本消息
     */
    TEXT(1, ContentType.TEXT_PLAIN),
    /**
     * 音频消息
     */
    AUDIO(2, ContentType.AUDIO_XML),
    /**
     * 视频消息
     */
    VIDEO(3, ContentType.VIDEO_XML),
    /**
     * 文件消息
     */
    FILE(4, ContentType.FILE_XML),
    /**
     * 图片消息
     */
    PICTURE(5, ContentType.IMG_XML),
    /**
     * 图文消息
     */
    ARTICLE(6, ContentType.ARTICLE_XML),
    /**
     * 系统公告消息
     */
    SYSTEM(7, ContentType.NTF_JSON),
    /**
     * P2P自动消息
     */
    SYSTEM_P2P(8, ContentType.NTF_JSON),

    /**
     * 包含多个子类型的消息
     */
    BOX(9, ContentType.BOX_XML),
    /**
     * Media类型消息
     */
    MEDIA(10, ContentType.MEDIA_XML),
    /**
     * 流式文本
     */
    STREAM(11, ContentType.STREAM_XML),

    /**
     * 控制消息
     */
    CONTROL(12, ContentType.CTL_JSON),

    /**
     * 富文本类型
     */
    RICH(13, ContentType.RICH_XML),

    /**
     * sdk自定义的link类型的
     */
    LINK(14, ContentType.LINK_XML),

    /**
     * 未知类型
     */
    UNKNOWN(15, ContentType.UNKNOWN_TEXT),

    /**
     * smiley类型
     */
    SMILEY(16, ContentType.SMILEY_XML),
    /**
     * 群文件关联的消息type
     */
    ASSOCIATE(17, ContentType.ASSOCIATE_XML),

    /**
     * PSP事件类型
     */
    PSP_EVENT(51,ContentType.EVENT_XML_STRING),

    /**
     * 干涉事件
     */
    MODULE_EVENT(52,ContentType.EVENT_JSON_STRING),

    /**
     * 文档同步
     */
    SYNC(53,ContentType.SYNC_JSON),
    /**
     * tel消息
     */
    TEL(54,ContentType.TEL_JSON),

    /**
     * 事件消息
     */
    DISPATCH_EVENT(55,ContentType.DISPATCH_EVENT_STRING);


    /**
     * The strings passed in are compile-time constants of this enum, so they are already available
     * when the constants are built even though they are declared below.
     */
    ContentType(int value, @NonNull String strValue) {
        mValue = value;
        mStringValue = strValue;
    }

    /**
     * Numeric code, read through getValue; several constants share no code, so it is unique per
     * constant.
     */
    private int mValue;
    /**
     * Wire string compared in getTypeByString; it is not unique, since SYSTEM and SYSTEM_P2P both
     * hold the notification string.
     */
    private String mStringValue;

    public static final String TEXT_PLAIN = "text/plain";
    /**
     * Belongs to no constant; it is only recognised as an alias for TEXT.
     */
    public static final String TEXT_PLAIN_BURN = "text-burn/plain";


    public static final String DISPATCH_EVENT_STRING = "event";

    public static final String MEDIA_XML = "media/xml";
    public static final String BOX_XML = "box/xml";
    public static final String RICH_XML = "rich/xml";
    /**
     * Private, so outside code reaches this string and the associate string only through
     * getStringValue of SMILEY or ASSOCIATE.
     */
    private static final String SMILEY_XML = "smiley/xml";
    private static final String ASSOCIATE_XML = "associate/xml";
    public static final String STREAM_XML = "stream/xml";

    public static final String CTL_JSON = "ctl/json";
    public static final String NTF_JSON = "ntf/json";

    public static final String EVENT_JSON_STRING = "event/json";
    public static final String EVENT_XML_STRING = "event/xml";
    public static final String SYNC_JSON = "docsync/json";

    public static final String TEL_JSON = "tel/json";

    public static final String AUDIO_XML = "audio/xml";
    public static final String AUDIO_XML_BURN = "audio-burn/xml";
    public static final String IMG_XML_BURN = "img-burnAfterRead/xml";
    public static final String IMG_XML = "img/xml";
    public static final String VIDEO_XML_BURN = "video-burnAfterRead/xml";
    public static final String VIDEO_XML="video/xml";
    public static final String ARTICLE_XML = "article/xml";

    public static final String FILE_XML = "file/xml";
    /**
     * Belongs to no constant; getTypeByString treats it as FILE.
     */
    public static final String FOLDER_XML = "folder/xml";
    public static final String LINK_XML = "link/xml";
    public static final String UNKNOWN_TEXT = "unknown";

    public int getValue() {
        return mValue;
    }

    /**
     * Null input returns UNKNOWN. For example, "img-burnAfterRead/xml" matches no constant in the
     * loop, then hits IMG_XML_BURN and returns PICTURE, while "IMG/XML" fails the case-sensitive
     * loop, matches no alias and returns UNKNOWN.
     */
    public static ContentType getTypeByString(String strContent) {
        if (strContent != null) {
            ContentType[] contentTypes = ContentType.values();
            for (ContentType contentType : contentTypes) {
                // Declaration order decides ties, so "ntf/json" returns SYSTEM, never SYSTEM_P2P.
                if (contentType.getStringValue().equals(strContent)) {
                    return contentType;
                }
            }
            // These alias strings are owned by no constant, so they can only be checked after the
            // loop has failed.
            if (FOLDER_XML.equalsIgnoreCase(strContent)) {
                return FILE;
            }
            if (IMG_XML_BURN.equalsIgnoreCase(strContent)) {
                return PICTURE;
            }
            if (TEXT_PLAIN_BURN.equalsIgnoreCase(strContent)) {
                return TEXT;
            }
            if (AUDIO_XML_BURN.equalsIgnoreCase(strContent)) {
                return AUDIO;
            }
            if (VIDEO_XML_BURN.equalsIgnoreCase(strContent)) {
                return VIDEO;
            }
        }
        // Reached for null and for any string that matched neither a constant nor an alias;
        // "unknown" itself already returns UNKNOWN inside the loop.
        return ContentType.UNKNOWN;
    }

    public String getStringValue() {
        return mStringValue;
    }
}
