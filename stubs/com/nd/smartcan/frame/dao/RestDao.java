// Stand-in for the vendor's REST data-access base (frame.dao.RestDao), which cannot be had: it posts the body as
// JSON (Jackson, from its getters) and reads the JSON reply with Jackson. An error status, or a call that gets no
// reply, becomes a DaoException with its Status and the ExtraErrorInfo of the server's error body.
package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public abstract class RestDao<T> {

    static final int TIMEOUT = 15000;
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected abstract String getResourceUri();

    /** Posts body to url; the reply as type, or null when it is empty. The callers pass no extra parameters. */
    public <R> R post(String url, Object body, Map<String, Object> params, Class<R> type) throws DaoException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            MAPPER.writeValue(out, body);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw error(code, read(connection.getErrorStream()));
            }
            byte[] reply = read(connection.getInputStream());
            return reply.length == 0 ? null : MAPPER.readValue(reply, type);
        } catch (SocketTimeoutException e) {
            throw new DaoException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT, null, e.getMessage(), e);
        } catch (IOException e) {
            throw new DaoException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED, null, e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static DaoException error(int code, byte[] body) {
        ExtraErrorInfo info = null;
        String message = "HTTP " + code;
        try {
            JsonNode json = MAPPER.readTree(body);
            if (json != null && json.hasNonNull("code")) {
                info = new ExtraErrorInfo(json.get("code").asText());
                message = json.path("message").asText(message);
            }
        } catch (IOException e) {
            // not a JSON error body: no details
        }
        return new DaoException(new Status(code), info, message, null);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        return bytes.toByteArray();
    }
}
