/*
 * Lazily built singleton that turns SdkApi into Retrofit calls. Each call runs on RxJava's io
 * scheduler and delivers its results on the Android main thread. The base URL list is read from
 * the wy_base_urls array resource when the class loads, so WyApplication's context has to be
 * attached before this class is first used. Retrofit is built with the first list entry, while
 * RetrofitUrlManager on the OkHttp client lets InitUtil swap the domain globally at run time.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.app.WyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RetrofitUtils {
    /**
     * A mutable copy of the resource array, indexed by InitUtil's baseUrlIndex.
     */
    public static List<String> BaseUrlLists = new ArrayList<>(Arrays.asList(WyApplication.getContext()
            .getResources().getStringArray(ResourceUtils.getResourceId("wy_base_urls", "array"))));

    /**
     * Adapts the main looper into an RxJava Scheduler by posting each task to a Handler, so
     * observers run on the UI thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });
    private static RetrofitUtils instance;
    private final SdkApi api;

    interface SdkApi {
        @POST("init")
        Observable<ResponseBody> init(@Body RequestBody body);

        @POST
        Observable<ResponseBody> redirectInit(@Url String url, @Body RequestBody body);

        @POST("apl")
        Observable<ResponseBody> sendApl(@Body RequestBody body);

        @POST("login")
        Observable<ResponseBody> login(@Body RequestBody body);

        @POST("order/create")
        Observable<ResponseBody> createOrder(@Body RequestBody body);

        @POST("order/check")
        Observable<ResponseBody> checkOrderState(@Body RequestBody body);

        @POST("role")
        Observable<ResponseBody> sendRoleInfo(@Body RequestBody body);

        @POST("report")
        Observable<ResponseBody> report(@Body RequestBody body);
    }

    private RetrofitUtils() {
        // Wrapping the builder with RetrofitUrlManager is what lets setGlobalDomain redirect these
        // calls after the client is built.
        OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).build();
        // Retrofit needs a base URL at build time; the first entry serves, so the list has to be
        // non-empty.
        api = new Retrofit.Builder()
                .baseUrl(BaseUrlLists.get(0))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(SdkApi.class);
    }

    /**
     * Synchronized so that two threads cannot each build a client on first use.
     */
    public static synchronized RetrofitUtils getInstance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    private void request(Observable<ResponseBody> call, Observer<ResponseBody> observer) {
        // The network call starts as soon as subscribe runs and executes on an io thread; every
        // observer callback, onError included, is posted to the main thread.
        call.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribe(observer);
    }

    public void init(RequestBody body, Observer<ResponseBody> observer) {
        request(api.init(body), observer);
    }

    public void redirectInit(String url, RequestBody body, Observer<ResponseBody> observer) {
        request(api.redirectInit(url, body), observer);
    }

    public void sendApl(RequestBody body, Observer<ResponseBody> observer) {
        request(api.sendApl(body), observer);
    }

    public void login(RequestBody body, Observer<ResponseBody> observer) {
        request(api.login(body), observer);
    }

    public void createOrder(RequestBody body, Observer<ResponseBody> observer) {
        request(api.createOrder(body), observer);
    }

    public void checkOrderState(RequestBody body, Observer<ResponseBody> observer) {
        request(api.checkOrderState(body), observer);
    }

    public void sendRoleInfo(RequestBody body, Observer<ResponseBody> observer) {
        request(api.sendRoleInfo(body), observer);
    }

    public void report(RequestBody body, Observer<ResponseBody> observer) {
        request(api.report(body), observer);
    }
}
