import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtConnectionInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtPDDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;
import vrts.vss.sdk.util.VSSRegHandler;

/**
 * A short tour of the SDK: makes a private domain and a principal, authenticates, lists and
 * extracts the credential, sets up trust with the broker, sends a line over a secure connection
 * on loopback, and writes and reads back a registry value.
 * Run from the project folder after the build:
 * java -Dvrtsat.libpath=target/native -cp target/classes examples/SdkExample.java
 */
public class SdkExample
{
	public static void main(String[] args) throws Exception
	{
		Authenticator auth = Authenticator.getAuthenticator();
		long lib = auth.vrtsAtInit(new AtVersionInfo(10, 10));

		// a domain "exampledom" in the "ab" repository (index 1), made afresh, with one principal
		long pdrs = auth.vrtsAtGetPDRs(lib).getPDRsHandle();
		try {
			auth.vrtsAtDeletePDDomain(pdrs, 1, "exampledom");
		} catch (VRTSAtException notThereYet) {
		}
		auth.vrtsAtCreatePDDomain(pdrs, 1, "exampledom", new AtPDDomainAttributes("exampledom", 14545));
		auth.vrtsAtCreatePDPrincipal(lib, "alice", "exampledom",
				new AtPDPrincipalAttributes("alice", "exampledom", "secret1", 1, 3600, false, false));

		// authenticate, then list and extract the personal credentials
		AtBrokerInfo broker = new AtBrokerInfo(auth.vrtsAtGetFullyQualifiedHostName(lib), 2821);
		auth.vrtsAtAuthenticate(lib, new AtUserInfo(new AtDomainInfo("exampledom", "pd"), "alice", "secret1"), broker);
		String[] creds = auth.vrtsAtGetMyCredentials(lib);
		for (int i = 0; i < creds.length; i++) {
			AtCredential cred = auth.vrtsAtExtractCredentialInfo(lib, creds[i]);
			System.out.println("credential: issued to " + cred.getIssuedTo() + " by " + cred.getIssuedBy()
					+ ", expires " + cred.getExpireTime());
		}

		// trust: the first attempt hands back the broker's root credential, whose hash is then accepted
		try {
			auth.vrtsAtSetupTrust(lib, broker, 0, new AtRootTrustHandlingInfo(null, 0, AtRootTrustHandlingInfo.VRTSAT_NORMAL_TRUST));
		} catch (VRTSAtException untrusted) {
			AtCredential root = auth.vrtsAtExtractCredentialInfo(lib, (String) untrusted.getReturnObject());
			auth.vrtsAtSetupTrust(lib, broker, 0, new AtRootTrustHandlingInfo(new byte[][] { root.getHashValue() }, 1,
					AtRootTrustHandlingInfo.VRTSAT_NORMAL_TRUST));
		}
		System.out.println("trusted brokers: " + auth.vrtsAtGetTrustedRootCredentials(lib).length);

		// a secure connection on loopback: the server accepts in a thread, the client sends one line
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread server = new Thread(() -> {
			try (Socket s = listener.accept()) {
				AtConnectionInfo conn = auth.vrtsAtSecConnAccept(s, "example-service", 0);
				byte[] line = auth.vrtsAtSecConnBlockingRead(conn.getConnectionHandle(), 12).getReadBytes();
				System.out.println("received from " + conn.getPeerName() + ": " + new String(line).trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		server.start();
		try (Socket client = new Socket(listener.getInetAddress(), listener.getLocalPort())) {
			AtConnectionInfo conn = auth.vrtsAtSecConnConnect(client, "example-client", 0);
			byte[] line = "hello broker".getBytes();
			auth.vrtsAtSecConnWrite(conn.getConnectionHandle(), line, line.length);
			server.join();
			auth.vrtsAtSecConnClose(conn.getConnectionHandle());
		}
		listener.close();

		// the registry: write a value and read it back
		VSSRegHandler reg = VSSRegHandler.getInstance();
		long key = reg.createKey("Example/Settings");
		reg.setStringValue(key, "greeting", "hello registry");
		System.out.println("registry value: " + reg.getStringValue(key, "greeting"));
		reg.closeKey(key);
		reg.closeRegistry();
		auth.vrtsAtTerminate(lib);
	}
}
