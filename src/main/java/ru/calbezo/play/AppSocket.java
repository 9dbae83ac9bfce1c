/*
 * Keeps at most one app-wide WebSocket through a shared OkHttp client and passes its open, message
 * and close events to a single listener on the main thread. connect replaces any earlier socket,
 * tags the new one with a fresh token and numeric id, and resolves the plugin call with that id.
 * send and disconnect act on the current socket under the shared lock. emit drops events whose
 * token is no longer active, so callbacks from a replaced or disconnected socket are discarded.
 */
package ru.calbezo.play;

import android.os.Handler;
import android.os.Looper;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class AppSocket {
  interface Listener {
    void onEvent(String type, JSObject data);
  }

  /**
   * Guards connId and ws together so connect, send and disconnect see a matching socket and id.
   */
  private static final Object LOCK = new Object();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  private static final okhttp3.Dispatcher DISPATCHER;
  private static final OkHttpClient CLIENT;

  static {
    DISPATCHER = new okhttp3.Dispatcher();
    DISPATCHER.setMaxRequests(48);
    DISPATCHER.setMaxRequestsPerHost(32);
    // A read timeout of 0 disables it, so a quiet socket is not dropped while waiting for server
    // frames; the 20-second pings check the link instead.
    CLIENT = new OkHttpClient.Builder()
      .dispatcher(DISPATCHER)
      .callTimeout(20, TimeUnit.SECONDS)
      .readTimeout(0, TimeUnit.MILLISECONDS)
      .connectTimeout(15, TimeUnit.SECONDS)
      .writeTimeout(15, TimeUnit.SECONDS)
      .pingInterval(20, TimeUnit.SECONDS)
      .retryOnConnectionFailure(true)
      .build();
  }

  private static volatile Listener listener;
  private static String url;
  private static int connId = 0;
  private static WebSocket ws;
  /**
   * Marks the connection whose events may still be delivered; volatile because emit reads it
   * outside the lock from OkHttp threads and the main thread.
   */
  private static volatile Object activeToken = null;

  private AppSocket() {}

  static void setListener(Listener l) { listener = l; }

  static void connect(String u, Listener l, final PluginCall call) {
    final Object token = new Object();
    WebSocket oldWs;
    final int id;
    synchronized (LOCK) {
      listener = l;
      oldWs = ws;
      ws = null;
      url = u;
      activeToken = token;
      id = ++connId;
    }
    // Closed outside the lock; any late callbacks from the old socket are ignored because
    // activeToken has already moved to the new token.
    if (oldWs != null) { try { oldWs.close(1000, "bye"); } catch (Exception ignored) {} }
    MainActivity.tel("sock-new #" + id);
    WebSocket newWs = null;
    try {
      Request req = new Request.Builder().url(u).build();
      newWs = CLIENT.newWebSocket(req, new WebSocketListener() {
        @Override public void onOpen(WebSocket webSocket, Response response) {
          MainActivity.tel("sock-open #" + id);
          emit(token, id, "open", new JSObject());
        }
        @Override public void onMessage(WebSocket webSocket, String text) {
          JSObject data = new JSObject(); data.put("data", text);
          emit(token, id, "message", data);
        }
        @Override public void onClosing(WebSocket webSocket, int code, String reason) {
          // Answers a close the server started, so onClosed follows with the server's code.
          webSocket.close(1000, null);
        }
        @Override public void onClosed(WebSocket webSocket, int code, String reason) {
          MainActivity.tel("sock-closed #" + id + " " + code + " " + (reason == null ? "" : reason));
          JSObject data = new JSObject(); data.put("code", code); data.put("reason", reason == null ? "" : reason);
          emit(token, id, "closed", data);
        }
        @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
          MainActivity.tel("sock-fail #" + id + " " + (t == null ? "" : String.valueOf(t.getMessage())));
          JSObject data = new JSObject(); data.put("code", 1006); data.put("reason", t != null ? String.valueOf(t.getMessage()) : "");
          emit(token, id, "closed", data);
        }
      });
    } catch (Exception e) {
      MainActivity.tel("sock-fail #" + id + " create");
    }
    // If another connect or disconnect ran while this socket was being created, the token no
    // longer matches and the socket is closed instead of stored. For example, if connect #4
    // finishes before #3 reaches here, #3 closes its own socket and #4 keeps its.
    synchronized (LOCK) {
      if (activeToken == token) ws = newWs;
      else if (newWs != null) { try { newWs.close(1000, "bye"); } catch (Exception ignored) {} }
    }
    // The id is resolved even when creation failed; ws then stays null and send does nothing.
    JSObject result = new JSObject(); result.put("id", id);
    call.resolve(result);
  }

  static void send(String data) {
    WebSocket w;
    synchronized (LOCK) { w = ws; }
    if (w != null && data != null) {
      try { w.send(data); } catch (Exception ignored) {}
    }
  }

  /**
   * Only the newest connection is closed: a null or stale id, such as 2 after connect returned 3,
   * is ignored.
   */
  static void disconnect(Integer id) {
    WebSocket w = null;
    synchronized (LOCK) {
      if (id != null && id == connId && ws != null) {
        w = ws; ws = null; activeToken = null;
      }
    }
    if (w != null) { try { w.close(1000, "bye"); } catch (Exception ignored) {} }
  }

  private static void emit(final Object token, int id, final String event, JSObject data) {
    // Checked here and again on the main thread, because a new connect or disconnect may run
    // between posting and running.
    if (token != activeToken) return;
    if (listener == null) return;
    if (data == null) data = new JSObject();
    // Adds the connection id so JS callers can tell one connection's events from another's.
    try { data.put("id", id); } catch (Exception ignored) {}
    final JSObject payload = data;
    MAIN.post(new Runnable() {
      @Override public void run() {
        if (token != activeToken) return;
        Listener l = listener;
        if (l == null) return;
        try { l.onEvent(event, payload); } catch (Exception ignored) {}
      }
    });
  }
}
