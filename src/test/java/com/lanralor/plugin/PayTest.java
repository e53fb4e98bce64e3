/*
 * Places orders end to end, using a local order server, a launched GDActivity and a
 * GDOrderCallback that stores every result string. Each test sends a pay message built from ORDER
 * and reads the first result. The tests expect resultCode 0 for an accepted order and 2 with the
 * server's message for a refused one. They expect -1 with "net error" when the server is down.
 */
package com.lanralor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanralor.server.GDServerInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * %s takes the money value, so "6" yields a good order and "-6" one the server refuses.
     */
    private static final String ORDER = "{\"function\":\"pay\",\"actorid\":\"a1\",\"actorlevel\":\"10\",\"areaid\":\"s1\","
            + "\"edition\":\"1\",\"money\":\"%s\",\"gameServerParame\":\"extra\",\"productid\":\"p1\"}";

    private HttpServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void startServerAndGame() throws Exception {
        server = OrderServer.start(0);
        Robolectric.setupActivity(GDActivity.class);
        // Set after the activity starts, so it replaces whatever address setup loaded. It is built
        // from the port the server reports rather than a fixed one.
        GDServerInfo.orderUrl = "http://localhost:" + server.getAddress().getPort() + "/order";
        GDPluginChannel.setOrderCallback(new GDOrderCallback() {
            @Override
            public void onCallback(String result) {
                results.add(result);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends the message as the game does and waits for the first result on the UI thread. */
    private JSONObject pay(String message) throws Exception {
        GDActivity.GameSendMessageToSDK(message);
        // Polls up to 500 times at 10 ms, about five seconds. If no result arrives, results.get(0)
        // throws and the test fails.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONObject(results.get(0));
    }

    @Test
    public void goodOrderReachesTheCallbackWithItsOrderId() throws Exception {
        JSONObject result = pay(String.format(ORDER, "6"));
        assertEquals("0", result.getString("resultCode"));
        assertFalse(result.getString("resultMsg").isEmpty());
    }

    @Test
    public void refusedOrderReachesTheCallbackWithTheServersMessage() throws Exception {
        JSONObject result = pay(String.format(ORDER, "-6"));
        assertEquals("2", result.getString("resultCode"));
        assertEquals("bad money", result.getString("resultMsg"));
    }

    @Test
    public void serverDownGivesNetError() throws Exception {
        // Stopped before sending, so the connection fails and the callback gets the network-error
        // result.
        server.stop(0);
        JSONObject result = pay(String.format(ORDER, "6"));
        assertEquals("-1", result.getString("resultCode"));
        assertEquals("net error", result.getString("resultMsg"));
    }

    @Test
    public void missingFieldPlacesNoOrder() throws Exception {
        // areaid is renamed to area. This order must give no result at all, so the later good
        // order's result is the only one.
        GDActivity.GameSendMessageToSDK(String.format(ORDER, "6").replace("\"areaid\"", "\"area\""));
        JSONObject result = pay(String.format(ORDER, "6"));
        // An extra wait and idle catch any late result from the first order before the results are
        // counted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("0", result.getString("resultCode"));
    }
}
