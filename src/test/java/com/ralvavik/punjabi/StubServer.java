package com.ralvavik.punjabi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts stubs/server/ApiServer.java once for the whole test run, on port 8080, and stops it when
 * the test JVM ends.
 */
public class StubServer {

    public static void start() throws Exception {
        // a system property, since Robolectric may load this class more than once
        if (System.getProperty("stubServer") != null) return;
        // The property is set before the process starts, so a second call returns at once even
        // while the server is still coming up.
        System.setProperty("stubServer", "started");
        // The source path is relative, so the tests must run from the project root; the same JDK
        // as the tests runs it.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ApiServer.java")
                .inheritIO().start();
        // Destroying the process on JVM exit frees port 8080 for the next run.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Ready once the port accepts a connection.
        await(() -> {
            try (Socket socket = new Socket("127.0.0.1", 8080)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 100 ms, which is 30 seconds; the condition is checked once more
        // before failing.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // Retrofit posts enqueue callbacks to the main looper, so they only run when it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
