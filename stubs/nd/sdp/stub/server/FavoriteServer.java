// Stand-in for the favourites server, which cannot be had. Each user's favourites are kept in memory with an id;
// a page of sources is answered with the asking user's favourite id (0 for none) and how many users collected it.
package nd.sdp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteServer {

    static final String[] HOSTS = {"favorite.dev.example", "favorite.debug.example", "favorite.beta.example",
            "favorite.prod.example"};

    /** favourites, each with its owner under "uid" */
    static final List<JsonObject> favorites = new ArrayList<>();
    static int nextId;

    private FavoriteServer() {
    }

    static void install() {
        reset();
        for (String host : HOSTS) {
            VendorServer.route(host, "POST", "/v0.1/favorites", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    return add(request);
                }
            });
            VendorServer.route(host, "DELETE", "/v0.1/favorites/{id}", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    return delete(request);
                }
            });
            VendorServer.route(host, "GET", "/v0.1/favorites", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    return list(request);
                }
            });
            VendorServer.route(host, "POST", "/v0.1/sources", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    return sources(request);
                }
            });
        }
    }

    public static synchronized void reset() {
        favorites.clear();
        nextId = 1;
    }

    static VendorServer.Reply signInFirst() {
        return VendorServer.Reply.error(401, "401", "sign in first");
    }

    static String source(JsonObject favorite) {
        return favorite.get("source_id").getAsString();
    }

    static synchronized VendorServer.Reply add(VendorServer.Request request) {
        String uid = Users.uidOf(request);
        if (uid == null) {
            return signInFirst();
        }
        JsonObject favorite = request.json(JsonObject.class);
        for (JsonObject existing : favorites) {
            if (existing.get("uid").getAsString().equals(uid) && source(existing).equals(source(favorite))) {
                return VendorServer.Reply.error(409, "409", "already collected");
            }
        }
        favorite.addProperty("fav_id", nextId++);
        favorite.addProperty("uid", uid);
        favorites.add(favorite);
        return VendorServer.Reply.json(favorite);
    }

    static synchronized VendorServer.Reply delete(VendorServer.Request request) {
        String uid = Users.uidOf(request);
        for (JsonObject favorite : favorites) {
            if (favorite.get("fav_id").getAsString().equals(request.params.get("id"))) {
                if (!favorite.get("uid").getAsString().equals(uid)) {
                    return VendorServer.Reply.error(403, "403", "not yours");
                }
                favorites.remove(favorite);
                return VendorServer.Reply.empty();
            }
        }
        return VendorServer.Reply.error(404, "404", "no such favourite");
    }

    static synchronized VendorServer.Reply list(VendorServer.Request request) {
        String uid = Users.uidOf(request);
        if (uid == null) {
            return signInFirst();
        }
        String source = request.query.get("source_id");
        JsonArray items = new JsonArray();
        for (JsonObject favorite : favorites) {
            if (favorite.get("uid").getAsString().equals(uid) && (source == null || source.equals(source(favorite)))) {
                items.add(favorite);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", items.size());
        reply.add("items", items);
        return VendorServer.Reply.json(reply);
    }

    static synchronized VendorServer.Reply sources(VendorServer.Request request) {
        String uid = Users.uidOf(request);
        JsonArray items = new JsonArray();
        for (JsonElement id : request.json(JsonObject.class).getAsJsonArray("source_ids")) {
            int mine = 0;
            int count = 0;
            for (JsonObject favorite : favorites) {
                if (source(favorite).equals(id.getAsString())) {
                    count++;
                    if (favorite.get("uid").getAsString().equals(uid)) {
                        mine = favorite.get("fav_id").getAsInt();
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("source_id", id.getAsString());
            item.addProperty("fav_id", mine);
            item.addProperty("count", count);
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", items.size());
        reply.add("items", items);
        return VendorServer.Reply.json(reply);
    }
}
