/*
 * Resolves official accounts: uri lookups read only the MyOfficialAccounts cache, while a fetch by
 * psp id loads one account from the server and saves it there.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.tool.ClientResourceTool;

/**
 * 公众号查询
 */
public final class OfficialAccountWrapper {
    /** 公众号服务的地址 */
    public static final String PSP_BASEURL = "http://im-psp.example/v0.1";

    private OfficialAccountWrapper() {
    }

    public static OfficialAccountDetail getOfficialAccountByUri(String uri) {
        return MyOfficialAccounts.INSTANCE.getByUri(uri);
    }

    /** 从服务端取回本地没有的公众号 */
    public static OfficialAccountDetail updateMissingEntFromNet(long pspId) {
        // e.g. pspId 7 requests /official_accounts/7 under the account service base address.
        ClientResource cr = new ClientResource(PSP_BASEURL + "/official_accounts/" + pspId);
        ClientResourceTool.addContactHeader(cr);
        try {
            OfficialAccountDetail detail = cr.get(OfficialAccountDetail.class);
            // Only a fetched detail is saved; a failed request prints the error, returns null and
            // leaves the cache unchanged.
            if (detail != null) {
                MyOfficialAccounts.INSTANCE.save(detail);
            }
            return detail;
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }
}
