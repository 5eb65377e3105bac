/*
 * Builds Retrofit clients that use the RxJava 1 call adapter and Gson converter. One OkHttp
 * interceptor first appends the extra query entries to every request. When a token is given, it
 * then adds a MAC Authorization header signed over the final URL. The signature therefore covers
 * the added query entries too.
 */
package nd.sdp.common.leaf.core.retrofit;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the components' Retrofit clients: RxJava 1 calls, Gson bodies, the extra entries added to each request's
 * query, and a MAC authorization header when a token is given.
 */
public class RetrofitFactory {

    static final SecureRandom RANDOM = new SecureRandom();

    public static Retrofit create(String baseUrl, final String token, final String macKey, final Map<String, String> extraQuery) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // addQueryParameter appends, so a name the request already has is sent
                        // twice.
                        if (extraQuery != null && !extraQuery.isEmpty()) {
                            HttpUrl.Builder url = request.url().newBuilder();
                            for (Map.Entry<String, String> entry : extraQuery.entrySet()) {
                                url.addQueryParameter(entry.getKey(), entry.getValue());
                            }
                            request = request.newBuilder().url(url.build()).build();
                        }
                        // With a null token the request goes out without an Authorization header.
                        if (token != null) {
                            request = request.newBuilder()
                                    .header("Authorization", macAuthorization(request, token, macKey))
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** MAC id="token",nonce="…",mac="…": an HMAC-SHA256 with the MAC key over nonce, method, path and host. */
    static String macAuthorization(Request request, String token, String macKey) {
        // The nonce is milliseconds, a colon and a random hex long, such as 12345:9f2c1a, so
        // repeated calls get different nonces.
        String nonce = System.currentTimeMillis() + ":" + Long.toHexString(RANDOM.nextLong());
        HttpUrl url = request.url();
        // For a GET of /a?b=1 on host h, content is nonce, "GET", "/a?b=1" and "h", each followed
        // by a newline.
        String content = nonce + "\n" + request.method() + "\n" + url.encodedPath()
                + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery()) + "\n" + url.host() + "\n";
        String mac = "";
        // With a null macKey the header is still sent, with an empty mac value.
        if (macKey != null) {
            try {
                Charset utf8 = StandardCharsets.UTF_8;
                Mac hmac = Mac.getInstance("HmacSHA256");
                hmac.init(new SecretKeySpec(macKey.getBytes(utf8), "HmacSHA256"));
                // NO_WRAP keeps the Base64 output on one line, as a header value needs.
                mac = Base64.encodeToString(hmac.doFinal(content.getBytes(utf8)), Base64.NO_WRAP);
            } catch (Exception e) {
                // Wrapping in an unchecked exception lets it leave intercept, which only declares
                // IOException.
                throw new IllegalStateException(e);
            }
        }
        return "MAC id=\"" + token + "\",nonce=\"" + nonce + "\",mac=\"" + mac + "\"";
    }
}
