/*
 * Tests the AppSocket plugin against a local MockWebServer by calling it through WebLayer as the
 * web layer does. Before each test, three addListener calls register for the open, message and
 * closed events, and each event is queued under the callback id of its call. Each test queues a
 * server response, connects, and reads the events in order. The tests check that every event
 * carries the id that connect resolved with. Because send carries no id, the id on each echoed
 * message shows which connection the text reached.
 */
package ru.calbezo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.JSObject;

import java.net.InetAddress;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSocketPluginTest {

    /**
     * JUnit builds a new instance for each test, so each test starts its own activity and bridge.
     */
    private final WebLayer web = WebLayer.start();
    private final MockWebServer server = new MockWebServer();
    /**
     * Callback ids of the three addListener calls; an event can only be read back through the id
     * of its listener.
     */
    private String open;
    private String message;
    private String closed;

    @Before
    public void listen() throws Exception {
        // Port 0 lets the system choose a free port, and server.url then gives the real address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Listeners are added before any connect, so no event is sent before a listener exists to
        // queue it.
        open = web.call("AppSocket", "addListener", new JSObject().put("eventName", "open"));
        message = web.call("AppSocket", "addListener", new JSObject().put("eventName", "message"));
        closed = web.call("AppSocket", "addListener", new JSObject().put("eventName", "closed"));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Lets the next connect reach a WebSocket that echoes each text and the close. */
    private void echo() {
        // MockWebServer answers each request with the next queued response, so echo is needed once
        // per connect.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                socket.send(text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answers the client's close handshake with the same code and reason.
                socket.close(code, reason);
            }
        }));
    }

    private int connect() {
        return web.ask("AppSocket", "connect", new JSObject().put("url", server.url("/").toString())).data().getInteger("id");
    }

    private void send(String text) {
        assertTrue(web.ask("AppSocket", "send", new JSObject().put("data", text)).resolved());
    }

    private void disconnect(int id) {
        assertTrue(web.ask("AppSocket", "disconnect", new JSObject().put("id", id)).resolved());
    }

    @Test
    public void eventsOfTheNewestSocketReachTheWebLayerUntilItsDisconnect() {
        echo();
        int first = connect();
        // The open event carries the same id that connect resolved with.
        assertEquals(first, (int) web.next(open).data().getInteger("id"));
        send("hello");
        JSObject echoed = web.next(message).data();
        assertEquals("hello", echoed.getString("data"));
        assertEquals(first, (int) echoed.getInteger("id"));

        echo();
        int second = connect();
        assertNotEquals(first, second);
        assertEquals(second, (int) web.next(open).data().getInteger("id"));
        // Disconnecting the older connection must leave the newer one working: the next send comes
        // back with the second id.
        disconnect(first);
        send("still");
        assertEquals(second, (int) web.next(message).data().getInteger("id"));

        disconnect(second);
        send("gone");
        // quiet waits 500 ms; the closed check also covers disconnect(first), since any closed
        // event from then would still be queued.
        assertTrue(web.quiet(message));
        assertTrue(web.quiet(closed));
    }

    @Test
    public void aRecreatedActivityGetsTheEventsOfTheOpenSocket() {
        echo();
        int id = connect();
        web.next(open);
        // A second WebLayer starts a new MainActivity; the echoed message must reach its listener
        // with the id from the first connect.
        WebLayer recreated = WebLayer.start();
        String events = recreated.call("AppSocket", "addListener", new JSObject().put("eventName", "message"));
        send("again");
        assertEquals(id, (int) recreated.next(events).data().getInteger("id"));
        disconnect(id);
    }

    @Test
    public void aCloseByTheServerReachesTheWebLayerWithItsCode() {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // The server closes right after the upgrade with application code 4000 and reason
                // "done".
                socket.close(4000, "done");
            }
        }));
        int id = connect();
        JSObject event = web.next(closed).data();
        assertEquals(4000, (int) event.getInteger("code"));
        assertEquals("done", event.getString("reason"));
        assertEquals(id, (int) event.getInteger("id"));
    }

    @Test
    public void aFailedConnectReachesTheWebLayerAsClosed() {
        // A 404 instead of an upgrade fails the handshake; connect still resolves with an id, and
        // the closed event carries 1006, the code for an abnormal close without a close frame.
        server.enqueue(new MockResponse().setResponseCode(404));
        int id = connect();
        JSObject event = web.next(closed).data();
        assertEquals(1006, (int) event.getInteger("code"));
        assertEquals(id, (int) event.getInteger("id"));
    }
}
