/*
 * An in-memory store of official account details keyed by psp_id as text; lookups by conversation
 * id or uri scan the stored values and return the first match or null.
 */
package nd.sdp.android.im.contact.psp;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * 已知的公众号（按会话id与uri）
 */
public enum MyOfficialAccounts {
    INSTANCE;

    private final ConcurrentHashMap<String, OfficialAccountDetail> mAccounts = new ConcurrentHashMap<>();

    public void save(OfficialAccountDetail detail) {
        // The key is the id as text, e.g. 1001 becomes "1001"; a later detail with that id
        // replaces the earlier one, and a null detail throws.
        mAccounts.put(String.valueOf(detail.getPsp_id()), detail);
    }

    public OfficialAccountDetail dbGetOfficialAccountByConvID(String convId) {
        for (OfficialAccountDetail detail : mAccounts.values()) {
            if (convId != null && convId.equals(detail.getConv_id())) {
                return detail;
            }
        }
        return null;
    }

    public OfficialAccountDetail getByUri(String uri) {
        for (OfficialAccountDetail detail : mAccounts.values()) {
            if (uri != null && uri.equals(detail.getUri())) {
                return detail;
            }
        }
        return null;
    }
}
