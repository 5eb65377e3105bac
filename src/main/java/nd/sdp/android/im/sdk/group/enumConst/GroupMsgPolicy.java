/*
 * Maps an integer policy code to ordinary or burn-after-reading messages; the lookup scans every
 * constant and returns Normal for any code that has no match.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群组消息策略：设置信息是否为阅后即焚
 */

public enum GroupMsgPolicy{
    /**
     * 普通消息
     */
    Normal(0),
    /**
     * 阅后即焚
     */
    Burn(1);

    GroupMsgPolicy(int value) {
        intValue = value;
    }

    private int intValue;

    public int getIntValue() {
        return intValue;
    }

    public static GroupMsgPolicy getGroupMsgPolicyByValue(int value) {
        GroupMsgPolicy[] messagePolices = GroupMsgPolicy.values();
        for (GroupMsgPolicy messagePolicy : messagePolices) {
            if (messagePolicy.getIntValue() == value) {
                return messagePolicy;
            }
        }
        // Unmatched codes such as 7 resolve to Normal rather than null.
        return Normal;
    }
}
