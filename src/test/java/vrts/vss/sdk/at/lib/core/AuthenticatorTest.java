/*
 * Exercises the Authenticator singleton end to end. Each test opens library handles through lib(),
 * builds a fresh private domain holding one principal with domainWithPrincipal, then drives the
 * domain administration, credential or trust calls and checks both the results and the
 * VRTSAtException thrown for bad input. Domains, principals and credentials made under one library
 * handle are expected to be visible under another, so tests mix handles freely. Names come from
 * uniq because every test, and the child JVM started by credentialSeenByASecondProcess to run
 * main, writes into the same shared repository and store.
 */
package vrts.vss.sdk.at.lib.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import vrts.vss.sdk.at.comm.struct.*;
import vrts.vss.sdk.at.exception.VRTSAtException;

/**
 * Library, credentials, trust and private domains through the public Authenticator methods, on
 * the native stand-in.
 */
public class AuthenticatorTest
{
	static final Authenticator A = Authenticator.getAuthenticator();
	/**
	 * Appended by uniq so two calls within the same nanoTime tick still give different names.
	 */
	static int s_count;

	static String uniq(String prefix)
	{
		// For example, two calls in one tick might give "dom5000x0" and then "u5000x1".
		return prefix + System.nanoTime() + "x" + (s_count++);
	}

	static long lib() throws VRTSAtException
	{
		// Opens a new library handle on each call; callers never terminate these, and the domain
		// and credential data they reach is shared between handles.
		return A.vrtsAtInit(new AtVersionInfo(10, 10));
	}

	/** Creates an "ab" domain holding one principal; returns the principal handle. */
	static long domainWithPrincipal(String dom, String user, String pw, long expiry) throws VRTSAtException
	{
		// Domains are always created under repository index 1, the one
		// privateDomainsAsTheGuiWalksThem expects to have type 1.
		long pdrs = A.vrtsAtGetPDRs(lib()).getPDRsHandle();
		// A second create with the same name throws (see privateDomainErrors), so dom must be new
		// on each call.
		A.vrtsAtCreatePDDomain(pdrs, 1, dom, new AtPDDomainAttributes(dom, 14545));
		// Expiry is in seconds: with 1 the credentials test finds the credential expired after
		// sleeping 1100 ms, while 0 keeps it alive; the last flag is the can-accept-proxy setting.
		return A.vrtsAtCreatePDPrincipal(pdrs, user, dom,
				new AtPDPrincipalAttributes(user, dom, pw, 1, expiry, true, false));
	}

	static AtUserInfo user(String dom, String user, String pw)
	{
		// A null password is used where only the identity is needed, for lookups, validation,
		// renewal and deletion.
		return new AtUserInfo(new AtDomainInfo(dom, "pd"), user, pw);
	}

	@Test
	void initAndTerminate() throws Exception
	{
		long h = lib();
		// A handle of -1 would mean initialization failed.
		assertNotEquals(-1, h);
		assertEquals(0, A.vrtsAtTerminate(h));
	}

