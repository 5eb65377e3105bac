// Stand-in for the vendor's content server (CS; it cannot be had): serves the stored files by dentry id at the
// download URLs CsManager makes. Its files are seeded from cs.json (dentry id → base64 bytes); unknown ids give 404.
package nd.sdp.stub.server;

import com.google.gson.reflect.TypeToken;

import java.util.Base64;
import java.util.Map;

public final class ContentServer {

    static final String HOST = "cs.sdp.example";

    private ContentServer() {
    }

    static void install() {
        final Map<String, String> files = VendorServer.seed("nd/sdp/stub/server/cs.json", new TypeToken<Map<String, String>>() {
        }.getType());
        VendorServer.route(HOST, "GET", "/v0.1/download", new VendorServer.Route() {
            @Override
            public VendorServer.Reply handle(VendorServer.Request request) {
                String file = files.get(request.query.get("dentryId"));
                if (file == null) {
                    return VendorServer.Reply.error(404, "CS/DENTRY_NOT_FOUND", "no dentry " + request.query.get("dentryId"));
                }
                return new VendorServer.Reply(200, "image/png", Base64.getDecoder().decode(file));
            }
        });
    }
}
