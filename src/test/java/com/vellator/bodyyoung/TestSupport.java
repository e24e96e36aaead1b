package com.vellator.bodyyoung;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.vellator.bodyyoung.util.DialogUtils;

import de.greenrobot.event.EventBus;

/**
 * Starts the report server stand-in (stubs/ReportServer.java) once and points the JVM's proxy at
 * it, as the README's start command does; waits for answers on the main looper.
 */
public final class TestSupport {
    private static final File LOG = new File("target/report-server.log");

    public static synchronized void startServer() throws Exception {
        // The proxy port is set only once the server is listening, so it marks a started server; a
        // port set from outside is used as it is.
        if (System.getProperty("http.proxyPort") != null) {
            return;
        }
        int port;
        // Port 0 lets the system pick a free port, and the socket is closed so the server can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + "/bin/java";
        final Process server = new ProcessBuilder(java, "stubs/ReportServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        // Waits up to 60 s for the "listening" line, and fails at once if the server exits first.
        while (!log().contains("listening")) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                fail("report server did not start: " + log());
            }
            Thread.sleep(100);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static String log() {
        try {
            return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The code of the last SMS that the stand-in's gateway printed for this phone. */
    public static String smsCode(String phone) {
        // Every SMS to the phone is scanned and the last one wins; \D* skips the text before the
        // four digits.
        Matcher m = Pattern.compile("SMS to " + phone + ": \\D*(\\d{4})").matcher(log());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    public static String awaitSmsCode(String phone) throws Exception {
        waitFor(() -> smsCode(phone) != null);
        return smsCode(phone);
    }

    /** Screens and dialogs of an earlier test must not get this test's events and calls. */
    public static void reset() throws Exception {
        for (Field field : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                DialogUtils.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            // EventBus.getDefault() then builds a new bus without the old subscribers.
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (background answers post to it). */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before each check so that answers posted by background threads get handled; it
            // sleeps 20 ms between tries, for up to 15 s.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
