/*
 * Tests that BaseRxActivity.request runs a Retrofit call built by RetrofitFactory against a local
 * stub server and hands success or error to a callback on the main thread. It also checks that
 * nothing is delivered once the activity is destroyed. The route, registered once for the class,
 * answers id 7 by echoing the id, the lang query and the authorization header, and answers any
 * other id with a 404.
 */
package nd.sdp.common.leaf.core.base;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nd.sdp.common.leaf.core.retrofit.RetrofitFactory;
import nd.sdp.stub.server.VendorServer;
import nd.sdp.zongzhi.app.Pages;
import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    interface Api {
        @GET("items/{id}")
        Observable<Map<String, String>> item(@Path("id") String id);
    }

    /**
     * thread is set by either callback and doubles as the completion flag that done() reports and
     * Pages.idleUntil polls; null means no callback ran.
     */
    static class Result<T> implements RequestCallback<T> {
        T data;
        RequestError error;
        Thread thread;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(RequestError error) {
            this.error = error;
            thread = Thread.currentThread();
        }

        boolean done() {
            return thread != null;
        }
    }

    @BeforeClass
    public static void server() {
        VendorServer.start();
        // The route path matches the base URL's /v1/ plus the Api's items/{id}.
        VendorServer.route("leaf.test.example", "GET", "/v1/items/{id}", new VendorServer.Route() {
            @Override
            public VendorServer.Reply handle(VendorServer.Request request) {
                if (!"7".equals(request.params.get("id"))) {
                    return VendorServer.Reply.error(404, "NOT_FOUND", "no item " + request.params.get("id"));
                }
                Map<String, String> item = new HashMap<>();
                item.put("id", request.params.get("id"));
                item.put("lang", request.query.get("lang"));
                item.put("auth", request.headers.get("authorization"));
                return VendorServer.Reply.json(item);
            }
        });
    }

    @Test
    public void aRequestReachesTheServerAndAnswersOnTheMainThread() {
        // A token and key make the client add a MAC authorization header, and the map adds
        // lang=zh-CN to the query of each request.
        Api api = RetrofitFactory.create("http://leaf.test.example/v1/", "tok", "key",
                Collections.singletonMap("lang", "zh-CN")).create(Api.class);
        BaseRxActivity activity = Robolectric.buildActivity(BaseRxActivity.class).setup().get();
        final Result<Map<String, String>> result = new Result<>();

        activity.request(api.item("7"), result);
        Pages.idleUntil(result::done);

        assertSame(Looper.getMainLooper().getThread(), result.thread);
        assertNull(result.error);
        assertEquals("7", result.data.get("id"));
        assertEquals("zh-CN", result.data.get("lang"));
        // The nonce and mac change with each request, so only the header's shape is checked.
        assertTrue(result.data.get("auth").matches("MAC id=\"tok\",nonce=\"[^\"]+\",mac=\"[^\"]+\""));
    }

    @Test
    public void aMissingResourceGivesError404WithTheServersMessage() {
        // Null token, key and parameters are accepted; this route needs no auth.
        Api api = RetrofitFactory.create("http://leaf.test.example/v1/", null, null, null).create(Api.class);
        BaseRxActivity activity = Robolectric.buildActivity(BaseRxActivity.class).setup().get();
        final Result<Map<String, String>> result = new Result<>();

        activity.request(api.item("8"), result);
        Pages.idleUntil(result::done);

        assertNull(result.data);
        // The error code is the HTTP status as text, and the message is the server's text rather
        // than its NOT_FOUND code.
        assertEquals("404", result.error.getErrorCode());
        assertEquals("no item 8", result.error.getErrorMessage());
    }

    @Test
    public void nothingIsDeliveredAfterTheScreenIsDestroyed() throws Exception {
        Api api = RetrofitFactory.create("http://leaf.test.example/v1/", null, null, null).create(Api.class);
        ActivityController<BaseRxActivity> screen = Robolectric.buildActivity(BaseRxActivity.class).setup();
        final Result<Map<String, String>> result = new Result<>();

        screen.get().request(api.item("7"), result);
        // The screen is destroyed before the response is handled; the sleep lets the server answer
        // and idle drains the main looper, so a late delivery would have set thread.
        screen.pause().stop().destroy();
        Thread.sleep(300);
        Pages.idle();

        assertNull(result.thread);
    }
}
