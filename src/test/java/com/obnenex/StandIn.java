package com.obnenex;

import forumserver.ForumServer;

import java.io.IOException;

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
}