	@Test
	void privateDomainsAsTheGuiWalksThem() throws Exception
	{
		String dom = uniq("dom"), user = uniq("u");
		AtPDRsHandle pdrs = A.vrtsAtGetPDRs(lib());
		// Exactly two repositories are expected: index 0 with type 2 and index 1 with type 1.
		assertEquals(2, pdrs.getPDRCount());
		assertEquals(2, A.vrtsAtGetPDAttributes(pdrs.getPDRsHandle(), 0).getPDRType());
		assertEquals(1, A.vrtsAtGetPDAttributes(pdrs.getPDRsHandle(), 1).getPDRType());
		long prpl = domainWithPrincipal(dom, user, "pw1", 0);

		AtPrivateDomainsHandle doms = A.vrtsAtGetPDHandle(pdrs.getPDRsHandle(), 1);
		String seen = null;
		// Matches on the domain name, because other tests' domains sit in the same repository and
		// their indexes are not known.
		for (int i = 0; i < doms.getDomainCount(); i++) {
			if (A.vrtsAtGetPDDomainAttributes(doms.getPDHandle(), i).getDomainName().equals(dom)) {
				AtPDPrincipalsHandle ph = A.vrtsAtGetPDPrincipalsHandle(doms.getPDHandle(), i);
				assertEquals(1, ph.getPrincipalCount());
				seen = A.vrtsAtGetPDPrincipalAttributes(ph.getPDPrincipalsHandle(), 0).getPrincipalName();
			}
		}
		assertEquals(user, seen);

		long domH = A.vrtsAtFindPDDomain(pdrs.getPDRsHandle(), 1, dom);
		A.vrtsAtSetPDDomainAttributes(domH, new AtPDDomainAttributes(dom, 15000));
		// Attributes read back through the handle from vrtsAtFindPDDomain use index 0.
		assertEquals(15000, A.vrtsAtGetPDDomainAttributes(domH, 0).getPort());

		// Finding the principal gives the very handle value that creation returned.
		assertEquals(prpl, A.vrtsAtFindPDPrincipal(pdrs.getPDRsHandle(), 1, user, dom));
		// The password is null here, yet the change below still needs "pw1" as the old one, so
		// setting attributes with a null password leaves it as it was.
		A.vrtsAtSetPDPrincipalAttributes(prpl, new AtPDPrincipalAttributes(user, dom, null, 2, 60, false, true));
		AtPDPrincipalAttributes attrs = A.vrtsAtGetPDPrincipalAttributes(prpl);
		assertEquals(2, attrs.getPrincipalType());
		assertEquals(60, attrs.getExpiryInterval());
		assertTrue(attrs.getCanAcceptProxy());
		assertEquals(0, A.vrtsAtChangePassword(prpl, "pw1", "pw2", "pw2"));
		// The result is not used; the call passing without an exception shows "pw2" is now the
		// password.
		A.vrtsAtAuthenticate(lib(), user(dom, user, "pw2"), new AtBrokerInfo("localhost", 2821));

		assertEquals(0, A.vrtsAtDeletePDPrincipal(prpl));
		assertEquals(0, A.vrtsAtDeletePDDomain(pdrs.getPDRsHandle(), 1, dom));
		// After both deletes, looking the domain up again has to fail.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtFindPDDomain(pdrs.getPDRsHandle(), 1, dom));
	}

