// Stand-in for the voice server (AppConfig.BASE_API_URL + "/v1/"), which cannot be had. Posted voices are kept in
// memory with the photos they carry (Base64), listed newest first by page, and their photos served at the URLs the
// lists give. A voice with a reply counts as unread for its writer until the writer lists their own voices again.
package nd.sdp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VoiceServer {

    static final String[] HOSTS = {"dev.api.example", "test.api.example", "beta.api.example", "prod.api.example"};

    static final List<JsonObject> voices = new ArrayList<>();
    static final Map<String, byte[]> images = new HashMap<>();
    /** user id → time (seconds) the user last listed their own voices */
    static final Map<String, Long> readTimes = new HashMap<>();
    static int nextId;

    private VoiceServer() {
    }

    static void install() {
        reset();
        for (String host : HOSTS) {
            VendorServer.route(host, "POST", "/v1/voice", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    return post(request);
                }
            });
            VendorServer.route(host, "GET", "/v1/voices", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    return list(request, null);
                }
            });
            VendorServer.route(host, "GET", "/v1/voices/{userId}", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    String userId = request.params.get("userId");
                    synchronized (VoiceServer.class) {
                        readTimes.put(userId, System.currentTimeMillis() / 1000);
                    }
                    return list(request, userId);
                }
            });
            VendorServer.route(host, "GET", "/v1/voices/{userId}/replynum", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    return unread(request.params.get("userId"));
                }
            });
            VendorServer.route(host, "GET", "/img/{voiceId}/{name}", new VendorServer.Route() {
                @Override
                public VendorServer.Reply handle(VendorServer.Request request) {
                    byte[] image;
                    synchronized (VoiceServer.class) {
                        image = images.get(request.params.get("voiceId") + "/" + request.params.get("name"));
                    }
                    return image == null ? VendorServer.Reply.error(404, "NOT_FOUND", "no image")
                            : new VendorServer.Reply(200, "image/png", image);
                }
            });
        }
    }

    /** Back to the seed data: voices/seed.json, whose photos are made as plain images. */
    public static synchronized void reset() {
        voices.clear();
        images.clear();
        readTimes.clear();
        nextId = 1;
        List<JsonObject> seed = VendorServer.seed("voices/seed.json", new TypeToken<List<JsonObject>>() {
        }.getType());
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject voice : seed) {
            String id = String.valueOf(nextId++);
            voice.addProperty("voiceId", id);
            // seed times are seconds before now
            voice.addProperty("addTime", now - voice.get("addTime").getAsLong());
            if (voice.has("replyTime")) {
                voice.addProperty("replyTime", now - voice.get("replyTime").getAsLong());
            }
            for (String key : new String[]{"imgs", "replyImgs"}) {
                JsonArray list = voice.has(key) ? voice.getAsJsonArray(key) : new JsonArray();
                for (JsonElement img : list) {
                    String name = img.getAsJsonObject().get("filename").getAsString();
                    images.put(id + "/" + name, Placeholders.png(name.hashCode(), 96));
                }
                voice.add(key, list);
            }
            voices.add(0, voice);
        }
    }

    /** Makes a voice from a post: id, writer's name and time come from here; the photos are stored. */
    static synchronized VendorServer.Reply post(VendorServer.Request request) {
        JsonObject body = request.json(JsonObject.class);
        if (body == null || !body.has("userId") || !body.has("description")) {
            return VendorServer.Reply.error(400, "BAD_REQUEST", "userId and description are needed");
        }
        String id = String.valueOf(nextId++);
        JsonObject voice = new JsonObject();
        voice.addProperty("voiceId", id);
        voice.addProperty("userId", body.get("userId").getAsString());
        voice.addProperty("nickName", "用户" + body.get("userId").getAsString());
        voice.addProperty("addTime", System.currentTimeMillis() / 1000);
        voice.addProperty("isReply", 0);
        for (String key : new String[]{"description", "lon", "lat", "position"}) {
            voice.add(key, body.get(key));
        }
        JsonArray imgs = new JsonArray();
        if (body.has("imgs")) {
            for (JsonElement item : body.getAsJsonArray("imgs")) {
                JsonObject upload = item.getAsJsonObject();
                String name = upload.get("FILENAME").getAsString();
                byte[] data = Base64.getMimeDecoder().decode(upload.get("IMGFILE").getAsString());
                images.put(id + "/" + name, data);
                JsonObject img = new JsonObject();
                img.addProperty("filename", name);
                img.addProperty("url", "http://" + request.host + "/img/" + id + "/" + name);
                imgs.add(img);
            }
        }
        voice.add("imgs", imgs);
        voice.add("replyImgs", new JsonArray());
        voices.add(0, voice);
        return VendorServer.Reply.json(voice);
    }

    static synchronized VendorServer.Reply list(VendorServer.Request request, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject voice : voices) {
            if (userId == null || userId.equals(voice.get("userId").getAsString())) {
                found.add(withUrls(voice, request.host));
            }
        }
        int index = Integer.parseInt(request.query.get("pageindex"));
        int size = Integer.parseInt(request.query.get("pagesize"));
        int from = Math.min(index * size, found.size());
        return VendorServer.Reply.json(found.subList(from, Math.min(from + size, found.size())));
    }

    /** The voice with each photo's URL on the host it was asked on. */
    static JsonObject withUrls(JsonObject voice, String host) {
        JsonObject copy = voice.deepCopy();
        for (String key : new String[]{"imgs", "replyImgs"}) {
            for (JsonElement img : copy.getAsJsonArray(key)) {
                JsonObject o = img.getAsJsonObject();
                o.addProperty("url", "http://" + host + "/img/" + copy.get("voiceId").getAsString() + "/"
                        + o.get("filename").getAsString());
            }
        }
        return copy;
    }

    static synchronized VendorServer.Reply unread(String userId) {
        Long read = readTimes.get(userId);
        int unread = 0;
        for (JsonObject voice : voices) {
            if (userId.equals(voice.get("userId").getAsString()) && voice.get("isReply").getAsInt() == 1
                    && (read == null || voice.get("replyTime").getAsLong() > read)) {
                unread++;
            }
        }
        return VendorServer.Reply.json(Collections.singletonMap("unread", unread));
    }
}
