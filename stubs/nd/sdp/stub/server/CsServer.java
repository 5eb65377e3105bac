// Stand-in for the vendor's content service (CS), which cannot be had: it serves users' avatars, one plain image
// per user, at the URLs CsManager gives, and keeps uploaded files (an event-server upload session is needed) under
// a new dentry id.
package nd.sdp.stub.server;

import com.google.gson.JsonObject;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class CsServer {

    /** path → content */
    static final Map<String, byte[]> files = new HashMap<>();

    private CsServer() {
    }

    static synchronized void store(String path, byte[] content) {
        files.put(path, content);
    }

    static synchronized byte[] file(String path) {
        return files.get(path);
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
        VendorServer.route(CsManager.HOST, "POST", "/v0.1/upload", new VendorServer.Route() {
            @Override
            public VendorServer.Reply handle(VendorServer.Request request) {
                if (!EventServer.validSession(request.query.get("session"))) {
                    return VendorServer.Reply.error(403, "403", "no such upload session");
                }
                String path = request.query.get("path") + "/" + request.query.get("name");
                store(path, request.body);
                JsonObject dentry = new JsonObject();
                dentry.addProperty("dentry_id", UUID.randomUUID().toString());
                dentry.addProperty("name", request.query.get("name"));
                dentry.addProperty("path", path);
                dentry.addProperty("size", request.body.length);
                return VendorServer.Reply.json(dentry);
            }
        });
    }
}
