package nd.sdp.android.im.contact.psp;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * 公众号查询
 */
public final class OfficialAccountWrapper {
    private OfficialAccountWrapper() {
    }

    public static OfficialAccountDetail getOfficialAccountByUri(String uri) {
        return MyOfficialAccounts.INSTANCE.getByUri(uri);
    }
}
