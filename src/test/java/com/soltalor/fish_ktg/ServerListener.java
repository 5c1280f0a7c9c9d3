package com.soltalor.fish_ktg;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the replacement server of stubs/ in a process of its own before the tests run (Robolectric's
 * Conscrypt resets connections to a server in the same JVM) and stops it after them. Surefire
 * registers it; the host names of stubs/hosts resolve to this machine.
 */
public class ServerListener extends RunListener {

    private Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "-cp", System.getProperty("server.classes"),
                "stubs.server.ReplacementServer", System.getProperty("server.data"),
                System.getProperty("server.keystore"), "changeit")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.equals("ready")) {
            System.out.println("[server] " + line);
        }
        if (line == null) {
            throw new IllegalStateException("the replacement server did not start");
        }
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    @Override
    public void testRunFinished(Result result) {
        server.destroy();
    }
}
