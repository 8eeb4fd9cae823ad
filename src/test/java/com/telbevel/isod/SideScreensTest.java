package com.telbevel.isod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mikepenz.fastadapter.FastAdapter;
import com.telbevel.isod.activities.LoginActivity;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.activities.VideoPlayerActivity;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.network.StandIn;
import com.telbevel.isod.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.Callable;

/** The drawer's side screens, from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private MainActivity main;

    /** Logs in on the launcher and returns the main screen once its server check has answered. */
    private void start(String user, String password) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The store's country confirmed before, so that a country prompt does not replace the
        // screen opened.
        BladeReminder.getObject().countryUpdated();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        // The server check saves privacyPlus first; a changed main menu restarts the screen.
        for (int starts = 0; starts < 3; starts++) {
            Utils.putString("privacyPlus", "");
            main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            waitFor(() -> Utils.getString("privacyPlus").isEmpty() ? null : true);
            if (!main.isFinishing()) return;
            next = shadowOf(main).getNextStartedActivity();
        }
        throw new AssertionError("the main screen keeps restarting");
    }

    /** Taps the drawer's item with this identifier. */
    private void open(int item) {
        RecyclerView drawer = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        int position = ((FastAdapter<?>) drawer.getAdapter()).getPosition(item);
        assertTrue("no drawer item " + item, position >= 0);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 5000);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the value is there (about 10 s at most). */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        T got = StandIn.await(value);
        assertNotNull("timed out", got);
        return got;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no message shown", dialog != null && dialog.isShowing());
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.messageText)).getText().toString();
    }

    private static JsonObject training(int id) throws Exception {
        for (var r : StandIn.server().table("trainingRequests"))
            if (r.getAsJsonObject().get("id").getAsInt() == id) return r.getAsJsonObject();
        return null;
    }

    @Test
    public void requestDeviceShowsTheStoreIdAndPassword() throws Exception {
        start("harbour", "blue-kite-42");
        open(3);
        waitFor(() -> text(R.id.passwordTV).isEmpty() ? null : true);
        assertEquals("Store ID: 1001", text(R.id.storeIDTV));
        assertEquals("Password: hb7731", text(R.id.passwordTV));
        assertFalse(text(R.id.tvMsg1).isEmpty());
    }

    @Test
    public void requestsTrainingAfterACompletedOne() throws Exception {
        start("harbour", "blue-kite-42");
        open(18);
        Button submit = main.findViewById(R.id.btnSubmit);
        waitFor(() -> text(R.id.tieContactName).isEmpty() ? null : true);
        // the last request is completed: read-only, a new one may be started
        assertEquals("Ana Reyes", text(R.id.tieContactName));
        assertEquals("1001", text(R.id.tieStoreId));
        assertEquals("Harbour Street", text(R.id.tieStoreName));
        assertEquals("Completed", submit.getText().toString());
        assertFalse(submit.isEnabled());
        main.findViewById(R.id.btnNewRequest).performClick();
        assertEquals("", text(R.id.tieContactName));
        assertTrue(submit.isEnabled());

        type(R.id.tieContactName, "Ben Okafor");
        type(R.id.tieContactEmail, "ben@harbour.example");
        type(R.id.tieContactPhone, "+44 20 555 0199");
        type(R.id.tiePeople, "4");
        type(R.id.tieDetails, "New cutter.");
        submit.performClick();
        waitFor(() -> submit.getText().toString().equals("Update") ? true : null);
        assertEquals("Your training request has been sent.", dialogMessage());
        assertEquals(4, training(8).get("numberOfCandidate").getAsInt());
        assertEquals(1, training(8).get("requestStatus").getAsInt());

        type(R.id.tiePeople, "5");
        submit.performClick();
        waitFor(() -> training(8).get("numberOfCandidate").getAsInt() == 5 ? true : null);
        assertNull(training(9));
        assertEquals("Ana Reyes", training(3).get("contactName").getAsString());
    }

    @Test
    public void trainingFormRefusesAnEmptyFieldAndABadEmail() throws Exception {
        start("harbour", "blue-kite-42");
        open(18);
        waitFor(() -> text(R.id.tieContactName).isEmpty() ? null : true);
        main.findViewById(R.id.btnNewRequest).performClick();
        type(R.id.tieContactName, "Ben Okafor");
        type(R.id.tieContactEmail, "ben@harbour.example");
        type(R.id.tiePeople, "4");
        type(R.id.tieDetails, "New cutter.");
        main.findViewById(R.id.btnSubmit).performClick();
        assertEquals(main.getString(R.string.enter_phone_number), dialogMessage());

        type(R.id.tieContactPhone, "+44 20 555 0199");
        type(R.id.tieContactEmail, "ben@harbour");
        main.findViewById(R.id.btnSubmit).performClick();
        assertEquals(main.getString(R.string.enter_valid_email), dialogMessage());
        assertEquals("nothing is sent", View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void videoGuidesListTheCutterVideosAndPlayOne() throws Exception {
        start("harbour", "blue-kite-42");
        open(5);
        RecyclerView list = main.findViewById(R.id.brandRecyclerView);
        waitFor(() -> list.getAdapter());
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://video.cutter-platform.example/v2-blade.mp4", player.getStringExtra("url"));
    }

    @Test
    public void feedbackOpensTheSurveyFromTheServer() throws Exception {
        start("harbour", "blue-kite-42");
        open(9);
        WebView web = main.findViewById(R.id.webview);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(web).getLastLoadedUrl();
        });
        assertEquals(StandIn.server().url() + "/survey?storeID=1001", shadowOf(web).getLastLoadedUrl());

        // Once the survey is sent the page moves on to survey-thanks: the thank-you page follows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandIn.server().url() + "/survey-thanks");
        assertEquals(StandIn.server().url() + "/thankyou.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("Thank you for your feedback."));
    }

    private String loadedUrl(int item) throws Exception {
        open(item);
        WebView web = main.findViewById(R.id.webview);
        return waitFor(() -> shadowOf(web).getLastLoadedUrl());
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void statusReportsAndLeaderboardOpenWithTheStoreToken() throws Exception {
        start("harbour", "blue-kite-42");
        assertEquals("https://status.cutter-portal.example/", loadedUrl(10));

        String reports = loadedUrl(12);
        String token = reports.replaceFirst(".*/login/store/1001/([0-9a-f]+)/.*", "$1");
        assertEquals(MyAPI.getStoreReportsURL(token), reports);
        assertTrue(fetch(reports).contains("Harbour Street"));

        String board = loadedUrl(13);
        token = board.replaceFirst(".*&storeToken=", "");
        assertEquals(MyAPI.getLeaderboardURL(token), board);
        assertTrue(fetch(board).contains("Leaderboard"));
    }

    private AtomicReference<ArrayList<ProductModel>> models() {
        AtomicReference<ArrayList<ProductModel>> reply = new AtomicReference<>();
        MyAPI.requestAPIData(main, MyAPI.MODELS, new I_MyAPI() {
            @Override
            public void OnProductDataLoad(ArrayList<ProductModel> models) {
                reply.set(models);
            }
        });
        return reply;
    }

    @Test
    public void cutterTypeSavesTheChoiceAndRestarts() throws Exception {
        start("harbour", "blue-kite-42");
        StandIn.await(models());
        open(15);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v1Layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v2Layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v3Layout).getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.v1RB)).isChecked());

        main.findViewById(R.id.v3Layout).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.v3RB)).isChecked());
        main.findViewById(R.id.buttonNext).performClick();
        assertEquals(4, MyApplication.currentMachine());
        assertNull("the models are asked of the server again", models().get());
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cutterTypeOffersOnlyTheStoresCutters() throws Exception {
        MyApplication.setCurrentMachine(4);
        start("market", "green-fern-17");
        // the server check finds the M12 is not the store's and asks for a cutter
        assertEquals(View.VISIBLE, main.findViewById(R.id.v1Layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v2Layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v3Layout).getVisibility());
        assertFalse(main.findViewById(R.id.buttonNext).isEnabled());

        main.findViewById(R.id.v1Layout).performClick();
        main.findViewById(R.id.buttonNext).performClick();
        assertEquals(1, MyApplication.currentMachine());
        assertTrue(main.isFinishing());
    }
}