	@Test
	void privateDomainErrors() throws Exception
	{
		String dom = uniq("dom"), user = uniq("u");
		long pdrs = A.vrtsAtGetPDRs(lib()).getPDRsHandle();
		long prpl = domainWithPrincipal(dom, user, "pw1", 0);
		// The domain name is already taken.
		assertThrows(VRTSAtException.class,
				() -> A.vrtsAtCreatePDDomain(pdrs, 1, dom, new AtPDDomainAttributes(dom, 1)));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtFindPDPrincipal(pdrs, 1, "nobody", dom));
		// Repository 0 does not hold the domain, even though the principal exists in repository 1.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtFindPDPrincipal(pdrs, 0, user, dom));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtChangePassword(prpl, "bad", "n", "n"));
		// New password and confirmation differ.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtChangePassword(prpl, "pw1", "n", "m"));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtChangePassword(-1, "pw1", "n", "n"));
		// Deleting a domain that was never made fails rather than returning a code.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtDeletePDDomain(pdrs, 1, uniq("none")));
	}

	@Test
	void credentials() throws Exception
	{
		// A unique broker name keeps this test's credentials apart from those of other tests in
		// the shared store.
		String dom = uniq("dom"), user = uniq("u"), broker = uniq("broker");
		long h = lib();
		domainWithPrincipal(dom, user, "pw1", 0);
		AtBrokerInfo b = new AtBrokerInfo(broker, 2821);
		String cred = A.vrtsAtAuthenticate(h, user(dom, user, "pw1"), b);
		assertArrayEquals(new String[] { cred }, A.vrtsAtGetCredentials(h, user(dom, user, null), b));
		assertTrue(Arrays.asList(A.vrtsAtGetMyCredentials(h)).contains(cred));

		AtCredential c = A.vrtsAtExtractCredentialInfo(h, cred);
		// The issuer is built from the broker name, so "broker7x2" gives "root@broker7x2/root".
		assertEquals("root@" + broker + "/root", c.getIssuedBy());
		assertEquals(user + "@" + dom, c.getIssuedTo());
		assertEquals(20, c.getHashValue().length);
		assertTrue(c.canProxy());
		// Exported names take the form "pd:<domain>:<user>", and vrtsAtGetDisplayName turns one
		// back into "<user>@<domain>".
		assertEquals("pd:" + dom + ":" + user, A.vrtsAtGetExportedName(h, cred));
		assertEquals(user + "@" + dom, A.vrtsAtGetDisplayName(h, null, A.vrtsAtGetExportedName(h, cred)));
		assertEquals(dom, A.vrtsAtValidatePrincipal(h, user(dom, user, null), b).getGroupInfo()[0]);
		// Validating the group named after the domain lists the principal as its first member.
		assertEquals(user, A.vrtsAtValidateGroup(h, new AtGroupInfo(null, dom), b).getMembers()[0]);

		String web = A.vrtsAtWebAuthenticate(h, user(dom, user, "pw1"), b);
		assertTrue(A.vrtsAtExtractCredentialInfo(h, web).isWebCredential());
		assertEquals(0, A.vrtsAtWebCredentialVerify(h, web, ""));
		// Verification returns 0 only for the web credential; the ordinary one gives a non-zero
		// code.
		assertNotEquals(0, A.vrtsAtWebCredentialVerify(h, cred, ""));
		// Web credentials are issued but not kept in the store.
		assertFalse(Arrays.asList(A.vrtsAtGetMyCredentials(h)).contains(web));

		String renewed = A.vrtsAtCredentialRenew(h, user(dom, user, null), b);
		// Renewal replaces the stored credential, so the lookup with a null broker returns just
		// the renewed one.
		assertArrayEquals(new String[] { renewed }, A.vrtsAtGetCredentials(h, user(dom, user, null), null));

		String shortDom = uniq("dom");
		domainWithPrincipal(shortDom, user, "pw1", 1);
		String shortLived = A.vrtsAtAuthenticate(h, user(shortDom, user, "pw1"), b);
		Thread.sleep(1100);
		// At least one is purged, since expired credentials left by other tests may be purged too.
		assertTrue(A.vrtsAtDeleteExpiredCredentialsFromStore(h) >= 1);
		assertFalse(Arrays.asList(A.vrtsAtGetMyCredentials(h)).contains(shortLived));

		// Using "NULL" for the password, "NULL" for the broker name and port 0 still removes the
		// user's credential, though it came from another broker name.
		assertEquals(0, A.vrtsAtDeleteCredentialFromStore(h, user(dom, user, "NULL"), new AtBrokerInfo("NULL", 0)));
		assertEquals(0, A.vrtsAtGetCredentials(h, user(dom, user, null), null).length);
	}

	@Test
	void credentialErrors() throws Exception
	{
		String dom = uniq("dom"), user = uniq("u");
		long h = lib();
		domainWithPrincipal(dom, user, "pw1", 0);
		AtBrokerInfo b = new AtBrokerInfo("localhost", 2821);
		assertThrows(VRTSAtException.class, () -> A.vrtsAtAuthenticate(h, user(dom, user, "bad"), b));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtAuthenticate(h, user(dom, "nobody", "pw1"), b));
		// Every authentication above failed, so nothing is stored to renew.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtCredentialRenew(h, user(dom, user, null), b));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtExtractCredentialInfo(h, "garbage"));
		// Deleting when nothing is stored returns 2 instead of throwing.
		assertEquals(2, A.vrtsAtDeleteCredentialFromStore(h, user(dom, user, "NULL"), b));
	}

	@Test
	void trust() throws Exception
	{
		long h = lib();
		AtBrokerInfo b = new AtBrokerInfo(uniq("broker"), 2821);
		// With no hashes the unknown broker is not trusted; the exception carries the broker's
		// root credential string as its return object.
		VRTSAtException ex = assertThrows(VRTSAtException.class,
				() -> A.vrtsAtSetupTrust(h, b, 0, new AtRootTrustHandlingInfo(null, 0, 0)));
		String root = (String) ex.getReturnObject();
		AtCredential rc = A.vrtsAtExtractCredentialInfo(h, root);
		assertEquals(1, rc.isRoot());
		// A hash that is not the root's is refused.
		assertThrows(VRTSAtException.class, () -> A.vrtsAtSetupTrust(h, b, 0,
				new AtRootTrustHandlingInfo(new byte[][] { new byte[20] }, 1, 0)));
		// Offering the root's own hash succeeds and adds its credential to the trusted roots.
		A.vrtsAtSetupTrust(h, b, 0, new AtRootTrustHandlingInfo(new byte[][] { rc.getHashValue() }, 1, 0));
		assertTrue(Arrays.asList(A.vrtsAtGetTrustedRootCredentials(h)).contains(root));
		// Once the broker is trusted, setup without hashes no longer throws.
		A.vrtsAtSetupTrust(h, b, 0, new AtRootTrustHandlingInfo(null, 0, 0));
		assertEquals(0, A.vrtsAtRemoveTrust(h, b.getBrokerName()));
		assertFalse(Arrays.asList(A.vrtsAtGetTrustedRootCredentials(h)).contains(root));

		// With the forced-trust flag the broker is trusted without any hash, so it can then be
		// removed once.
		A.vrtsAtSetupTrust(h, b, 0, new AtRootTrustHandlingInfo(null, 0, AtRootTrustHandlingInfo.VRTSAT_FORCED_TRUST));
		assertEquals(0, A.vrtsAtRemoveTrust(h, b.getBrokerName()));
		assertThrows(VRTSAtException.class, () -> A.vrtsAtRemoveTrust(h, b.getBrokerName()));
		ex = assertThrows(VRTSAtException.class, () -> A.vrtsAtSetupTrust(h, new AtBrokerInfo("", 2821), 0,
				new AtRootTrustHandlingInfo(null, 0, 3)));
		assertNull(ex.getReturnObject());

		assertTrue(new File(A.vrtsAtGetSystemDefaultTrustDirectory(h)).isDirectory());
		AtCredential mine = A.vrtsAtGetRootBrokerCredential(h);
		assertEquals(1, mine.isRoot());
		// The local root broker's issuer is built from this host's fully qualified name.
		assertEquals("root@" + A.vrtsAtGetFullyQualifiedHostName(h) + "/root", mine.getIssuedBy());
	}

	/** A credential made in another process shows in this one's store. */
	@Test
	void credentialSeenByASecondProcess() throws Exception
	{
		A.vrtsAtGetMyCredentials(lib());
		// Starts a JVM with this process's class path and vrtsat.libpath, running main below.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Dvrtsat.libpath=" + System.getProperty("vrtsat.libpath"), AuthenticatorTest.class.getName())
				.redirectErrorStream(true).start();
		// Output and errors are merged, so the credential is taken from the last line, the one
		// main prints; reading to the end before waitFor keeps the child from stalling on a full
		// pipe.
		String[] out = new String(p.getInputStream().readAllBytes()).trim().split("\n");
		String cred = out[out.length - 1];
		assertEquals(0, p.waitFor());
		// The credential is passed as the failure message so a mismatch shows what the child
		// printed.
		assertTrue(Arrays.asList(A.vrtsAtGetMyCredentials(lib())).contains(cred), cred);
	}

	/**
	 * Run as the child of credentialSeenByASecondProcess: makes its own domain and principal and
	 * prints the credential it gets.
	 */
	public static void main(String[] args) throws Exception
	{
		String dom = uniq("dom"), user = uniq("u");
		domainWithPrincipal(dom, user, "pw1", 0);
		System.out.println(A.vrtsAtAuthenticate(lib(), user(dom, user, "pw1"), new AtBrokerInfo("localhost", 2821)));
	}
}
