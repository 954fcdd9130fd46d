/*
 * Test helpers that point the SDK's network setup at a local SdkServer, drive Robolectric's main
 * looper while background work finishes, and record IResult answers. startServer must run before
 * the SDK makes any request. await and settle both move the paused main looper forward in 100 ms
 * steps, with short real sleeps so other threads can progress.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/** Starts the SDK server stand-in for a test and runs the main looper until an answer arrives. */
public class SdkTestSupport {

    public static SdkServer startServer(String... deadFirst) throws Exception {
        SdkServer server = new SdkServer(0);
        // BaseUrlLists is shared static state, so it is cleared first. Any dead URLs go in front
        // and the live server goes last: startServer(deadUrl()) leaves two entries, the dead one
        // first.
        RetrofitUtils.BaseUrlLists.clear();
        for (String url : deadFirst) {
            RetrofitUtils.BaseUrlLists.add(url);
        }
        RetrofitUtils.BaseUrlLists.add(server.url());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.url());
        return server;
    }

    public static String deadUrl() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes on return, so nothing listens
        // there unless another socket takes the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Allows 15000 ms of real time. fail throws AssertionError, which ends both the loop and
        // the test.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            // idleFor moves the paused main looper forward 100 ms and runs whatever became due,
            // and the short real sleep gives worker threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for two seconds, so that the answers still on their way arrive. */
    public static void settle() throws Exception {
        // Twenty rounds of 100 ms make the two seconds of looper time, while real time is about 20
        // × 20 ms plus the work that runs.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static String string(String name) {
        return ResourceUtils.getString(ResourceUtils.getResourceId(name, "string"));
    }

    /** Keeps what an IResult hears: "ok:" or "fail:" and the message. */
    public static class Result<T> implements IResult<T> {
        /**
         * volatile because a callback may write it on another thread while await polls it. value
         * is written first, so once heard is seen as non-null, value is visible too.
         */
        public volatile String heard;
        public T value;

        @Override
        public void onSuccess(T t) {
            value = t;
            // A null success value is recorded as ok:null, which is still non-null, so await ends.
            heard = "ok:" + t;
        }

        @Override
        public void onFail(String failMsg) {
            heard = "fail:" + failMsg;
        }

        /**
         * Returns as soon as any answer is present. heard is not reset here, so a second await
         * returns the first answer at once.
         */
        public String await() throws Exception {
            SdkTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return heard != null;
                }
            });
            return heard;
        }
    }
}
