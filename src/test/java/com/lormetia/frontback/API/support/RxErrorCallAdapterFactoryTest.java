/*
 * Runs a Retrofit client against a local MockWebServer and checks the one error that each call
 * hands to an Rx subscriber. setUp starts a fresh server before every test and builds the service
 * on the server's root URL. tearDown shuts the server down after each test. errorOf subscribes,
 * waits for the observable to end and requires exactly one error. One test queues a 404 reply with
 * a JSON body, and the other shuts the server down first so that the connection itself fails.
 */
package com.lormetia.frontback.API.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lormetia.frontback.API.ApiErrorResponse;
import com.lormetia.frontback.API.interceptors.AuthInterceptor;
import com.lormetia.frontback.error.RetrofitError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * Error mapping of the Retrofit 2 layer, built as NetworkModule2.createRetrofit builds every
 * service (client with AuthInterceptor, Gson converter, RxErrorCallAdapterFactory): each failure
 * reaches the subscriber as a RetrofitError whose kind tells HTTP from network failures, and whose
 * error body is read as the back end's {meta:{error_code, error_domain, error_message}}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxErrorCallAdapterFactoryTest {

    /** One endpoint of the shape FrontbackService.profile uses. */
    interface UsersApi {
        @GET("users/{id}") Observable<Object> profile(@Path("id") Long id);
    }

    /**
     * Both fields are rebuilt by setUp before each test, so no queued reply or recorded request
     * carries over between tests.
     */
    private MockWebServer server;
    private UsersApi service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor()).build();
        // The base URL is the server root with a trailing slash, so the relative "users/{id}" of
        // UsersApi resolves to /users/42, as the first test checks.
        service = new Retrofit.Builder().client(client)
                .baseUrl(server.url("/").toString())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxErrorCallAdapterFactory.create())
                .build()
                .create(UsersApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Throwable errorOf(Observable<Object> call) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        // Blocking here means the assertions below never run before the error arrives, whichever
        // thread delivers it.
        subscriber.awaitTerminalEvent();
        List<Throwable> errors = subscriber.getOnErrorEvents();
        // A call that completes or emits a value instead of failing leaves zero error events and
        // fails here.
        assertEquals(1, errors.size());
        return errors.get(0);
    }

    @Test
    public void httpErrorBecomesRetrofitErrorWithReadableBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404)
                .setBody("{\"meta\":{\"error_code\":404,\"error_domain\":\"users\",\"error_message\":\"User not found\"}}"));

        Throwable error = errorOf(service.profile(42L));

        assertTrue(error instanceof RetrofitError);
        RetrofitError retrofitError = (RetrofitError) error;
        assertEquals(RetrofitError.ErrorKind.HTTP, retrofitError.getKind());
        assertEquals(404, retrofitError.getResponse().code());
        ApiErrorResponse body = retrofitError.getErrorBodyAs(ApiErrorResponse.class);
        assertEquals("User not found", body.getMessage());
        assertEquals(404, body.getCode());
        // takeRequest returns the request the server recorded, showing the Long argument 42 was
        // put into the path.
        assertEquals("/users/42", server.takeRequest().getPath());
    }

    @Test
    public void unreachableServerBecomesNetworkError() throws Exception {
        // With nothing listening, the call fails before any HTTP response exists, so there is no
        // status code or error body; this is why getErrorBodyAs returns null below.
        server.shutdown();

        Throwable error = errorOf(service.profile(42L));

        assertTrue(error instanceof RetrofitError);
        RetrofitError retrofitError = (RetrofitError) error;
        assertEquals(RetrofitError.ErrorKind.NETWORK, retrofitError.getKind());
        assertNull(retrofitError.getErrorBodyAs(ApiErrorResponse.class));
    }
}
