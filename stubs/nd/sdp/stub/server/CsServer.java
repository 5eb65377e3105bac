// Stand-in for the vendor's content service (CS), which cannot be had: it serves users' avatars, one plain image
// per user, at the URLs CsManager gives, keeps uploaded files (an event-server upload session is needed) under
// a new dentry id, and serves the stored files seeded from cs.json (dentry id → base64 bytes) at CsManager's
// download URLs; unknown ids give 404.
package nd.sdp.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nd.smartcan.content.CsManager;

import java.util.Base64;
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
        final Map<String, String> seeded = VendorServer.seed("nd/sdp/stub/server/cs.json", new TypeToken<Map<String, String>>() {
        }.getType());
        VendorServer.route(CsManager.HOST, "GET", "/v0.1/download", new VendorServer.Route() {
            @Override
            public VendorServer.Reply handle(VendorServer.Request request) {
                String file = seeded.get(request.query.get("dentryId"));
                if (file == null) {
                    return VendorServer.Reply.error(404, "CS/DENTRY_NOT_FOUND", "no dentry " + request.query.get("dentryId"));
                }
                return new VendorServer.Reply(200, "image/png", Base64.getDecoder().decode(file));
            }
        });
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
