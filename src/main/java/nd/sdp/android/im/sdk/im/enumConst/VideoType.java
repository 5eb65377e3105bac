/*
 * Maps video kind strings to constants by case-sensitive match; getType falls back to SHORT, not
 * UNKNOWN, so null or "Normal" yield SHORT.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 短视频， 标准视频
 *
 */
public enum VideoType {
    SHORT("short"),
    NORMAL("normal"),
    UNKNOWN("unknown");
    String mValue = "";

    VideoType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static VideoType getType(String value) {
        VideoType[] videoTypes = VideoType.values();
        for (VideoType type : videoTypes) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return SHORT;
    }
}
