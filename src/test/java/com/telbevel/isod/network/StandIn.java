package com.telbevel.isod.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Points MyAPI at the backend stand-in (stubs/server) for every test that reaches the server:
 * {@code @Rule public final StandIn standIn = new StandIn();}. The stand-in starts once for the
 * test sandbox, on a free loopback port, and the system property cutter.server is set before
 * MyAPI is first used (MyAPI reads it once). Before each test the stand-in reads its data afresh,
 * and what outlives a test in static fields is cleared as the app's preferences are: MyAPI's
 * logged-in store, cached model lists and offline flag, and the rows of the database, whose
 * AppDatabase instance stays open from the first test of the sandbox.
 */
public class StandIn extends ExternalResource {

    private static StandInServer server;

    /** The running stand-in of this sandbox, started on first use. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer();
            server.start();
            System.setProperty("cutter.server", server.url());
        }
        assertTrue("MyAPI was set up before the stand-in started: use the StandIn rule in every test that reaches MyAPI",
                MyAPI.MODELS.startsWith(server.url() + "/"));
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server().reset();
        // Campaigns pop up over each new main screen whenever the server's answer comes, over the
        // dialog a test is waiting for: only the test of campaigns has them.
        server().setCampaignsRunning(false);
        JSONHelper.loginResponse = null;
        MyAPI.refreshModels();
        MyAPI.IsOfflineMode();
        clearDatabase();
    }

    /** The database's rows go with the test too, for the tests that run without the stand-in. */
    @Override
    protected void after() {
        try {
            clearDatabase();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void clearDatabase() throws Exception {
        offMain(() -> {
            AppDatabase.getAppDatabase().clearAllTables();
            return null;
        });
    }

    /** A database call off the main thread, which Room refuses. */
    public static <T> T offMain(Callable<T> query) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(query).get();
        } finally {
            worker.shutdown();
        }
    }

    /** The store logs in as the login screen does, a login the app keeps; the server's answer. */
    public static ResponseBasic login(String user, String password) throws Exception {
        AtomicReference<ResponseBasic> reply = new AtomicReference<>();
        MyAPI.requestLoginResponse(RuntimeEnvironment.getApplication(), user, password, new I_MyAPI() {
            @Override
            public void OnLoginResponse(ResponseBasic response) {
                reply.set(response);
            }
        });
        return await(reply);
    }

    /** A login accepted and kept for the app's next start. */
    public static void storedLogin(String user, String password) throws Exception {
        assertEquals("1", login(user, password).status);
    }

    /**
     * Runs the main looper, where Volley answers, until the reply is set (about 10 s at most) and
     * returns it; null if none came.
     */
    public static <T> T await(AtomicReference<T> reply) throws Exception {
        return await(reply::get);
    }

    /** Runs the main looper until the value is there (about 10 s at most); null if it never came. */
    public static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = value.call();
            if (got != null) return got;
            Thread.sleep(10);
        }
        return null;
    }
}
