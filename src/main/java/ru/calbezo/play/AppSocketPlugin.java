package ru.calbezo.play;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AppSocket")
public class AppSocketPlugin extends Plugin {

    /**
     * Forwards each socket event (open, message, closed) to the web layer.
     */
    private final AppSocket.Listener listener = this::notifyListeners;

    @Override
    public void load() {
        // The plugin of a recreated activity takes over the events of a socket that is still open.
        AppSocket.setListener(listener);
    }

    @PluginMethod
    public void connect(PluginCall call) {
        // AppSocket resolves the call with the connection's id.
        AppSocket.connect(call.getString("url"), listener, call);
    }

    @PluginMethod
    public void send(PluginCall call) {
        AppSocket.send(call.getString("data"));
        call.resolve();
    }

    @PluginMethod
    public void disconnect(PluginCall call) {
        AppSocket.disconnect(call.getInt("id"));
        call.resolve();
    }
}
