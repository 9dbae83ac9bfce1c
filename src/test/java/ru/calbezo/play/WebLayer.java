package ru.calbezo.play;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginResult;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

import org.json.JSONException;
import org.robolectric.Robolectric;

/**
 * Starts MainActivity and calls the plugins on its bridge as the web layer does, keeping every
 * answer that a call gets (one for a method, one an event for an addListener call).
 */
final class WebLayer extends MessageHandler {
    /** One answer: resolved with its data, or rejected with its message and code. */
    record Answer(boolean resolved, JSObject data) {}

    final MainActivity activity;
    private final Map<String, BlockingQueue<Answer>> answers = new ConcurrentHashMap<>();
    private int callbackId = 0;

    private WebLayer(MainActivity activity) {
        super(activity.getBridge(), activity.getBridge().getWebView(), null);
        this.activity = activity;
    }

    static WebLayer start() {
        return new WebLayer(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Calls a plugin method and returns the call's callback id. */
    String call(String pluginId, String method, JSObject data) {
        String id = String.valueOf(++callbackId);
        activity.getBridge().callPluginMethod(pluginId, method, new PluginCall(this, pluginId, id, method, data));
        return id;
    }

    /** Calls a plugin method and waits for its answer. */
    Answer ask(String pluginId, String method, JSObject data) {
        return next(call(pluginId, method, data));
    }

    /** Waits for the next answer to a call. */
    Answer next(String id) {
        Answer answer = waitFor(queue(id)::poll, 5000);
        if (answer == null) throw new AssertionError("no answer to call " + id);
        return answer;
    }

    /** True if the call gets no answer within half a second. */
    boolean quiet(String id) {
        return waitFor(queue(id)::poll, 500) == null;
    }

    /** Runs the main looper until the value is there or the time is up; then returns null. */
    static <T> T waitFor(Supplier<T> value, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return null;
    }

    private BlockingQueue<Answer> queue(String id) {
        return answers.computeIfAbsent(id, k -> new LinkedBlockingQueue<>());
    }

    @Override
    public void sendResponseMessage(PluginCall call, PluginResult success, PluginResult error) {
        PluginResult result = error != null ? error : success;
        try {
            queue(call.getCallbackId()).add(new Answer(error == null, new JSObject(result == null ? "{}" : result.toString())));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
