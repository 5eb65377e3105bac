// Stand-in for the vendor IM group and public-account servers (im-group.example, im-psp.example), which cannot
// be had: forward lists (multi messages) are stored and read back by id and copied to other conversations;
// groups, P2P entity groups and public accounts (looked up by id or uri) come from the seed file im-group-seed.json; a group's upload
// session is made on request. Unknown ids give 404.
package nd.sdp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class ImGroupServer {
    private static final String GROUP = "im-group.example";
    private static final String PSP = "im-psp.example";
    private static final Map<String, JsonElement> MULTI_MESSAGES = new HashMap<>();

    private ImGroupServer() {
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (value != null && value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject rid(String rid) {
        JsonObject result = new JsonObject();
        result.addProperty("rid", rid);
        return result;
    }

    static void install() {
        final JsonObject seed = VendorServer.seed("im-group-seed.json", JsonObject.class);
        VendorServer.route(GROUP, "POST", "/v0.1/conversations/multi_messages", request -> {
            String rid = UUID.randomUUID().toString();
            synchronized (MULTI_MESSAGES) {
                MULTI_MESSAGES.put(rid, request.json(JsonObject.class));
            }
            return VendorServer.Reply.json(rid(rid));
        });
        VendorServer.route(GROUP, "GET", "/v0.1/conversations/multi_messages/{rid}", request -> {
            synchronized (MULTI_MESSAGES) {
                JsonElement list = MULTI_MESSAGES.get(request.params.get("rid"));
                return list == null ? VendorServer.Reply.error(404, "NOT_FOUND", "no such resource")
                        : VendorServer.Reply.json(list);
            }
        });
        VendorServer.route(GROUP, "POST", "/v0.1/conversations/{convid}/multi_messages/{rid}/actions/copy", request -> {
            synchronized (MULTI_MESSAGES) {
                JsonElement list = MULTI_MESSAGES.get(request.params.get("rid"));
                if (list == null) {
                    return VendorServer.Reply.error(404, "NOT_FOUND", "no such resource");
                }
                String rid = UUID.randomUUID().toString();
                MULTI_MESSAGES.put(rid, list);
                return VendorServer.Reply.json(rid(rid));
            }
        });
        VendorServer.route(GROUP, "GET", "/v0.1/groups/mine", request -> {
            JsonObject result = new JsonObject();
            result.add("items", seed.getAsJsonArray("groups"));
            return VendorServer.Reply.json(result);
        });
        VendorServer.route(GROUP, "GET", "/v0.1/groups", request -> {
            JsonObject group = find(seed.getAsJsonArray("groups"), "convid", request.query.get("convid"));
            JsonArray items = new JsonArray();
            if (group != null) {
                items.add(group);
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return VendorServer.Reply.json(result);
        });
        VendorServer.route(GROUP, "POST", "/v0.1/groups/{gid}/content/session", request -> {
            String gid = request.params.get("gid");
            if (find(seed.getAsJsonArray("groups"), "gid", gid) == null) {
                return VendorServer.Reply.error(404, "NOT_FOUND", "no such group");
            }
            JsonObject session = new JsonObject();
            session.addProperty("session", UUID.randomUUID().toString());
            session.addProperty("path", "/groups/" + gid);
            session.addProperty("file_path", "/groups/" + gid + "/files");
            session.addProperty("video_path", "/groups/" + gid + "/videos");
            return VendorServer.Reply.json(session);
        });
        VendorServer.route(GROUP, "GET", "/v0.1/conversations/{convid}/messages/{msgid}/receiptdetail", request -> {
            if (find(seed.getAsJsonArray("groups"), "convid", request.params.get("convid")) == null) {
                return VendorServer.Reply.error(404, "NOT_FOUND", "no such conversation");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("msg_id", Long.parseLong(request.params.get("msgid")));
            return VendorServer.Reply.json(detail);
        });
        VendorServer.route(GROUP, "GET", "/v0.1/p2p_entity_groups", request -> {
            JsonObject group = find(seed.getAsJsonArray("p2p"), "convid", request.query.get("convid"));
            return group == null ? VendorServer.Reply.error(404, "NOT_FOUND", "no such entity group")
                    : VendorServer.Reply.json(group);
        });
        VendorServer.route(PSP, "GET", "/v0.1/official_accounts/{id}", request -> {
            String id = request.params.get("id");
            JsonObject account = find(seed.getAsJsonArray("psp"), "psp_id", id);
            if (account == null) {
                account = find(seed.getAsJsonArray("psp"), "uri", id);
            }
            return account == null ? VendorServer.Reply.error(404, "NOT_FOUND", "no such account")
                    : VendorServer.Reply.json(account);
        });
    }
}
