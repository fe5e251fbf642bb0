/*
 * Helpers that the Robolectric tests share. Time on the main looper is fake and moves only when
 * idle advances it, while network work runs on real threads, so waitFor alternates real sleeps
 * with looper idling. The app's HTTP is routed through JVM proxy properties: server() starts the
 * stub server once and points the proxy at it, and proxiedTo swaps the port for one block. The
 * other helpers fake user input and provider answers, and read back what views draw.
 */
package com.quamevex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quamevex.ui.activity.MainSlideActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowCanvas;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/** Starts the app as a phone would, and waits on the main looper for the app's background work. */
public class TestSupport {
    /**
     * Created on first use by server() and shared by every later call, which leaves the proxy
     * properties as they are.
     */
    private static StubServer server;

    /** The stub server, which the JVM's HTTP proxy settings point the app at. */
    public static StubServer server() throws IOException {
        if (server == null) {
            server = new StubServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return server;
    }

    public static MainSlideActivity launch() {
        // setup runs the activity through create, start and resume, and the idle lets work posted
        // during startup run.
        MainSlideActivity activity = Robolectric.buildActivity(MainSlideActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    /**
     * Runs the main looper's tasks due within this much fake time; no real time passes.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls up to 400 times, each round a 25 ms real sleep and 50 ms of looper time. That comes to
     * about 10 s real and 20 s fake, after which the test fails if the condition still doesn't
     * hold.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the action with the app's HTTP sent to the port on the loopback, then to the stub server again. */
    public static void proxiedTo(int port, Runnable action) throws IOException {
        // The port only takes effect where http.proxyHost is set, which server() does. The finally
        // block restores the stub server's port even when the action throws.
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            action.run();
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server().getPort()));
        }
    }

    /**
     * Binds a free port and closes it at once, so connections to it are refused.
     */
    public static int refusedPort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    public static Fragment content(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** What the view draws, as the host's canvas describes it, and each text with its size. */
    public static String drawn(View view) {
        // The view needs a nonzero laid-out size, since createBitmap rejects a zero width or
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder drawn = new StringBuilder(shadowOf(canvas).getDescription());
        // After the canvas description, each drawn text is added on its own line as "text at size
        // N".
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = shadowOf(canvas).getDrawnTextEvent(i);
            drawn.append('\n').append(text.text).append(" at size ").append(text.paint.getTextSize());
        }
        return drawn.toString();
    }

    public static int shownResource(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /** Answers the contact pick with one phone row from the contacts provider. */
    public static void pickContact(Activity activity, Intent pick, String name, String number) {
        // The name's hash gives each name its own URI, and the cursor is registered under that
        // URI.
        Uri contact = Uri.parse("content://com.android.contacts/data/" + name.hashCode());
        RoboCursor cursor = new RoboCursor();
        // display_name and data1 are the contacts provider's name column and, for phone rows, its
        // number column.
        cursor.setColumnNames(Arrays.asList("display_name", "data1"));
        cursor.setResults(new Object[][]{{name, number}});
        shadowOf(activity.getContentResolver()).setCursor(contact, cursor);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
    }

    public static void swipe(Activity activity, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends only a down and an up, 100 ms apart at the same y, with no move events between
        // them.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
