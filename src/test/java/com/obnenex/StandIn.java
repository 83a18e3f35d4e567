package com.obnenex;

import com.obnenex.net.ApiFactory;

import forumserver.ForumServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The forum stand-in for tests: started once, with the app's setting pointing every client at it. */
public final class StandIn {
    private static ForumServer server;

    public static synchronized ForumServer server() throws IOException {
        if (server == null) {
            server = new ForumServer(0).start();
            System.setProperty("obnenex.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Signs in on the stand-in as the app's sign-in screen does; the session cookie is the app's from then on. */
    public static void signIn(String email, String password) throws IOException {
        server();
        Map<String, String> form = new HashMap<>();
        form.put("action", "login");
        form.put("email", email);
        form.put("password", password);
        ApiFactory.lkongApi().login(form).toBlocking().first();
    }
}
