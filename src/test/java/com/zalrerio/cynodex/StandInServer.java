package com.zalrerio.cynodex;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in backend (stubs/server/StandIn.java) once per test JVM as a child process and
 * stops it when the JVM ends. It listens on the address the JDK hosts file (target/standin/hosts,
 * made by tools/standin-setup.sh) gives the app's hosts; if something already listens there (a
 * stand-in started by hand for this checkout), that one is used. A system property is the guard,
 * since Robolectric loads test classes in several class loaders.
 */
public final class StandInServer {
    /** Surefire starts the stand-in before the first test, so the app's own start (MyApplication) reaches it. */
    public static class Listener extends org.junit.runner.notification.RunListener {
        @Override
        public void testRunStarted(org.junit.runner.Description description) throws Exception {
            ensureStarted();
        }

        /** Lets the stand-in answer what the finished test asked, so no late answer reaches the next test. */
        @Override
        public void testFinished(org.junit.runner.Description description) throws Exception {
            long end = System.currentTimeMillis() + 3000;
            for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
                try (InputStreamReader in = new InputStreamReader(new URL("https://api.shopapp.example/__inflight").openStream(), StandardCharsets.UTF_8)) {
                    quiet = new BufferedReader(in).readLine().equals("0") ? quiet + 1 : 0;
                }
            }
        }
    }

    static final int HTTPS = 443, WSS = 7272;
    static final String OVERLAY = "target/standin/overlay";

    public static synchronized void ensureStarted() throws Exception {
        if (System.getProperty("standin.address") != null) return;
        InetAddress address = InetAddress.getByName("api.shopapp.example");
        clearAnswers();
        if (!listening(address, HTTPS)) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process p = new ProcessBuilder(java, "stubs/server/StandIn.java", "--address", address.getHostAddress(),
                    "--keystore", "target/standin/server.p12", "--data", "stubs/server/data", "--overlay", OVERLAY, "--exit-on-stdin-eof")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            Thread log = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; ) System.out.println(line);
                } catch (Exception ignored) {
                }
            }, "standin-log");
            log.setDaemon(true);
            log.start();
        }
        long end = System.currentTimeMillis() + 30000;
        while (!listening(address, HTTPS) || !listening(address, WSS)) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("stand-in did not start on " + address);
            Thread.sleep(100);
        }
        System.setProperty("standin.address", address.getHostAddress());
    }

    /** From now on the stand-in answers the path (as stubs/server/data names it) with this envelope. */
    public static void answer(String path, String envelope) throws Exception {
        java.nio.file.Path file = java.nio.file.Paths.get(OVERLAY, path + ".json");
        java.nio.file.Files.createDirectories(file.getParent());
        java.nio.file.Files.write(file, envelope.getBytes(StandardCharsets.UTF_8));
    }

    /** Takes back every answer given with answer(). */
    public static void clearAnswers() throws Exception {
        java.nio.file.Path dir = java.nio.file.Paths.get(OVERLAY);
        if (!java.nio.file.Files.exists(dir)) return;
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    /** Every request the stand-in received so far, oldest first (method, host, path, query, form, files, body). */
    public static JsonArray requests() throws Exception {
        ensureStarted();
        try (InputStreamReader in = new InputStreamReader(new URL("https://api.shopapp.example/__requests").openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonArray();
        }
    }

    private static boolean listening(InetAddress address, int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address, port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
