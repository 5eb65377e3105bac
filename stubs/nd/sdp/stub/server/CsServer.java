// Stand-in for the vendor's content service (CS), which cannot be had: it serves users' avatars, one plain image
// per user, at the URLs CsManager gives.
package nd.sdp.stub.server;

import com.nd.smartcan.content.CsManager;

final class CsServer {

    private CsServer() {
    }

    static void install() {
        VendorServer.route(CsManager.HOST, "GET", "/v0.1/static/avatar/{uid}", new VendorServer.Route() {
            @Override
            public VendorServer.Reply handle(VendorServer.Request request) {
                String size = request.query.get("size");
                int px = size == null ? 80 : Math.max(1, Math.min(Integer.parseInt(size), 480));
                long uid = Long.parseLong(request.params.get("uid"));
                return new VendorServer.Reply(200, "image/png", Placeholders.png((int) uid * 37, px));
            }
        });
    }
}
