/*
 * Shared event name strings that signal a refresh of the voice list or of the unread count.
 */
package nd.huayu.zongzhi.ui.base;

public class EventConstants {
    public static final String REFRESH_VOICE_LIST = "refresh_voice_list";
    public static final String REFRESH_UNREAD_NUM = "refresh_unread_num";
}
