/*
 * Turns any request failure into one error type with a code string and a message to show. Already
 * converted errors pass through unchanged. An HTTP failure takes its status as the code and, when
 * possible, the "message" from the JSON error body. Any other failure takes its class name as the
 * code.
 */
package nd.sdp.common.leaf.core.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.HttpException;

/**
 * A failed request: the HTTP status as text (e.g. "404") and the server's error message, else the failure's own.
 */
public class RequestError extends Exception {

    private final String errorCode;
    private final String errorMessage;

    public RequestError(String errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * For example, an HTTP 404 with body {"message":"no such item"} gives code "404" and message
     * "no such item". A 404 with an HTML body gives message "404 Not Found". A
     * SocketTimeoutException with message "timeout" gives code "SocketTimeoutException".
     */
    public static RequestError from(Throwable e) {
        if (e instanceof RequestError) {
            return (RequestError) e;
        }
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String message = null;
            try {
                // Any failure while reading or parsing the body is swallowed here, so the status
                // line is used instead.
                message = serverMessage(http.response().errorBody().string());
            } catch (Exception ignored) {
                // no readable body: the status line is the message
            }
            if (message == null || message.isEmpty()) {
                message = http.code() + " " + http.message();
            }
            return new RequestError(String.valueOf(http.code()), message, e);
        }
        // Falls back to toString() so the message is never null.
        return new RequestError(e.getClass().getSimpleName(), e.getMessage() != null ? e.getMessage() : e.toString(), e);
    }

    /** The "message" of a JSON error body such as {"code":"…","message":"…"}. */
    static String serverMessage(String body) {
        JsonElement json = JsonParser.parseString(body);
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            // Numeric values come back as text. JSON null, objects and arrays are not primitives,
            // so they return null.
            if (object.has("message") && object.get("message").isJsonPrimitive()) {
                return object.get("message").getAsString();
            }
        }
        return null;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
