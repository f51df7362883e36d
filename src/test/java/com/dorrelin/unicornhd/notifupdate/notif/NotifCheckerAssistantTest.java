/*
 * Runs NotifCheckerAssistant against a local HTTP server whose status and JSON body each test
 * sets, then checks whether the update dialog appears and what its buttons do. check() points the
 * assistant at the server and passes a callback that counts runs of the no-update path. It then
 * runs the looper so the result is handled; async tasks run inline, so the request finishes within
 * that call.
 */
package com.dorrelin.unicornhd.notifupdate.notif;

import static com.dorrelin.unicornhd.TestSupport.runAsyncTasksInline;
import static com.dorrelin.unicornhd.TestSupport.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.dorrelin.unicornhd.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NotifCheckerAssistantTest {
    private HttpServer server;
    /**
     * Volatile because the server thread reads status and body while the test thread writes them.
     */
    private volatile int status;
    private volatile String body;
    private Activity activity;
    private int noUpdateRuns;

    @Before
    public void setUp() throws Exception {
        runAsyncTasksInline();
        // Port 0 lets the system pick a free port, which is later read back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notifupdate.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a config that asks for an update check with the given versionName and dialog type. In
     * these tests type 1 gives a dialog without the not-now button and type 2 a dialog with it.
     */
    private void check(int status, String versionName, int dialogType) {
        check(status, "{\"checkUpdate\":\"true\",\"versionName\":\"" + versionName + "\","
                + "\"appPackageName\":\"com.dorrelin.unicornhd\",\"updateDialogType\":" + dialogType + "}");
    }

    private void check(int status, String body) {
        this.status = status;
        this.body = body;
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/notifupdate.json";
        new NotifCheckerAssistant(activity, url).runCheck(() -> noUpdateRuns++, null);
        runFor(100);
    }

    @Test
    public void requiredUpdateShowsTheDialogWithoutLaterAndUpdateOpensTheStore() {
        check(200, "2.0", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Type 1 hides the not-now button and does not run the no-update callback.
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_notnow).getVisibility());
        assertEquals(0, noUpdateRuns);

        dialog.findViewById(R.id.bt_Update).performClick();
        assertEquals(Uri.parse("market://details?id=com.dorrelin.unicornhd"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void optionalUpdateHasLaterWhichGoesOn() {
        check(200, "2.0", 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View later = dialog.findViewById(R.id.bt_notnow);
        assertEquals(View.VISIBLE, later.getVisibility());

        // Not now closes the dialog and continues through the no-update callback once.
        later.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, noUpdateRuns);
    }

    @Test
    public void sameVersionAServerErrorOrABrokenConfigGoesStraightOn() {
        // A versionName of 1.0, a 500 response and JSON missing the other fields each show no
        // dialog and run the callback once, so the count rises by one per check.
        check(200, "1.0", 1);
        assertEquals(1, noUpdateRuns);
        check(500, "2.0", 1);
        assertEquals(2, noUpdateRuns);
        check(200, "{\"checkUpdate\":\"true\"}");
        assertEquals(3, noUpdateRuns);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
