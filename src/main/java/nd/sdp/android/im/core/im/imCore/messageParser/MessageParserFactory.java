/*
 * Keeps one process-wide registry that maps a content-type string to the parser for that type,
 * filled with the built-in parsers by the static block when the enum initializes. Registration
 * puts each type into a list used for duplicate checks and into a concurrent map used for lookups.
 * Because of that check, the first parser registered for a string wins and later ones are refused.
 * Callers then fetch a parser by type string through getParser.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 消息解析器工厂。本类的注册过程并非线程安全，注册时应依次进行。
 *
 */
public enum MessageParserFactory {

    /**
     * The single enum constant is built before the static block below runs, so instance is already
     * usable there.
     */
    instance;

    /**
     * This list is used only for duplicate checks. Its contains call scans linearly, so each
     * registration costs time proportional to the number already registered.
     */
    private ArrayList<String> mUsingTypes = new ArrayList<String>();
    /**
     * Package-private map that getParser reads; lookups go through this map, never the list.
     */
    ConcurrentHashMap<String, IMessageParser> mMessageParsers = new ConcurrentHashMap<String, IMessageParser>();

    /**
     * 注册自定义的消息解析器
     * @param messageType 自定义消息类型的消息详细类型不能为null，也不能与已有的类型重复
     * @param messageParser 自定义消息解析器不能为null
     */
    public boolean registerMessageParser(String messageType, IMessageParser messageParser) {
        // A type is accepted only if it is non-null, not yet listed, and paired with a non-null
        // parser. For example, registering "x" twice returns true, then false, and the first
        // parser stays.
        if (isValidType(messageType) && messageParser != null) {
            // The list is updated before the map, so once a registration returns true both hold
            // the type.
            mUsingTypes.add(messageType);
            mMessageParsers.put(messageType, messageParser);
            return true;
        } else {
            return false;
        }
    }

    private boolean isValidType(String messageType) {
        return messageType != null && !mUsingTypes.contains(messageType);
    }

    /**
     * 根据消息详细类型获得消息的解析器
     * @param messageType 消息详细类型
     * @return 用于解析该类型消息的解析器
     */
    public IMessageParser getParser(String messageType) {
        // A null type returns null up front because ConcurrentHashMap.get throws
        // NullPointerException on a null key. An unregistered type also gives null.
        return messageType == null ? null : mMessageParsers.get(messageType);
    }

    static {
        // 注册各种消息解析器
        instance.registerMessageParser(ContentType.TEXT.getStringValue(), new TextMessageParser());
        // Some types are passed as string constants directly rather than through getStringValue,
        // and they reuse the parser class of the matching base type. Each registration gets its
        // own parser instance, and the returned flags are ignored here.
        instance.registerMessageParser(ContentType.TEXT_PLAIN_BURN, new TextMessageParser());
        instance.registerMessageParser(ContentType.AUDIO.getStringValue(), new AudioMessageParser());
        instance.registerMessageParser(ContentType.AUDIO_XML_BURN, new AudioMessageParser());
        instance.registerMessageParser(ContentType.PICTURE.getStringValue(), new PictureMessageParser());
        instance.registerMessageParser(ContentType.IMG_XML_BURN, new PictureMessageParser());
        instance.registerMessageParser(ContentType.FILE.getStringValue(), new FileMessageParser());
        instance.registerMessageParser(ContentType.SYSTEM.getStringValue(), new SystemMessageParser());
        instance.registerMessageParser(ContentType.CONTROL.getStringValue(), new ControlMessageParser());
        instance.registerMessageParser(ContentType.ARTICLE.getStringValue(), new ArticleMessageParser());
        instance.registerMessageParser(ContentType.MODULE_EVENT.getStringValue(), new ModuleEventMessageParser());
        instance.registerMessageParser(ContentType.BOX.getStringValue(), new BoxMessageParser());
        instance.registerMessageParser(ContentType.FOLDER_XML, new FolderMessageParser());
        instance.registerMessageParser(ContentType.SYNC.getStringValue(), new SyncMessageParser());
        instance.registerMessageParser(ContentType.STREAM.getStringValue(), new StreamMessageParser());
        instance.registerMessageParser(ContentType.RICH.getStringValue(), new RichMessageParser());
        instance.registerMessageParser(ContentType.TEL.getStringValue(), new TelMessageParser());
        instance.registerMessageParser(ContentType.LINK.getStringValue(), new LinkMessageParser());
        instance.registerMessageParser(ContentType.VIDEO.getStringValue(), new VideoMessageParser());
        instance.registerMessageParser(ContentType.VIDEO_XML_BURN, new VideoMessageParser());
        instance.registerMessageParser(ContentType.PSP_EVENT.getStringValue(), new PspEventMessageParser());
        instance.registerMessageParser(ContentType.DISPATCH_EVENT.getStringValue(), new DispatchEventMessageParser());
        // If any ContentType string equals a string registered above it, the earlier registration
        // is kept and this one is refused.
        instance.registerMessageParser(ContentType.UNKNOWN.getStringValue(), new UnknownMessageParser());
        instance.registerMessageParser(ContentType.SMILEY.getStringValue(), new SmileyMessageParser());
        instance.registerMessageParser(ContentType.ASSOCIATE.getStringValue(), new AssociateMessageParser());
    }
}
