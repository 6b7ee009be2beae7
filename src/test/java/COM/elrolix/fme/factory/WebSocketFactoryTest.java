/*
 * Drives pairs of WebSocketFactory runs over loopback, one receiving and one sending, with either
 * side listening (ESTABLISH) or dialling (CONNECT). The listening run goes on an executor thread
 * through start, which polls the kernel's TCP tables until the port shows a listening socket, so
 * the dialling run never connects before the listener is bound. Further tests cover a connection
 * shared between two senders, a PERSISTENT receiver, clause checking, wss certificate handling and
 * the pool's user counting.
 */
package COM.elrolix.fme.factory;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.oio.OioClientSocketChannelFactory;
import org.junit.jupiter.api.Test;

/** WebSocketFactory on loopback, with a WebSocketFactory at the other end: ESTABLISH against CONNECT, each direction. */
class WebSocketFactoryTest {
    /**
     * Binds port 0 for an OS-chosen port and releases it at once, so the factory can bind it
     * afterwards.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    /** Runs the factory on a thread; returns once it listens on port (as the kernel's socket tables show). */
    static <T> Future<T> start(int port, Callable<T> factory) throws Exception {
        Future<T> f = Executors.newSingleThreadExecutor().submit(factory);
        // In /proc/net/tcp a local port is four uppercase hex digits, a listener's remote port is
        // 0000 and state 0A is LISTEN; port 8080, for example, must match ":1F90 00000000:0000 0A
        // ".
        Pattern listening = Pattern.compile(String.format(":%04X [0-9A-F]+:0000 0A ", port));
        // Up to 100 checks spaced 100 ms apart, about ten seconds; the sleep sits in the update
        // clause, so it follows each failed check.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            // If the factory already ended, get rethrows its failure at once instead of waiting
            // out the loop.
            if (f.isDone()) f.get();
            // Both the IPv4 and IPv6 tables are read because the listener may be bound in either
            // family.
            for (String table : List.of("/proc/net/tcp", "/proc/net/tcp6"))
                if (listening.matcher(Files.readString(Path.of(table))).find()) return f;
        }
        throw new IllegalStateException("nothing listens on " + port);
    }

    /**
     * Clauses for an ESTABLISH receiver on port that puts each incoming message into the attribute
     * msg.
     */
    static String receiver(int port, String persistent) {
        return "DIRECTION RECEIVE\nINITIATION_SEQUENCE ESTABLISH\nATTRNAME msg\nHOST ws://127.0.0.1:" + port + "\nPERSISTENT " + persistent;
    }

    @Test
    void establishReceivesWhatConnectSendsWithItsPreamble() throws Exception {
        int port = freePort();
        // With PERSISTENT no, this run finishes by itself, which is what lets receiver.get() below
        // return.
        Future<List<String>> receiver = start(port, () -> FactoryHost.run("WebSocketFactory", receiver(port, "no"), "-f", "go"));
        // The sender echoes its input features unchanged; the receiver gets the first feature's
        // PREAMBLE value as a message of its own ahead of the data, and the second feature, which
        // has no p, adds no preamble.
        assertEquals(List.of("OUTPUT a: m=one p={ws_stream_id:s1}", "OUTPUT a: m=two"),
            FactoryHost.run("WebSocketFactory", "DIRECTION SEND\nINITIATION_SEQUENCE CONNECT\nHOST ws://127.0.0.1:" + port + "/\nDATA @Value(m)\nPREAMBLE @Value(p)",
                "-f", "a m=one p={ws_stream_id:s1}", "-f", "a m=two"));
        assertEquals(List.of("OUTPUT : fme_type=fme_no_geom msg={ws_stream_id:s1}", "OUTPUT : fme_type=fme_no_geom msg=one", "OUTPUT : fme_type=fme_no_geom msg=two"),
            receiver.get());
    }

    @Test
    void connectReceivesWhatEstablishSends() throws Exception {
        int port = freePort();
        // The feature with an empty m is still echoed by the sender, yet the receiver gets no
        // message for it.
        Future<List<String>> sender = start(port, () -> FactoryHost.run("WebSocketFactory", "DIRECTION SEND\nINITIATION_SEQUENCE ESTABLISH\nHOST ws://127.0.0.1:"
            + port + "\nDATA @Value(m)", "-f", "a m=one", "-f", "a m=", "-f", "a m=two"));
        assertEquals(List.of("OUTPUT : fme_type=fme_no_geom msg=one", "OUTPUT : fme_type=fme_no_geom msg=two"),
            FactoryHost.run("WebSocketFactory", "DIRECTION RECEIVE\nINITIATION_SEQUENCE CONNECT\nATTRNAME msg\nHOST ws://127.0.0.1:" + port + "/", "-f", "go"));
        assertEquals(List.of("OUTPUT a: m=one", "OUTPUT a: m=", "OUTPUT a: m=two"), sender.get());
    }

    /** A host output that runs step before each line it is given. */
    static PrintStream stepping(Callable<?> step) {
        return new PrintStream(OutputStream.nullOutputStream()) {
            @Override public void println(Object line) { try { step.call(); } catch (Exception e) { throw new IllegalStateException(e); } }
        };
    }

    @Test
    void sharedConnectionOutlivesTheFirstFactoryToClose() throws Exception {
        int port = freePort();
        Future<List<String>> receiver = start(port, () -> FactoryHost.run("WebSocketFactory", receiver(port, "no"), "-f", "go"));
        String sender = "DIRECTION SEND\nINITIATION_SEQUENCE CONNECT\nHOST ws://127.0.0.1:" + port + "/\nDATA @Value(m)\nPREAMBLE {ws_stream_id:s1}";
        CountDownLatch firstSent = new CountDownLatch(1), shared = new CountDownLatch(1), firstClosed = new CountDownLatch(1);
        // the first factory waits after its send until the second shares its connection, the second goes on once the first closed
        Executors.newSingleThreadExecutor().submit(() -> {
            // This run's step fires when it writes its one output line, after sending one, and
            // holds there until the second run has written a line, so both runs use the connection
            // at once.
            FactoryHost.run(stepping(() -> { firstSent.countDown(); return shared.await(20, TimeUnit.SECONDS); }), "WebSocketFactory", sender, "-f", "a m=one");
            firstClosed.countDown();
            return null;
        });
        // The second run starts only after the first has sent and is waiting, so it finds the
        // connection already in the pool.
        firstSent.await(20, TimeUnit.SECONDS);
        // After its first line the second run waits for the first run to close, so three is sent
        // only on a connection that has outlived the first factory.
        FactoryHost.run(stepping(() -> { shared.countDown(); return firstClosed.await(20, TimeUnit.SECONDS); }), "WebSocketFactory", sender, "-f", "a m=two", "-f", "a m=three");
        // The preamble arrives once per factory run even on one shared connection, and every
        // message arrives in sending order.
        assertEquals(List.of("{ws_stream_id:s1}", "one", "{ws_stream_id:s1}", "two", "three"),
            receiver.get().stream().map(l -> l.substring(l.indexOf("msg=") + 4)).toList());
    }

    @Test
    void persistentReceiverOutlivesItsSenders() throws Exception {
        int port = freePort();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // With PERSISTENT yes the receiver outlives each sender's disconnect, so it gets messages
        // from two separate sender runs.
        Future<?> receiver = start(port, () -> { FactoryHost.run(new PrintStream(b, true), "WebSocketFactory", receiver(port, "yes"), "-f", "go"); return null; });
        for (String m : List.of("one", "two"))
            FactoryHost.run("WebSocketFactory", "DIRECTION SEND\nINITIATION_SEQUENCE CONNECT\nHOST ws://127.0.0.1:" + port + "/\nDATA " + m, "-f", "a");
        FactoryHost.waitForLines(b, 2);
        // cancel(true) interrupts the executor thread, the only way this persistent run ends.
        receiver.cancel(true);
        assertEquals(List.of("OUTPUT : fme_type=fme_no_geom msg=one", "OUTPUT : fme_type=fme_no_geom msg=two"), b.toString().lines().toList());
    }

    @Test
    void clausesAreChecked() {
        // Port 1 is used so that any connect attempt fails instead of reaching a server.
        String host = "\nHOST ws://127.0.0.1:1/\nDATA x";
        // Cases are an unknown direction, a repeated value, a missing initiation sequence, and two
        // CONNECT setups; each must end in WebSocketFactoryException.
        for (String clauses : List.of("DIRECTION SIDEWAYS", "DIRECTION SEND SEND", "DIRECTION SEND" + host,
                "DIRECTION RECEIVE\nINITIATION_SEQUENCE CONNECT" + host, "DIRECTION SEND\nINITIATION_SEQUENCE CONNECT" + host))
            assertThrows(WebSocketFactoryException.class, () -> FactoryHost.run("WebSocketFactory", clauses, "-f", "a"), clauses);
    }

    @Test
    void wssSkipsCertificateChecksOnlyWhenTurnedOff() throws Exception {
        // stderr is captured to count log lines, and the finally block restores it even when an
        // assertion throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Both settings fail, since a port just freed has no listener.
            for (String verify : List.of("yes", "no"))
                assertThrows(WebSocketFactoryException.class, () -> FactoryHost.run("WebSocketFactory", "DIRECTION SEND\nINITIATION_SEQUENCE CONNECT\nHOST wss://127.0.0.1:"
                    + freePort() + "/\nDATA x\nVERIFY_SSL_CERTIFICATES_BOOL " + verify, "-f", "a"));
        } finally {
            System.setErr(err);
        }
        // Exactly one stderr line across the two runs has this prefix, so the two settings must
        // not log the same way.
        assertEquals(1, log.toString().lines().filter(l -> l.startsWith("1|927878")).count(), log.toString());
    }

    @Test
    void poolCountsUsersAndClosesAtTheLast() {
        WebSocketFactoryConnectionPool pool = new WebSocketFactoryConnectionPool();
        String key = WebSocketFactoryConnectionPool.buildPoolKey(IWebSocketFactoryConstants.InitSequence.CONNECT, "ws://h:1/", "s");
        Channel channel = new OioClientSocketChannelFactory(Executors.newCachedThreadPool()).newChannel(Channels.pipeline());
        // An empty pool yields null for an unknown key.
        assertNull(pool.borrowChannel(key));
        // Inserting counts as the first user of the channel.
        pool.insertChannel(key, channel, null, null);
        assertSame(channel, pool.borrowChannel(key));
        // List.of evaluates left to right: the borrow above makes the count 2, and returnChannel
        // then reports the 1 left.
        assertEquals(List.of(2, 1), List.of(pool.getChannelUserCount(key), pool.returnChannel(key)));
        assertTrue(channel.isOpen());
        // The last return drops the count to 0 and closes the channel.
        assertEquals(List.of(0, 0), List.of(pool.returnChannel(key), pool.getChannelUserCount(key)));
        assertFalse(channel.isOpen());
    }
}
