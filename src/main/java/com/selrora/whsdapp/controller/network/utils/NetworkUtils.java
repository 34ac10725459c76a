/*
 * Builds Retrofit clients for the backend, for the two payment gateways and for a fixed Maps host,
 * and keeps a process-wide network state value. Each provide call assembles a new Retrofit with a
 * new OkHttpClient, while all of them share one lazily created Jackson ObjectMapper. Every client
 * allows only TLS 1.2, waits up to a minute to connect and to read, does not follow redirects, and
 * passes each request through an interceptor that turns any non-200 reply into a
 * FailNetworkException. The network type is stored by setNetworkType and read by the two query
 * methods.
 */
package com.selrora.whsdapp.controller.network.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selrora.whsdapp.controller.network.GpayGatewayApi;
import com.selrora.whsdapp.controller.network.INetworkConnectivityStateCallback;
import com.selrora.whsdapp.controller.network.ServiceApi;
import com.selrora.whsdapp.model.network.Fail;
import com.selrora.whsdapp.model.network.FailNetworkException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class NetworkUtils {

    /**
     * Created on the first provideObjectMapper call and then reused by every converter.
     */
    private static ObjectMapper mapper;
    /**
     * Stays null until setNetworkType is first called, so isInternetDisable returns false before
     * then.
     */
    private static INetworkConnectivityStateCallback.NetworkTypes sNetworkType;


    /**
     * The system properties whsd.api.url, whsd.gpay.auth.url and whsd.gpay.url point the backend
     * and the two payment gateways elsewhere.
     */
    public static ServiceApi provideServiceApi() {
        return provideRetrofitAdapter(System.getProperty("whsd.api.url", "https://mcabinet.example/onyma/system/api/")).create(ServiceApi.class);
    }


    /**
     * Both gateway providers return GpayGatewayApi and differ only in base URL.
     */
    public static GpayGatewayApi provideAuthGpayGatewayApi() {
        return provideRetrofitAdapter(System.getProperty("whsd.gpay.auth.url", "https://mpaymentsso.example"))
                .create(GpayGatewayApi.class);
    }

    public static GpayGatewayApi provideGpayGatewayApi() {
        return provideRetrofitAdapter(System.getProperty("whsd.gpay.url", "https://mpayment.example")).create(GpayGatewayApi.class);
    }

    /**
     * Retrofit rejects a base URL that has a path but no trailing slash, as the backend default
     * shows, by throwing IllegalArgumentException from baseUrl.
     */
    private static Retrofit provideRetrofitAdapter(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(JacksonConverterFactory.create(provideObjectMapper()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(provideHttpClient())
                .build();
    }

    /**
     * Same setup as provideRetrofitAdapter, with the host fixed.
     */
    private static Retrofit provideGoogleMapRetrofitAdapter() {
        return new Retrofit.Builder()
                .baseUrl("https://maps.googleapis.com")
                .addConverterFactory(JacksonConverterFactory.create(provideObjectMapper()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(provideHttpClient())
                .build();
    }

    private static OkHttpClient provideHttpClient() {

        // With redirects off, a 3xx reply reaches the interceptor and fails there because its code
        // is not 200.
        return getTls12EnabledBuilder()
                .addInterceptor(getInterceptor())
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .followRedirects(false)
                .build();
    }


    private static OkHttpClient.Builder getTls12EnabledBuilder() {
        try {
            // As the only connection spec, this restricts handshakes to TLS 1.2, so a server
            // offering only other versions cannot connect.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();
            OkHttpClient.Builder tls12EnabledBuilder = new OkHttpClient.Builder();
            tls12EnabledBuilder.connectionSpecs(Collections.singletonList(cs));

            disableTSL11(tls12EnabledBuilder);

            return tls12EnabledBuilder;
        } catch (Exception exc) {
            // Setup errors are rethrown unchecked, so provideHttpClient fails instead of returning
            // a client without the spec.
            throw new RuntimeException(exc);
        }
    }

    // Below Lollipop TLS 1.2 has to be enabled through a custom socket factory
    private static void disableTSL11(OkHttpClient.Builder tls12EnabledBuilder) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // If creating the factory throws, the stack trace is only printed and the builder
                // keeps its default socket factory.
                tls12EnabledBuilder.sslSocketFactory(new TLSSocketFactory(),
                        TLSSocketFactory.resolveDefaultTrustManager());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    private static Interceptor getInterceptor() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            // Added to every request on top of any headers the service interface sets.
            builder.addHeader("Content-Type", "text/json");

            Response response = chain.proceed(builder.build());
            // Only 200 passes; 201, 204 and every 3xx or error code become a Fail carrying the
            // status message and code, thrown to the caller.
            if(response.code() != 200){
                Fail fail = new Fail(response.message(), response.code());
                throw new FailNetworkException(fail);
            }

            return response;
        };
    }


    public static ObjectMapper provideObjectMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();

            // Case-insensitive matching lets a JSON key such as Points fill points, and ignoring
            // unknown keys lets RouteResponse declare only the fields it reads.
            mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }

        return mapper;
    }

    public static INetworkConnectivityStateCallback.NetworkTypes getNetworkType() {
        return sNetworkType;
    }

    public static void setNetworkType(INetworkConnectivityStateCallback.NetworkTypes sNetworkType) {
        NetworkUtils.sNetworkType = sNetworkType;
    }

    public static boolean isInternetDisable() {
        return sNetworkType == INetworkConnectivityStateCallback.NetworkTypes.DISABLE;
    }

    /**
     * Checks only the throwable itself, not its cause, so a wrapped ConnectException yields false.
     */
    public static boolean isNoConnectionException(Throwable e) {
        return e instanceof ConnectException
                || e instanceof UnknownHostException
                || e instanceof SocketException;
    }

}
