package com.telbevel.isod.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbevel.isod.models.offline.AppDatabase;
import com.telbevel.isod.standin.StandInServer;

import org.junit.rules.ExternalResource;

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
        // Room refuses the main thread.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            worker.submit(() -> AppDatabase.getAppDatabase().clearAllTables()).get();
        } finally {
            worker.shutdown();
        }
    }

    /**
     * Runs the main looper, where Volley answers, until the reply is set (about 10 s at most) and
     * returns it; null if none came.
     */
    public static <T> T await(AtomicReference<T> reply) throws InterruptedException {
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (reply.get() == null) Thread.sleep(10);
        }
        return reply.get();
    }
}
