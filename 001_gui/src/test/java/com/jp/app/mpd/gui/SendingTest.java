/*
 * Tests the tasks that deliver text to the phone device, the host rewriting and resolver of the
 * redirect task, the script task helpers and tray notifications. run executes a task through the
 * application's task service, waits up to ten seconds and returns the device's last entry, which
 * holds a player followed by the text twice. A local HTTP server on the loopback address backs the
 * resolver test. A recording notifier replaces the tray notifier while notifications are checked.
 */
package com.jp.app.mpd.gui;

import static org.junit.Assert.*;

import com.jp.app.mpd.UrlCache;
import com.jp.app.mpd.gui.phone.PhoneView;
import com.sun.net.httpserver.HttpServer;

import device.Phone;
import dev.kit.hud.TrayNotifier;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.GregorianCalendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SendingTest {

    /**
     * Blocking on the result ensures that the device entry read next belongs to this task; a
     * failed task throws out of get.
     */
    static String[] run(BaseActionTask task) throws Exception {
        task.getApplication().getContext().getTaskService().execute(task);
        task.get(10, TimeUnit.SECONDS);
        return Phone.getDefault().getLast();
    }

    @Test
    public void taskDeliversItsTargetToThePlayer() throws Exception {
        MPDApplication app = AppFixture.app();
        String[] got = run(new BaseActionTask(app, app.getPhoneView(), "player", "some text"));
        // The phone view's current track also takes the delivered text as its name.
        assertArrayEquals(new String[] { "player", "some text", "some text" }, got);
        assertEquals("some text", app.getPhoneView().getCurrentTrack().getName());
    }

    @Test
    public void rewriteHostDropsTheHostUnderTheBlankTarget() throws Exception {
        MPDApplication app = AppFixture.app();
        // Only rewriteHost is called, so this task never runs. The example keeps the scheme, path
        // and query but drops the host and port, which leaves "http:/a/b?q=1"; text that is not a
        // URL comes back unchanged.
        UrlRedirectTask task = new UrlRedirectTask(app, app.getURLView(), "x", "");
        assertEquals("http:/a/b?q=1", task.rewriteHost("http://example.com:8080/a/b?q=1"));
        assertEquals("not a url", task.rewriteHost("not a url"));
    }

    @Test
    public void blockedPlayerSkipsTheResolver() throws Exception {
        MPDApplication app = AppFixture.app();
        // For the first direct player the entry starts with an empty player and no resolver is
        // created; another player gets a resolver. Both deliver the host-stripped URL.
        UrlRedirectTask blocked = new UrlRedirectTask(app, app.getURLView(), PlayerNames.FIRST_DIRECT_PLAYER, "http://h/p");
        assertArrayEquals(new String[] { "", "http:/p", "http:/p" }, run(blocked));
        assertNull(blocked.urlResolver);
        UrlRedirectTask open = new UrlRedirectTask(app, app.getURLView(), "x", "http://h/p");
        assertEquals("http:/p", run(open)[1]);
        assertNotNull(open.urlResolver);
    }

    @Test
    public void resolverFollowsOneRedirectOfItsHostsAndCachesIt() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress. The
        // handler counts every request and answers /r with a 302 to /dest, and any other path with
        // a plain 200.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            boolean redirect = exchange.getRequestURI().getPath().equals("/r");
            if (redirect)
                exchange.getResponseHeaders().add("Location", "/dest");
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(redirect ? 302 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
            MPDApplication app = AppFixture.app();
            app.getURLView().getPreferences().put("resolveHosts", base.substring(7));
            UrlCache cache = new UrlRedirectTask(app, app.getURLView(), "x", base).getResolver();
            assertTrue(cache.canResolve(base + "/r"));
            assertFalse(cache.canResolve("http://elsewhere.invalid/r"));
            // The repeated resolve must come from the cache. Of the two counted hits, one is the
            // first request for /r and the other is /plain, which answers 200 and so resolves to
            // null.
            assertEquals(base + "/dest", cache.resolve(base + "/r"));
            assertEquals(base + "/dest", cache.resolve(base + "/r"));
            assertNull(cache.resolve(base + "/plain"));
            assertEquals(2, hits.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void scriptTaskHelpersUnderBlankStrings() {
        // A null second part is dropped rather than appended as text.
        assertEquals("a", AppleScriptTask.joinParts("a", null));
        assertEquals("ab", AppleScriptTask.joinParts("a", "b"));
        assertEquals("", AppleScriptTask.formatDate(new GregorianCalendar(2020, 0, 2, 3, 4)));
        assertTrue(AppleScriptTask.pattern.matcher("any artist").find());
    }

    /**
     * Records each notification as title, a bar, then message in a queue that the test polls;
     * dispose does nothing.
     */
    static class Recorder extends TrayNotifier {
        final BlockingQueue<String> shown = new LinkedBlockingQueue<String>();

        @Override
        public void notify(String title, String message) {
            shown.add(title + "|" + message);
        }

        @Override
        public void dispose() {
        }
    }

    /**
     * Sets the view's music and streaming switches and runs a script task for the player with the
     * recorder installed. It then reports whether a notification arrived within 1.5 seconds; any
     * that arrives must carry the artist as title and the album as message. The previous notifier
     * and both preferences are restored even when an assertion fails.
     */
    boolean notified(PhoneView view, String player, boolean music, boolean streaming) throws Exception {
        view.getPreferences().putBoolean("musicEnabled", music);
        view.getPreferences().putBoolean("streamingEnabled", streaming);
        Recorder recorder = new Recorder();
        TrayNotifier previous = TrayNotifier.getCurrent();
        TrayNotifier.install(recorder);
        try {
            AppleScriptTask task = new AppleScriptTask(MPDApplication.getApp(), view, player, "artist", "album");
            // doInBackground is called directly on the test thread, so the task service and the
            // task's completion handling are not involved.
            task.doInBackground();
            String shown = recorder.shown.poll(1500, TimeUnit.MILLISECONDS);
            assertTrue(shown == null || shown.equals("artist|album"));
            return shown != null;
        } finally {
            TrayNotifier.install(previous);
            view.getPreferences().remove("musicEnabled");
            view.getPreferences().remove("streamingEnabled");
        }
    }

    @Test
    public void notifiesForEnabledMusicOrStreamingPlayers() throws Exception {
        PhoneView view = AppFixture.app().getPhoneView();
        // the blank player names make the default player both a music and a streaming player
        assertTrue(notified(view, PlayerNames.DEFAULT_MUSIC_PLAYER, true, false));
        assertTrue(notified(view, PlayerNames.FIRST_STREAMING_PLAYER, false, true));
        assertFalse(notified(view, PlayerNames.DEFAULT_MUSIC_PLAYER, false, false));
        assertFalse(notified(view, "other", true, true));
        // The phone's last entry comes from the final, unnotified call: its player, then artist
        // and album joined, then the artist alone.
        assertArrayEquals(new String[] { "other", "artistalbum", "artist" }, Phone.getDefault().getLast());
    }
}
