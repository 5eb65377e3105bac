// Stand-in for the vendor REST client, which cannot be had: one request to a URL with headers, JSON in and
// out through Jackson; a status of 400 or more throws ResourceException. It goes through the JVM's HTTP
// proxy (the vendor-server stand-in in runs and tests).
package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class ClientResource {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public ClientResource(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public <T> T get(Class<T> type) throws ResourceException {
        return request("GET", null, type);
    }

    public <T> T post(Class<T> type) throws ResourceException {
        return request("POST", null, type);
    }

    public <T> T post(Object body, Class<T> type) throws ResourceException {
        return request("POST", body, type);
    }

    private <T> T request(String method, Object body, Class<T> type) throws ResourceException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null || "POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body == null ? new byte[0] : MAPPER.writeValueAsBytes(body));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    data.write(buffer, 0, read);
                }
                in.close();
            }
            if (status >= 400) {
                throw new ResourceException(status + " " + data.toString("UTF-8"));
            }
            return data.size() == 0 ? null : MAPPER.readValue(data.toByteArray(), type);
        } catch (IOException e) {
            throw new ResourceException(e.toString());
        }
    }
}
