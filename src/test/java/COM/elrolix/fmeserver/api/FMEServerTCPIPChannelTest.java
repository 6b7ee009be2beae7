/*
 * Tests the transport layer beneath a session. It checks that long messages are read in full
 * across several buffer reads, and that server error replies become typed exceptions. It also
 * checks that a session fails over to a listed host, that failover pools keep separate state, and
 * that special characters survive a property round trip. Finally it covers how the session
 * connection pool hands out, takes back and disconnects sessions.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.api.FMEServerException.FMEServerExceptionType;
import COM.elrolix.fmeserver.api.notification.IFMENotificationManager;

class FMEServerTCPIPChannelTest extends ServerTestBase
{
	@Test
	void carriesMessagesLongerThanOneReadBuffer() throws Exception
	{
		// Each repetition is three characters and, in UTF-8, six bytes, so 9000 of them make 27000
		// characters or 54000 bytes, far more than one 8192-byte read, with multi-byte characters
		// that can fall across a read boundary.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 9000; i++)
			text.append("é€x");
		IFMENotificationManager nm = session.getNotificationManager();
		nm.addTopic(nm.createTopic("LONG", text.toString()));
		assertEquals(text.toString(), nm.getTopic("LONG").getDescription());

		// A local listener on port 0 gets a free port; the connected pair gives readMessage a real
		// channel with bytes already waiting in it.
		try (ServerSocketChannel listener = ServerSocketChannel.open().bind(new InetSocketAddress("localhost", 0));
				SocketChannel out = SocketChannel.open(listener.getLocalAddress()); SocketChannel in = listener.accept())
		{
			byte[] bytes = new byte[20000];
			// The cast wraps every 256, so the content varies and any dropped or repeated chunk
			// changes the array.
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) i;
			out.write(ByteBuffer.wrap(bytes));
			// 20000 bytes with an 8192-byte buffer cannot arrive in one read: at least 8192 + 8192
			// + 3616 are needed, all of which must be joined in order.
			assertArrayEquals(bytes, new FMEServerTCPIPChannel(null).readMessage(in, bytes.length, 8192).array());
		}
	}

	@Test
	void turnsErrorRepliesIntoTheirExceptionTypes() throws Exception
	{
		FMEServerException e = assertThrows(FMEServerException.class, () -> logIn("admin", "wrong", null));
		assertEquals(FMEServerExceptionType.AUTHENTICATION, e.getExceptionType());
		e = assertThrows(FMEServerException.class, () -> session.getProperty("NO_SUCH_PROPERTY"));
		assertEquals(FMEServerExceptionType.GENERAL, e.getExceptionType());
		// bob has no roles, so he can log in but is refused the account count, which is expected
		// as an AUTHORIZATION error rather than AUTHENTICATION.
		session.getSecurityManager().addUserAccount(session.getSecurityManager().createUserAccount("bob", "pw"));
		IFMEServerSession bob = logIn("bob", "pw", null);
		e = assertThrows(FMEServerException.class, () -> bob.getSecurityManager().getNumUserAccounts(null));
		assertEquals(FMEServerExceptionType.AUTHORIZATION, e.getExceptionType());
		bob.disconnect();
	}

	@Test
	void failsOverToTheNextHost() throws Exception
	{
		IFMEServerSession failover = FMEServer.createServerSession();
		// Names under the .invalid domain are reserved and never resolve, so the first host always
		// fails and the session must move to the listed failover host.
		failover.init(failover.createServerConnectionInfo("unreachable.invalid", server.getPort(), "admin", "admin"),
				Collections.singletonMap("FAILOVER_SERVER_NAMES", "localhost"));
		// After failover the connection info reports the host that worked, not the one first
		// given.
		assertEquals("localhost", failover.getServerConnectionInfo().getHost());
		assertEquals("true", failover.getProperty(null));
		failover.disconnect();
	}

	@Test
	void eachFailoverPoolKeepsItsOwnCurrentHost()
	{
		// Each pool is given its own host list; advancing the first must not move the second,
		// which still reports its first host.
		FMEFailoverHostPool first = new FMEFailoverHostPool(), second = new FMEFailoverHostPool();
		first.init(Arrays.asList("a1", "a2"));
		second.init(Arrays.asList("b1", "b2"));
		assertEquals("a2", first.getNextHost("a1"));
		assertEquals("b1", second.getCurrentHost());
	}

	@Test
	void keepsSpecialCharactersThroughTheWWJDCodec() throws Exception
	{
		// The value mixes tildes, markup characters, quotes, percent, bar, equals, a newline, a
		// tab, non-ASCII letters and a tilde followed by digits, all of which must come back
		// unchanged.
		String value = "a~b <c> & \"d\" 'e', 50% | x=y\n\tä€ ~0041";
		IFMERepositoryManager reps = session.getRepositoryManager();
		reps.addService(session.createService("svc", "Service", "", "/svc"));
		IFMEService service = reps.getService("svc");
		service.getPropertyAccessor().setProperty("meta", "note", value);
		service.updatePropertyAccessor(service.getPropertyAccessor());
		assertEquals(value, reps.getService("svc").getPropertyAccessor().getProperty("meta", "note"));
	}

	@Test
	void poolHandsBackCheckedInSessions() throws Exception
	{
		FMEServerSessionConnectionPool pool = new FMEServerSessionConnectionPool(0);
		IFMEServerConnectionInfo info = session.createServerConnectionInfo("localhost", server.getPort(), "admin", "admin");
		IFMEServerSession first = pool.checkOut(info, null), second = pool.checkOut(info, null);
		assertNotSame(first, second);
		pool.checkIn(first);
		// A checked-in session is handed out again for the same connection info instead of a new
		// one being opened.
		assertSame(first, pool.checkOut(info, null));
		assertEquals("true", first.getProperty(null));
		first.disconnect();
		second.disconnect();
	}

	@Test
	void stoppedPoolDisconnectsItsIdleSessions() throws Exception
	{
		FMEServerSessionConnectionPool pool = new FMEServerSessionConnectionPool(0);
		IFMEServerSession idle = pool.checkOut(session.createServerConnectionInfo("localhost", server.getPort(), "admin", "admin"), null);
		pool.checkIn(idle);
		// Stopping the cleanup thread disconnects the idle session, which is then expected to
		// report no identity.
		pool.stopCleanUpThread();
		assertNull(idle.getIdentity());
	}
}
