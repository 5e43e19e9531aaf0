/*
 * Checks the request layer piece by piece. A loopback HttpServer records the last request's
 * headers and URI and answers 204 with no body, and the OkHttp interceptors run in real clients
 * against it. The Gson converter with JsonFormatParser runs on in-memory bodies. RxObservable and
 * RxTransformer.switchSchedulers run on plain Observables, the latter waited on with idleUntil
 * because subscription goes through schedulers.
 */
package com.belvito.app.request;

import static com.belvito.app.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvito.app.Application;
import com.belvito.app.base.BaseModel;
import com.belvito.app.configs.ProjectConfig;
import com.belvito.app.request.data.BaseResponse;
import com.belvito.app.request.data.JsonFormatParser;
import com.belvito.app.request.retrofit.converter.MyGsonResponseBodyConverter;
import com.belvito.app.request.retrofit.interceptor.BaseUrlInterceptor;
import com.belvito.app.request.retrofit.interceptor.HeaderInterceptor;
import com.belvito.app.request.rxhelper.RxObservable;
import com.belvito.app.request.rxhelper.RxTransformer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class NetworkKitTest {

    public static class Item {
        /**
         * Target type for parsed data; a missing name stays null.
         */
        String name;
    }

    private HttpServer server;
    private int port;
    /**
     * volatile because the server handler writes these on its own thread and the test reads them
     * after execute returns.
     */
    private volatile Headers headers;
    private volatile URI uri;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            uri = exchange.getRequestURI();
            // A length of -1 sends no body, so the client's response can be closed straight away.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void call(OkHttpClient client, Request request) throws IOException {
        // execute blocks until the response arrives, and the handler stores headers and URI before
        // replying, so both are set when the test reads them.
        client.newCall(request).execute().close();
    }

    @Test
    public void headerInterceptorSendsDeviceAppAndSessionHeaders() throws IOException {
        // HeaderInterceptor reads these static fields when the request is made, so they are set
        // before the call.
        Application.TOKEN = "t0k";
        Application.CELLPHONE = "13800000000";
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build();
        call(client, new Request.Builder().url("http://127.0.0.1:" + port + "/x").build());
        assertEquals("t0k", headers.getFirst("TOKEN"));
        assertEquals("13800000000", headers.getFirst("CELLPHONE"));
        assertEquals("com.belvito.app", headers.getFirst("BUNDLEID"));
        assertEquals("1.1.0", headers.getFirst("VERSIONNAME"));
        assertEquals("1", headers.getFirst("OS"));
        assertEquals(Application.IP, headers.getFirst("IP"));
        // Carrier and device name depend on the environment, so only their presence is checked.
        assertTrue(headers.containsKey("CARRIERTYPE"));
        assertTrue(headers.containsKey("DEVICENAME"));
    }

    @Test
    public void baseUrlHeaderPicksTheMappedHostKeepingPathAndQuery() throws IOException {
        // mapBaseURL is a static map; adding the key loopback lets a request name this server
        // through its baseurl header.
        ProjectConfig.mapBaseURL.put("loopback", "http://127.0.0.1:" + port + "/");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BaseUrlInterceptor()).build();
        // The builder's host and port are replaced by the mapped server while path and query are
        // kept, and the baseurl header is dropped before sending.
        call(client, new Request.Builder().url("http://unused.invalid:81/api/list?page=2").header("baseurl", "loopback").build());
        assertEquals("/api/list?page=2", uri.toString());
        assertFalse(headers.containsKey("baseurl"));

        // Without a baseurl header the request goes out as built.
        call(client, new Request.Builder().url("http://127.0.0.1:" + port + "/plain?q=1").build());
        assertEquals("/plain?q=1", uri.toString());

        // A body that is no URL encoding is still sent, though its logging can't decode it.
        call(client, new Request.Builder().url("http://127.0.0.1:" + port + "/rate")
                .post(RequestBody.create(MediaType.parse("text/plain"), "100%")).build());
        assertEquals("/rate", uri.toString());
    }

    private static BaseResponse parse(String json) throws IOException {
        // JsonFormatParser is told that Item is the element type of BaseResponse's data.
        Gson gson = new GsonBuilder().registerTypeAdapter(BaseResponse.class, new JsonFormatParser(Item.class)).create();
        MyGsonResponseBodyConverter<BaseResponse> converter = new MyGsonResponseBodyConverter<>(gson, gson.getAdapter(BaseResponse.class));
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void converterParsesEveryShapeOfData() throws IOException {
        // A data array becomes a List of Item.
        BaseResponse array = parse("{\"code\":200,\"msg\":\"ok\",\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
        assertEquals(200, array.getCode());
        assertEquals("ok", array.getMsg());
        assertEquals("b", ((Item) ((List) array.getData()).get(1)).name);

        // A data object becomes a single Item.
        assertEquals("c", ((Item) parse("{\"code\":200,\"data\":{\"name\":\"c\"}}").getData()).name);
        // A data string holding JSON is parsed again, here into a List, and a null msg stays null.
        BaseResponse quoted = parse("{\"code\":200,\"data\":\"[{\\\"name\\\":\\\"d\\\"}]\",\"msg\":null}");
        assertEquals("d", ((Item) ((List) quoted.getData()).get(0)).name);
        assertNull(quoted.getMsg());

        // An empty string or null data both give an empty Item rather than null, and the code
        // still comes through.
        for (String empty : new String[]{"\"\"", "null"}) {
            BaseResponse response = parse("{\"code\":500,\"msg\":\"错\",\"data\":" + empty + "}");
            assertNull(((Item) response.getData()).name);
            assertEquals(500, response.getCode());
        }
        // With no data key at all, code and msg are still read.
        BaseResponse noData = parse("{\"code\":401,\"msg\":\"未登录\"}");
        assertEquals(401, noData.getCode());
        assertEquals("未登录", noData.getMsg());

        // The class-only constructor builds its own Gson and parses straight into that class.
        MyGsonResponseBodyConverter<Item> byClass = new MyGsonResponseBodyConverter<>(Item.class);
        assertEquals("e", byClass.convert(ResponseBody.create(MediaType.parse("application/json"), "{\"name\":\"e\"}")).name);
    }

    @Test
    public void decodeUnicodeTurnsOnlyChineseEscapesIntoLetters() {
        // Only full backslash-u escapes of Chinese characters are turned into letters. The escape
        // for A and the short one ending in 12 stay as typed, and hex digits without a backslash
        // are plain text.
        assertEquals("4e2d成功\\u0041\\u12", MyGsonResponseBodyConverter.decodeUnicode("4e2d\\u6210\\u529f\\u0041\\u12"));
    }

    @Test
    public void rxObservableHandsOnResultsAndMappedErrors() {
        String[] got = new String[2];
        RxObservable<String> observer = new RxObservable<String>() {
            @Override
            public void onSuccess(String data) {
                got[0] = data;
            }

            @Override
            public void onFail(String msg) {
                got[1] = msg;
            }
        };
        Observable.just("data").subscribe(observer);
        // Errors go to onFail with a mapped message: SocketTimeoutException gives the timeout
        // text, not the exception's own message.
        Observable.<String>error(new SocketTimeoutException()).subscribe(observer);
        assertEquals("data", got[0]);
        assertEquals("网络连接超时，请稍后再试", got[1]);
    }

    @Test
    public void switchSchedulersKeepsTheSubscriptionForTheModelToEnd() {
        // An empty subclass is enough, since only mDisposable and onDestroy are used.
        BaseModel model = new BaseModel() {
        };
        PublishSubject<String> source = PublishSubject.create();
        // switchSchedulers adds the subscription to the model's mDisposable so the model can end
        // it.
        source.compose(RxTransformer.switchSchedulers(model)).subscribe();
        // The subscription is made through a scheduler, so the test waits until it is both
        // recorded and seen by the subject.
        idleUntil(() -> model.mDisposable.size() == 1 && source.hasObservers());
        // onDestroy disposes mDisposable, which unsubscribes from the subject.
        model.onDestroy();
        idleUntil(() -> !source.hasObservers());
        assertTrue(model.mDisposable.isDisposed());
    }
}
