/*
 * Robolectric test that sends two install reports through Utils to a local TestServer, waits on
 * InstallMessageThread and checks the server saw both paths, then sends one to a closed port
 * through CSMa and passes if nothing is thrown.
 */
package com.calmetix.sfc.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calmetix.sfc.net.CSMa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void reportsInstallsInTheBackground() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        TestServer server = new TestServer(Collections.emptyMap());
        Utils.sendInstallMeg(server.url("/install?pkg=com.example.one&v=1"), context);
        Utils.sendInstallMeg(server.url("/install?pkg=com.example.two"), context);
        TestServer.finish(InstallMessageThread.class);
        server.stop();
        // Compared as sets, so the check ignores the order the background sends arrived in and
        // would miss a repeated request.
        assertEquals(new HashSet<>(Arrays.asList("/install?pkg=com.example.one&v=1", "/install?pkg=com.example.two")),
                new HashSet<>(server.requests));

        // nothing listens on a port just closed: the failure is logged, not thrown
        int port;
        // Port 0 lets the system pick a free port; the socket closes before the port is used.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        CSMa.sendInstallMeg("http://127.0.0.1:" + port + "/install", context);
    }
}
