// Part of the vendor-server stand-in: who is asking. A request's MAC token is the signed-in user's when it is the
// one the sign-in stand-in gave that user; names come from the seed data of the server that asks.
package nd.sdp.stub.server;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Users {

    static final Pattern MAC_ID = Pattern.compile("MAC id=\"([^\"]*)\"");

    private Users() {
    }

    /** The asking user's id, or null for a request with no (or an unknown) token. */
    static String uidOf(VendorServer.Request request) {
        String authorization = request.headers.get("authorization");
        Matcher matcher = MAC_ID.matcher(authorization == null ? "" : authorization);
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (!matcher.find() || user == null || !matcher.group(1).equals(user.getMacToken().getAccessToken())) {
            return null;
        }
        return String.valueOf(user.getUser().getUid());
    }
}
