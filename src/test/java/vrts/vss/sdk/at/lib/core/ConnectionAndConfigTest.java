/*
 * Tests three areas through the Authenticator singleton: a secure connection between two loopback
 * sockets, broker settings (security level, credential store, domain-broker entries), and plugin
 * attributes. The connection test runs the accept side on another thread so the connect and accept
 * calls run at the same time, then writes, polls, reads and closes. The settings and plugin tests
 * set values and read them back, then expect VRTSAtException for values out of range and for
 * entries that are gone.
 */
package vrts.vss.sdk.at.lib.core;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import vrts.vss.sdk.at.comm.lang.StoreTypeConstants;
import vrts.vss.sdk.at.comm.struct.*;
import vrts.vss.sdk.at.exception.VRTSAtException;

/**
 * Secure connections, broker configuration and plugins on the native stand-in.
 */
public class ConnectionAndConfigTest
{
	static final Authenticator A = Authenticator.getAuthenticator();

	@Test
	void secureConnectionOverLoopback() throws Exception
	{
		// The communication library is started for the connection calls and has to be shut down
		// afterwards; shutdown returns 0.
		long comm = A.vrtsAtCommLibraryInit(new AtVersionInfo(1, 0));
		// Port 0 takes any free port; the client connects before accept is called, which the
		// backlog of 1 allows.
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket client = new Socket(ss.getInetAddress(), ss.getLocalPort());
				Socket server = ss.accept()) {
			CompletableFuture<AtConnectionInfo> accepted = CompletableFuture.supplyAsync(() -> {
				try {
					return A.vrtsAtSecConnAccept(server, "service", 0);
				} catch (VRTSAtException e) {
					// The checked exception cannot leave a Supplier, so it is wrapped;
					// accepted.get() then rethrows it wrapped in an ExecutionException.
					throw new RuntimeException(e);
				}
			});
			AtConnectionInfo c = A.vrtsAtSecConnConnect(client, "initiator", 0);
			AtConnectionInfo s = accepted.get();
			assertEquals("service", c.getPeerName());
			assertEquals("initiator", s.getPeerName());

			byte[] msg = "one line\n".getBytes();
			assertEquals(msg.length, A.vrtsAtSecConnWrite(c.getConnectionHandle(), msg, msg.length));
			// Polls for at most 200 rounds of 10 ms, about two seconds, until all 9 bytes of "one
			// line\n" have arrived.
			for (int i = 0; i < 200 && A.vrtsAtDataPending(s.getConnectionHandle()) < msg.length; i++)
				Thread.sleep(10);
			assertEquals(msg.length, A.vrtsAtDataPending(s.getConnectionHandle()));
			assertArrayEquals(msg, A.vrtsAtSecConnBlockingRead(s.getConnectionHandle(), msg.length).getReadBytes());

			assertEquals(0, A.vrtsAtSecConnUnidirClose(c.getConnectionHandle()));
			// Once the client closes its direction, a blocking read on the server fails instead of
			// waiting.
			assertThrows(VRTSAtException.class, () -> A.vrtsAtSecConnBlockingRead(s.getConnectionHandle(), 4));
			assertEquals(0, A.vrtsAtSecConnClose(s.getConnectionHandle()));
		}
		assertEquals(0, A.vrtsAtCommLibraryShutdown(comm));
	}

	@Test
	void brokerConfiguration() throws Exception
	{
		long h = A.vrtsAtInit(new AtVersionInfo(10, 10));
		A.vrtsAtSetSecurityLevel(h, 2);
		assertEquals(2, A.vrtsAtGetSecurityLevel(h));
		AtBrokerAttributes b = A.vrtsAtGetBrokerAttributes(h);
		assertEquals(A.vrtsAtGetFullyQualifiedHostName(h), b.getBrokerName());
		assertEquals(2, b.getSecurityLevel());
		// Level 2 is accepted and level 3 refused.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtSetSecurityLevel(h, 3));

		A.vrtsAtSetStoreDetails(h, new AtCredStoreInfo(StoreTypeConstants.VRTSAT_MEMORY_STORE, "store-" + System.nanoTime()));
		assertTrue(A.vrtsAtGetStoreDetails(h).getStoreLocation().startsWith("store-"));
		// The store type read back must not be the file store after the memory store was set.
		assertNotEquals(StoreTypeConstants.VRTSAT_FILE_STORE, A.vrtsAtGetStoreDetails(h).getStoreType());

		String dom = "dom" + System.nanoTime();
		AtDomainBrokerInfo entry = new AtDomainBrokerInfo(new AtDomainInfo(dom, "pd"), new AtBrokerInfo("localhost", 2821));
		// The last argument, 1, has to be the same in the add, list and delete calls.
		A.vrtsAtAddDomainInfoEntry(h, entry, 1);
		assertTrue(Arrays.stream(A.vrtsAtGetDomainBrokerEntries(h, 1))
				.anyMatch(x -> x.getDomainInfo().getDomainName().equals(dom) && x.getBrokerInfo().getPort() == 2821));
		assertEquals(0, A.vrtsAtDeleteDomainInfoEntry(h, entry, 1));
		// The entry is gone, so a second delete throws.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtDeleteDomainInfoEntry(h, entry, 1));
	}

	@Test
	void plugins() throws Exception
	{
		long h = A.vrtsAtInit(new AtVersionInfo(10, 10));
		A.vrtsAtSetPluginAttributes(h, 0, "pd-renamed", 0);
		// The last argument is accepted at 3 and refused at 4 (see the end of this test).
		A.vrtsAtSetPluginExpiry(h, 0, 7200, 3);
		AtPluginAttributes p = A.vrtsAtGetPluginAttributes(h, 0);
		assertEquals("pd-renamed", p.getPluginName());
		assertEquals(0, p.isEnabled());
		assertEquals(7200, p.getWebExpiry());
		// Restores plugin 0 to "pd" and enabled, the state the lookups below use.
		A.vrtsAtSetPluginAttributes(h, 0, "pd", 1);
		assertEquals("pd", A.vrtsAtGetPluginsAttributes(h).getPlugins()[0].getPluginName());
		assertEquals(1, A.vrtsAtGetPluginInfosHandle(h).getPluginCount());

		assertEquals(A.vrtsAtFindPluginInfo(h, p.getSharedFileName()),
				A.vrtsAtFindPluginInfo1(h, new AtDomainInfo("any", "pd")));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtFindPluginInfo(h, "/no/such/plugin"));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtFindPluginInfo1(h, new AtDomainInfo("none" + System.nanoTime(), "nt")));
		// Only one plugin exists, so index 1 is out of range.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtGetPluginAttributes(h, 1));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtSetPluginExpiry(h, 0, 60, 4));
	}
}
