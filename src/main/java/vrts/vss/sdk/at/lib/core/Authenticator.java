/*
 * Loads the native AtWrapper library and gives access to its authentication, trust, credential
 * store, private-domain, plugin and secure-connection calls through one shared instance. The
 * static initializer works out the library's path from system properties, the Windows registry or
 * a location file. If loading by that full path fails, it falls back to a search by library name.
 * The public vrtsAt* wrappers check some of their arguments, print a message and return null or -1
 * on a bad one, and otherwise mostly pass the arguments straight to a private native method. Long
 * handles returned by vrtsAtInit and vrtsAtCommLibraryInit are passed into the later calls, and
 * vrtsAtTerminate and vrtsAtCommLibraryShutdown take them back; the socket calls also turn a
 * java.net.Socket into an OS file descriptor.
 */
package vrts.vss.sdk.at.lib.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.StringTokenizer;

import vrts.vss.sdk.at.comm.io.SocketReader;
import vrts.vss.sdk.at.comm.struct.AtBrokerAttributes;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtConnectionInfo;
import vrts.vss.sdk.at.comm.struct.AtCredStoreInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtDomainBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtGroupDetails;
import vrts.vss.sdk.at.comm.struct.AtGroupInfo;
import vrts.vss.sdk.at.comm.struct.AtPDDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalsHandle;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtPluginAttributes;
import vrts.vss.sdk.at.comm.struct.AtPluginInfosHandle;
import vrts.vss.sdk.at.comm.struct.AtPluginsAttributes;
import vrts.vss.sdk.at.comm.struct.AtPrincipalDetails;
import vrts.vss.sdk.at.comm.struct.AtPrivateDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPrivateDomainsHandle;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;

/**
 * The class keeps no handle of its own: callers pass a handle into each call. Many wrappers treat
 * the value -1 as "no handle", printing a message and returning null or -1 without entering native
 * code.
 */
public class Authenticator {

	/**
	 * Cached singleton, created lazily by getAuthenticator.
	 */
	private static Authenticator m_authenticator = null;
	/**
	 * Full path of the native library, built by the static initializer and passed to System.load.
	 */
	private static String libName=null;
	/**
	 * Runs once, when the class is initialized. It must load the native library before any native
	 * method in this class is called. A failure here is printed and swallowed, so the class still
	 * initializes and the first native call fails instead.
	 */
	static
	{
		String os = System.getProperty("os.name");
		// Lowercased so the "win", "aix" and "hp" tests below match names such as "Windows 10",
		// "AIX" or "HP-UX" regardless of case.
		String str = os.toLowerCase();

		String homedir=null;
		String vrtslibpath=null;
		BufferedReader reader = null;
		StringTokenizer stringtokenizer = null;
		try
		{
			// An explicit vrtsat.home property overrides both the registry and the location-file
			// lookup. vrtsat.libpath, when set and non-empty, overrides the home directory for the
			// library path altogether.
			homedir = System.getProperty("vrtsat.home");
			vrtslibpath=System.getProperty("vrtsat.libpath");
			if (homedir == null) 
			{
				// On Windows the home directory comes only from the registry. If the registry
				// gives nothing, homedir stays null and the path below becomes "null" plus the
				// separator, so System.load fails and the by-name fallback is tried.
				if (str.startsWith("win"))
				{
					String installdir=null;
					try
					{
						installdir=getWindowsInstallDir();
					}
					catch(Exception ignore)
					{
						ignore.printStackTrace();
					}
					// Covers both a failed registry export (null) and a present but empty
					// InstallDir value.
					if (installdir == null || installdir.equals("")) {
						System.out.println("Error in Authenticator: At Install Directory not set in Registry");
					} else {
						homedir = installdir;
					}
				}
				else
				{
					// Default used when the location file is missing or unreadable; any line read
					// from the file replaces it.
					homedir = "/opt/VRTSat";
					String eachline=null;
					try
					{
						reader = new BufferedReader(new FileReader("/etc/vx/vss/VRTSat.loc"));
						// Every line is parsed and each overwrites homedir, so the value on the
						// last well-formed line wins.
						while((eachline=reader.readLine())!=null)
						{
							stringtokenizer = new StringTokenizer(eachline,"=");
							// The first token (the key) is discarded and the text after the first
							// "=" becomes the home directory. A line with no "=" makes the second
							// nextToken throw, which ends the loop at the catch below; homedir
							// then keeps whatever the earlier lines set.
							stringtokenizer.nextToken();
							homedir=stringtokenizer.nextToken();
						}
					}
					catch(Exception exception)
					{
						System.out.println("Unable to read the vrtsat.home from file /etc/vx/vss/VRTSat.loc");
					}
					finally
					{
						if(reader!=null)
						{
							try
							{
								// Closed on every path, including after a parse failure; an error
								// on close is ignored.
								reader.close();
							}
							catch(Exception maskable)
							{
							}
						}
					}
				}
			}
			// With vrtsat.libpath the file is expected directly in that directory. Without it, the
			// library sits under the lib or bin subdirectory of the home directory, as in the
			// branch below.
			if(vrtslibpath!=null && !vrtslibpath.equals(""))
			{
				libName = new File(vrtslibpath).getAbsolutePath()+File.separatorChar;
				// Tests run in order aix, hp, win, then everything else. So "hp-ux" is caught by
				// "hp", and an OS such as "linux" takes the .so default. The Windows test is a
				// substring test here, while the home-directory lookup above uses startsWith.
				if(str.indexOf("aix") != -1)
				{
					libName+="libAtWrapper.a";
				}
				else if(str.indexOf("hp") != -1)
				{
					// On HP-UX the suffix depends on the CPU: an os.arch containing "ia64" gives
					// .so, anything else gives .sl.
					String arch = System.getProperty("os.arch");
					arch = arch.toLowerCase();
					if(arch.indexOf("ia64")>=0)
					{
						libName+="libAtWrapper.so";
					}
					else
					{
						libName+="libAtWrapper.sl";
					}
				}
				else if(str.indexOf("win") != -1)
				{
					libName+="AtWrapper.dll";
				}
				else
				{
					libName+="libAtWrapper.so";
				}
			}
			else
			{
				// For example, home "/opt/x" on Linux gives "/opt/x/lib/libAtWrapper.so". On
				// Windows the DLL is taken from bin rather than lib.
				libName = homedir+File.separatorChar;

				if(str.indexOf("aix") != -1)
				{
					libName+="lib"+File.separatorChar+"libAtWrapper.a";
				}
				else if(str.indexOf("hp") != -1)
				{
					String arch = System.getProperty("os.arch");
					arch = arch.toLowerCase();
					if(arch.indexOf("ia64")>=0)
					{
						libName+="lib"+File.separatorChar+"libAtWrapper.so";
					}
					else
					{
						libName+="lib"+File.separatorChar+"libAtWrapper.sl";
					}
				}
				else if(str.indexOf("win") != -1)
				{
					libName+="bin"+File.separatorChar+"AtWrapper.dll";
				}
				else
				{
					libName+="lib"+File.separatorChar+"libAtWrapper.so";
				}
			}
			// System.load needs an absolute path, which is why the libpath branch calls
			// getAbsolutePath on a possibly relative directory.
			System.load(libName);
		}
		catch(Throwable e)
		{
			// Any Throwable, including UnsatisfiedLinkError from System.load or a
			// NullPointerException from a missing os.name or os.arch, leads to the by-name
			// fallback.
			e.printStackTrace();
			try
			{
				// Searches java.library.path for the platform's mapped name of AtWrapper, for
				// example libAtWrapper.so on Linux or AtWrapper.dll on Windows.
				System.loadLibrary("AtWrapper");
			}
			catch(Throwable ignore)
			{
				System.out.println("Printing stacktrace in Authenticator");
				ignore.printStackTrace();
				System.out.println("Unable to load libray AtWrapper");
			}
		}
		
	}

	/**
	 * Native entry points implemented in the loaded library. Errors may be raised as
	 * VRTSAtException, and each is reached only through its vrtsAt* wrapper except the few
	 * declared public.
	 */
	private native long atInit(AtVersionInfo versionInfo)
			throws VRTSAtException;

	private native long atTerminate(long nativeLibHandle)
			throws VRTSAtException;

	private native String atSetupTrust(long nativeLibHandle,
			AtBrokerInfo brokerInfo, int trustFlags,
			AtRootTrustHandlingInfo rootTrustInfo) throws VRTSAtException;

	private native int atRemoveTrust(long nativeLibHandle, String brokerName)
			throws VRTSAtException;

	private native String atAuthenticate(long nativeLibHandle,
			AtUserInfo userInfo, AtBrokerInfo broker) throws VRTSAtException;

	private native String atWebAuthenticate(long nativeLibHandle,
			AtUserInfo userInfo, AtBrokerInfo broker) throws VRTSAtException;

	private native int atWebCredentialVerify(long nativeLibHandle,
			String credential, String params) throws VRTSAtException;

	private native AtObject atExtractCredentialInfo(long nativeLibHandle,
			String credential) throws VRTSAtException;

	private native long atConnectionLibraryInit(AtVersionInfo versionInfo)
			throws VRTSAtException;

	/**
	 * The connection calls take a raw OS socket descriptor and the authentication library handle
	 * as an int, and return the negotiated connection details, which the caller may seed through
	 * connInfo.
	 */
	private native AtConnectionInfo atSecConnConnect(int socketFileDesc,
			String clientName, int libInfo, AtConnectionInfo connInfo)
			throws VRTSAtException;

	private native AtConnectionInfo atSecConnAccept(int socketFileDesc,
			String serviceName, int libInfo, AtConnectionInfo connInfo)
			throws VRTSAtException;

	private native int atSecConnUnidirClose(long nativeCommLibHandle)
			throws VRTSAtException;

	private native long atConnLibraryShutdown(long nativeCommLibHandle)
			throws VRTSAtException;

	private native int atSecConnWrite(long nativeCommLibHandle,
			byte[] msgToWrite, int length) throws VRTSAtException;

	/**
	 * Returns however many bytes the native layer delivered. The array length, not the requested
	 * count, is what the read wrappers use.
	 */
	private native byte[] atSecConnRead(long nativeCommLibHandle,
			int msgLengthToRead) throws VRTSAtException;

	private native int atSecConnClose(long nativeCommLibHandle)
			throws VRTSAtException;

	private native int atDataPending(long nativeCommHandle)
			throws VRTSAtException;

	private native String[] atGetCredentials(long nativeLibHandle,
			AtUserInfo userInfo, AtBrokerInfo broker, int fetch_flags)
			throws VRTSAtException;

	/**
	 * Returns -1 when no descriptor can be obtained from the socket; the connect and accept
	 * wrappers then try reflection on the socket's channel.
	 */
	private native int getFileDescriptor(Socket sok);

	private native String[] atGetMyCredentials(long nativeLibraryHandle)
			throws VRTSAtException;

	private native int atDeleteCredentialFromStore(long nativeLibraryHandle,
			AtUserInfo userInfo, AtBrokerInfo brokerInfo,
			int atdelete_flags) throws VRTSAtException;

	/**
	 * Public and unwrapped, so callers pass the library handle straight to native code with no -1
	 * check.
	 */
	public native void vrtsAtFree(long nativeLibHandle);

	private native int atGetSecurityLevel(long nativeLibHandle)
			throws VRTSAtException;

	private native int atSetSecurityLevel(long nativeLibHandle,
			int iSecurityLevel) throws VRTSAtException;

	private native AtCredStoreInfo atGetStoreDetails(long nativeLibHandle)
			throws VRTSAtException;

	private native int atSetStoreDetails(long nativeLibHandle,
			AtCredStoreInfo LpStore) throws VRTSAtException;

	private native int atAddDomainInfoEntry(long nativeLibHandle,
			AtDomainBrokerInfo brokerDomainBinding, int type)
			throws VRTSAtException;

	private native String[] atGetTrustedRootCredentials(long nativeLibHandle);
	
	/**
	 * Public and also called by its own wrapper, vrtsAtGetSystemDefaultTrustDirectory, which adds
	 * nothing.
	 */
	public native String atGetSystemDefaultTrustDirectory(long nativeLibHandle);

	private native int atDeleteDomainInfoEntry(long nativeLibHandle,
			AtDomainBrokerInfo brokerDomainBinding, int type)
			throws VRTSAtException;

	private native AtDomainBrokerInfo[] atGetDomainBrokerEntries(
			long nativeLibHandle, int domainType) throws VRTSAtException;

	private native AtPDRsHandle atGetPDRs(long nativeLibraryHandle)
			throws VRTSAtException;

	private native AtBrokerAttributes atGetAuthBrokerAttribs(
			long nativeLibraryHandle) throws VRTSAtException;

	private native AtPrivateDomainAttributes atGetPDAttributes(
			long nativeLibraryHandle, int nativePdrHandle)
			throws VRTSAtException;

	private native int atSetPDAttributes(long nativeLibHandle,
			AtPrivateDomainAttributes atSetPDattr);

	private native AtPluginAttributes atGetPluginAttribs(
			long nativeLibraryHandle, int pluginid1) throws VRTSAtException;

	private native int atSetPluginAttribs(long nativeLibHandle, int pluginid,
			String plugindesc, int pluginstatus) throws VRTSAtException;

	private native int atSetPluginExpiry(long nativeLibHandle, int pluginid,
			int plugindiffinsec, long type) throws VRTSAtException;

	private native AtPluginsAttributes atGetPluginsAttribs(long nativeLibHandle);

	private native AtPrivateDomainsHandle atGetPDDomainsHandle(
			long nativeLibraryHandle, int nativePdrHandle)
			throws VRTSAtException;

	private native AtPDDomainAttributes atGetPDDomainAttributes(
			long nativeLibraryHandle, int nativePDDomainHandle)
			throws VRTSAtException;

	private native int atSetPDDomainAttributes(long nativeLibraryHandle,
			AtPDDomainAttributes attrsToSet) throws VRTSAtException;

	private native AtPDPrincipalsHandle atGetPDPrincipalsHandle(
			long nativeLibraryHandle, int nativePDDomainHandle)
			throws VRTSAtException;

	private native AtPDPrincipalAttributes atGetPDPrincipals(
			long nativeLibraryHandle, int nativePDPrincipalsHandle)
			throws VRTSAtException;

	private native AtPDPrincipalAttributes atGetPDPrincipal(
			long nativeLibraryHandle) throws VRTSAtException;

	private native int atSetPDPrincipal(long nativeLibraryHandle,
			AtPDPrincipalAttributes principalAttrs) throws VRTSAtException;

	private native long atFindPDDomain(long nativeLibraryHandle,
			int nativePdrHandle, String domainName) throws VRTSAtException;

	private native long atFindPDPrincipal(long nativeLibraryHandle,
			int nativePDDomainHandle, String principalName, String domainName)
			throws VRTSAtException;

	private native long atFindPluginInfo(long nativeLibraryHandle,
			String pluginPath) throws VRTSAtException;

	private native long atFindPluginInfo1(long nativeLibraryHandle,
			AtDomainInfo domain) throws VRTSAtException;

	private native long atCreatePDPrincipal(long nativeLibraryHandle,
			String principalName, String domainName,
			AtPDPrincipalAttributes principalAttrs) throws VRTSAtException;

	private native int atDeletePDPrincipal(long nativePrincipalsHandle)
			throws VRTSAtException;

	private native int atDeletePDDomain(long nativeLibraryHandle,
			int nativePdrHandle, String domainName) throws VRTSAtException;

	private native long atCreatePDDomain(long nativeLibraryHandle,
			int nativePdrHandle, String domainName,
			AtPDDomainAttributes domainAttrs) throws VRTSAtException;

	private native AtPluginInfosHandle atGetPluginInfosHandle(
			long nativeLibraryHandle) throws VRTSAtException;

	private native long atAddPlugin(long nativeLibraryHandle,
			String pluginModule, AtPluginAttributes pluginAttributes);
	
	private native int atChangePassword(long nativePrincipalHandle,
			String oldPassword, String newPassword, String verifyPassword)
			throws VRTSAtException;
	
	private native String atGetFullyQualifiedHostName(
			long nativeLibraryHandle) throws VRTSAtException;

    	private native AtCredential atGetRootBrokerCredential(long nativeLibraryHandle) throws VRTSAtException;
    	
    	private native AtPrincipalDetails atValidatePrincipal(long nativeLibraryHandle,AtUserInfo userInfo,AtBrokerInfo broker) throws VRTSAtException;

    	private native AtGroupDetails atValidateGroup(long nativeLibraryHandle,AtGroupInfo groupInfo,AtBrokerInfo broker) throws VRTSAtException;
    	
    	private native int atDeleteExpiredCredentialsFromStore(long nativeLibhandle) throws VRTSAtException;

    	private native String atCredentialRenew(long nativeLibraryHandle,AtUserInfo userInfo, AtBrokerInfo broker) throws VRTSAtException;
    	
    	private native String atGetExportedName(long nativeLibraryHandle,String credential) throws VRTSAtException;

    	private native String atGetDisplayName(long nativeLibraryHandle,AtUserInfo userInfo, String exportedName) throws VRTSAtException;

	/**
	 * The private constructor
	 */
	private Authenticator() {
	}

	/**
	 * Lazily creates one shared instance; the check and the assignment are not synchronized.
	 */
	public static Authenticator getAuthenticator() {
		if (m_authenticator == null) {
			m_authenticator = new Authenticator();
		}
		return m_authenticator;
	}

	public long vrtsAtInit(AtVersionInfo atVersionInfo)
			throws VRTSAtException {
		return atInit(atVersionInfo);
	}

	public long vrtsAtTerminate(long vrtsAtHandle) throws VRTSAtException {
		return atTerminate(vrtsAtHandle);
	}

	public int vrtsAtWebCredentialVerify(long vrtsAtHandle, String encCredential,
			String params) throws VRTSAtException {
		// Returns -1 without a native call when either the credential or the params string is
		// null. The handle itself is not checked.
		int vrtsAtWebCredentialVerifyResult = -1;
		if ((encCredential != null) && (params != null)) {
			vrtsAtWebCredentialVerifyResult = atWebCredentialVerify(vrtsAtHandle,
					encCredential, params);
		}
		return vrtsAtWebCredentialVerifyResult;
	}

	public String vrtsAtWebAuthenticate(long vrtsAtHandle,
			AtUserInfo userInfo, AtBrokerInfo brokerInfo)
			throws VRTSAtException {
		// Returns null, not an exception, for a -1 handle or a null user; a null broker is passed
		// through to native code.
		if (vrtsAtHandle == -1) {
			System.out.println("Invalid Library Handle,aborting...");
			return null;
		}
		if (userInfo == null) {
			System.out.println("Invalid AtUserInfo object,aborting...");
			return null;
		}
		// Native web authentication, with the same argument checks as vrtsAtAuthenticate below.
		return atWebAuthenticate(vrtsAtHandle, userInfo,
				brokerInfo);
	}

	public String vrtsAtAuthenticate(long vrtsAtHandle,
			AtUserInfo userInfo, AtBrokerInfo brokerInfo)
			throws VRTSAtException {
		if (vrtsAtHandle == -1) {
			System.out.println("Invalid Library Handle,aborting...");
			return null;
		}
		if (userInfo == null) {
			System.out.println("Invalid AtUserInfo object,aborting...");
			return null;
		}
		// Returns the credential string produced by the native authentication.
		return atAuthenticate(vrtsAtHandle, userInfo,
				brokerInfo);
	}

	public AtCredential vrtsAtExtractCredentialInfo(long nativeLibraryHandle,
			String credString) throws VRTSAtException {
		if (nativeLibraryHandle == -1) {
			System.out.println("Invalid Library Handle,aborting...");
			return null;
		}
		if(credString == null) {
			System.out.println("Invalid Credential,aborting...");
			return null;
		}
		// The native call wraps its result in an AtObject. The wrapped value is cast to
		// AtCredential, so any other type there raises ClassCastException.
		AtObject obj = atExtractCredentialInfo(nativeLibraryHandle,credString);
		return (AtCredential)obj.getReturnedObject();
	}

	public void vrtsAtSetupTrust(long nativeLibraryHandle,
			AtBrokerInfo brokerInfo, int trustFlags,
			AtRootTrustHandlingInfo rootTrustHandlingInfo)
			throws VRTSAtException {
		// Only the broker and trust-handling objects are checked; trustFlags and the handle go to
		// native code unchanged.
		if (brokerInfo == null) {
			System.out.println("Invalid Broker Information,aborting...");
			return;
		}
		if (rootTrustHandlingInfo == null) {
			System.out.println("Invalid Trust Handling Info,aborting...");
			return;
		}
		atSetupTrust(nativeLibraryHandle,
				brokerInfo, trustFlags, rootTrustHandlingInfo);
	}

	/**
	 * Plain pass-through to the native trust removal for the named broker.
	 */
	public int vrtsAtRemoveTrust(long nativeLibraryHandle,
			String brokerName) throws VRTSAtException {
		return atRemoveTrust(nativeLibraryHandle, brokerName);
	}

	public long vrtsAtCommLibraryInit(AtVersionInfo atVersionInfo)
			throws VRTSAtException {
		// Returns -1 as the handle on a null version, the same value the other wrappers treat as
		// "no handle".
		if(atVersionInfo == null) {
			System.out.println("Invlaid Version Info,aborting...");
			return -1;
		}
		return atConnectionLibraryInit(atVersionInfo);
	}

	public long vrtsAtCommLibraryShutdown(long nativeCommLibraryHandle)
			throws VRTSAtException {
		// A -1 handle is rejected here, so calling shutdown after a failed init prints a message
		// and returns -1.
		if(nativeCommLibraryHandle == -1) {
			System.out.println("Invalid Communication Library");
			return -1;
		}
		return atConnLibraryShutdown(nativeCommLibraryHandle);
	}

	public long vrtsAtSecConnUnidirClose(long nativeCommLibraryHandle)
			throws VRTSAtException {
		if(nativeCommLibraryHandle == -1) {
			System.out.println("Invalid Communication Library");
			return -1;
		}
		return atSecConnUnidirClose(nativeCommLibraryHandle);
	}

	public AtConnectionInfo vrtsAtSecConnAccept(Socket socket, 
		String returnServiceName, int authnLibNativeHandle)
		throws VRTSAtException {
		// Convenience overload that seeds no connection info.
		return vrtsAtSecConnAccept(socket, returnServiceName, 
				authnLibNativeHandle, null);
	}

	public AtConnectionInfo vrtsAtSecConnAccept(Socket socket, 
	String returnServiceName, int authnLibNativeHandle, AtConnectionInfo connInfo)
	throws VRTSAtException {
		// A null socket returns null before any native call.
		if(socket == null) {
			System.out.println("Invalid Socket,aborting...");
			return null;
		}
		
		// First choice is the native descriptor lookup; the reflective path below runs only when
		// it yields -1.
		int fileDescriptor = getFileDescriptor(socket);
		if(fileDescriptor == -1) {
			String str = System.getProperty("java.version");
			// On Java 1.3 there is no Socket.getChannel, so the reflective fallback is not
			// attempted.
			if(str!=null && str.startsWith("1.3")) {
				System.out.println("Invalid Socket, file descriptor is null, aborting...");
				return null;
			}
			try {
				// Read the descriptor from the channel's private "fd" field
				SocketChannel socketChannel = socket.getChannel();
				// getChannel is non-null only for sockets created through a SocketChannel. Without
				// one, the descriptor stays -1 and is still passed to the native accept.
				if(socketChannel != null) {
					Class theClass = socketChannel.getClass();
					Field privateField = theClass.getDeclaredField("fd");
					// The outer "fd" holds the channel's FileDescriptor object, and that object's
					// own "fd" field holds the int descriptor. Accessibility is reset after each
					// read.
					privateField.setAccessible(true);
					Object fdObject = privateField.get(socketChannel);
					Class fdClass = privateField.getType();
					privateField.setAccessible(false);
					Field intField = fdClass.getDeclaredField("fd");
					intField.setAccessible(true);
					fileDescriptor = ((Integer)intField.get(fdObject)).intValue();
					intField.setAccessible(false);
				}
			}
			catch(Exception e) {
				// Any reflection failure, such as a missing field or a refused setAccessible, ends
				// the accept with null.
				return null;
			}
		}
		// fileDescriptor is either the native lookup's value or the one read by reflection.
		return atSecConnAccept(fileDescriptor,returnServiceName,authnLibNativeHandle,connInfo);
	}

	public AtConnectionInfo vrtsAtSecConnConnect(Socket socket, 
		String initiatorName, int authnLibNativeHandle)
		throws VRTSAtException {
		// Convenience overload that seeds no connection info.
		return vrtsAtSecConnConnect(socket, initiatorName, authnLibNativeHandle, null);
	}

	public AtConnectionInfo vrtsAtSecConnConnect(Socket socket, 
		String initiatorName, int authnLibNativeHandle, AtConnectionInfo connInfo)
		throws VRTSAtException {
		if(socket == null) {
			System.out.println("Invalid Socket,aborting...");
			return null;
		}
		
		// Same descriptor lookup as the accept path, with one difference below.
		int fileDescriptor = getFileDescriptor(socket);
		if(fileDescriptor == -1) {
			String str = System.getProperty("java.version");
			if(str!=null && str.startsWith("1.3")) {
				System.out.println("Invalid Socket, file descriptor is null, aborting...");
				return null;
			}
			try {
				// Read the descriptor from the channel's private "fd" field
				SocketChannel socketChannel = socket.getChannel();
				// Unlike accept, a socket with no channel ends the connect with null instead of
				// passing -1 on.
				if(socketChannel== null) {
					System.out.println("failed to obtain SocketChannel");
					return null;
				}
				Class theClass = socketChannel.getClass();
				Field privateField = theClass.getDeclaredField("fd");
				privateField.setAccessible(true);
				Object fdObject = privateField.get(socketChannel);
				Class fdClass = privateField.getType();
				privateField.setAccessible(false);
				Field intField = fdClass.getDeclaredField("fd");
				intField.setAccessible(true);
				// The int descriptor read from the channel's FileDescriptor replaces the -1 from
				// the native lookup.
				fileDescriptor = ((Integer)intField.get(fdObject)).intValue();
				intField.setAccessible(false);
			}
			catch(Exception e) {
				// Any reflection failure ends the connect with null.
				return null;
			}
		}
		// Hands the descriptor, the initiator name and the authentication handle to the native
		// connect.
		return atSecConnConnect(fileDescriptor, initiatorName, authnLibNativeHandle, connInfo);
	}

	public SocketReader vrtsAtSecConnRead(long nativeCommLibraryHandle,
			int nMsgLength) throws VRTSAtException {
		if(nativeCommLibraryHandle == -1) {
			System.out.println("Invalid Communication Library Handle");
			return null;
		}
		// A single native read. The SocketReader is sized by the bytes actually returned, which
		// may be fewer than nMsgLength.
		byte[] byteData = atSecConnRead(nativeCommLibraryHandle, nMsgLength);
		return new SocketReader(nativeCommLibraryHandle, byteData.length, byteData);
	}
	public SocketReader vrtsAtSecConnBlockingRead(long nativeCommLibraryHandle,
			int nMsgLength) throws VRTSAtException {
		// final_data holds exactly nMsgLength bytes. Each native read must return at most the
		// number requested, and the request shrinks as bytes arrive.
		int totalBytesRead = 0;
		int bytesToBeRead = nMsgLength;
		byte[] final_data = new byte[nMsgLength];
		int index = 0;

		// The buffer is allocated before this check, so a negative nMsgLength throws
		// NegativeArraySizeException even for a -1 handle.
		if(nativeCommLibraryHandle == -1) {
			System.out.println("Invalid Communication Library Handle");
			return null;
		}
		// Repeats native reads until the total equals nMsgLength. For example, with nMsgLength 10,
		// a first read of 4 bytes asks next for 6, and a read of 6 ends the loop. With nMsgLength
		// 0 the loop is skipped and an empty reader is returned.
		while(totalBytesRead != nMsgLength) {
			byte[] data = atSecConnRead(nativeCommLibraryHandle, bytesToBeRead);
			totalBytesRead+=data.length;
			bytesToBeRead = nMsgLength-totalBytesRead;
			// Appends each chunk at index, which always equals totalBytesRead before the chunk is
			// added.
			for(int i=0;i<data.length;i++) {
				final_data[index]=data[i];
				index++;
			}
		}
		return new SocketReader(nativeCommLibraryHandle, final_data.length, final_data);
	}
	public int vrtsAtSecConnWrite(long nativeCommLibraryHandle, byte[] strData,
			int iDataLength) throws VRTSAtException {
		if(nativeCommLibraryHandle == -1) {
			System.out.println("Invalid Communication Library Handle");
			return -1;
		}
		// A null buffer is rejected. iDataLength is passed on unchecked against strData.length.
		if(strData == null) {
			System.out.println("Cannot write NULL String,aborting...");
			return -1;
		}
		return atSecConnWrite(nativeCommLibraryHandle, strData, iDataLength);
	}
	public int vrtsAtSecConnClose(long nativeCommLibraryHandle)
			throws VRTSAtException {
		if(nativeCommLibraryHandle == -1) {
			System.out.println("Invlaid Communication Library Handle,aborting...");
			return -1;
		}
		// Closes the secure connection behind the handle; a -1 handle returns -1 instead.
		return atSecConnClose(nativeCommLibraryHandle);
	}

	public int vrtsAtDataPending(long nativeCommLibraryHandle)
			throws VRTSAtException {
		if(nativeCommLibraryHandle == -1) {
			System.out.println("Invalid Connection Handle,aborting...");
			return -1;
		}
		// Returns the native layer's count or flag of pending data, or -1 for a -1 handle.
		return atDataPending(nativeCommLibraryHandle);
	}

	public AtBrokerAttributes vrtsAtGetBrokerAttributes(
			long nativeLibraryHandle) throws VRTSAtException {
		if(nativeLibraryHandle == -1) {
			System.out.println("Invalid Library Handle,aborting...");
			return null;
		}
		// Returns the broker's attributes, or null for a -1 handle.
		return atGetAuthBrokerAttribs(nativeLibraryHandle);
	}

	public AtPDRsHandle vrtsAtGetPDRs(long nativeLibraryHandle)
			throws VRTSAtException {
		if(nativeLibraryHandle == -1) {
			System.out.println("Invalid Library Handle");
			return null;
		}
		return atGetPDRs(nativeLibraryHandle);
	}

	public AtPrivateDomainAttributes vrtsAtGetPDAttributes(
			long nativeLibraryHandle, int nativePdrHandle)
			throws VRTSAtException {
		if(nativeLibraryHandle == -1) {
			System.out.println("Invalid Library Handle,aborting...");
			return null;
		}
		// The PDR handle is an int taken from earlier private-domain calls and is passed on
		// unchecked; only the library handle is tested.
		return atGetPDAttributes(nativeLibraryHandle, nativePdrHandle);
	}

	public AtPluginAttributes vrtsAtGetPluginAttributes(
			long nativeLibraryHandle, int plugin_id) throws VRTSAtException {
		// The plugin calls below are plain pass-throughs with no handle checks.
		return atGetPluginAttribs(nativeLibraryHandle, plugin_id);
	}

	public int vrtsAtSetPluginExpiry(long nativeLibraryHandle, int plugin_id,
			int lifetime_diff, long lifetime) throws VRTSAtException {
		return atSetPluginExpiry(nativeLibraryHandle, plugin_id, lifetime_diff,
				lifetime);
	}

	public int vrtsAtSetPluginAttributes(long nativeLibraryHandle,
			int plugin_id, String plugin_type, int flags)
			throws VRTSAtException {
		return atSetPluginAttribs(nativeLibraryHandle, plugin_id, plugin_type,
				flags);
	}

	public AtPluginsAttributes vrtsAtGetPluginsAttributes(
			long nativeLibraryHandle) {
		return atGetPluginsAttribs(nativeLibraryHandle);
	}

	public AtPrivateDomainsHandle vrtsAtGetPDHandle(long nativeLibraryHandle,
			int nativePdrHandle) throws VRTSAtException {
		if(nativeLibraryHandle == -1) {
			System.out.println("Invalid PDR Handle,aborting...");
			return null;
		}
		// The message speaks of the PDR handle, but the value tested against -1 is the library
		// handle.
		return atGetPDDomainsHandle(nativeLibraryHandle, nativePdrHandle);
	}

	public AtPDDomainAttributes vrtsAtGetPDDomainAttributes(
			long nativeLibraryHandle, int nativePDDomainHandle)
			throws VRTSAtException {
		if(nativeLibraryHandle == -1){
			System.out.println("Invalid PD Handle,aborting...");
			return null;
		}
		// Only the library handle is checked; the domain handle goes to native code as given.
		return atGetPDDomainAttributes(nativeLibraryHandle,
				nativePDDomainHandle);
	}

	public int vrtsAtSetPDDomainAttributes(long nativeLibraryHandle,
			AtPDDomainAttributes attrsToSet) throws VRTSAtException {
		if(nativeLibraryHandle == -1){
			System.out.println("Invalid PD Handle,aborting...");
			return -1;
		}
		return atSetPDDomainAttributes(nativeLibraryHandle, attrsToSet);
	}

	public AtPDPrincipalsHandle vrtsAtGetPDPrincipalsHandle(
			long nativeLibraryHandle, int nativePDDomainHandle)
			throws VRTSAtException {
		// A null from native code is only logged; the same null goes back to the caller.
		AtPDPrincipalsHandle vrtsAtPDPrincipalsHandle = atGetPDPrincipalsHandle(nativeLibraryHandle,
				nativePDDomainHandle);
		if (vrtsAtPDPrincipalsHandle == null) {
			System.out.println("Failed To Get Principals Handle");
			return null;
		}
		return vrtsAtPDPrincipalsHandle;
	}

	public AtPDPrincipalAttributes vrtsAtGetPDPrincipalAttributes(
			long nativeLibraryHandle, int nativePDPrincipalsHandle)
			throws VRTSAtException {
		// Fetches the attributes of a principal in the handle set; a null result is logged and
		// returned as null.
		AtPDPrincipalAttributes vrtsAtPDPrincipalAttributes = atGetPDPrincipals(nativeLibraryHandle,
				nativePDPrincipalsHandle);
		if (vrtsAtPDPrincipalAttributes == null) {
			System.out.println("Failed To Get Principal Attributes");
			return null;
		}
		return vrtsAtPDPrincipalAttributes;
	}

	public AtPDPrincipalAttributes vrtsAtGetPDPrincipalAttributes(
			long nativeLibraryHandle) throws VRTSAtException {
		// This overload takes no principals handle and asks the native layer for the principal
		// tied to the library handle.
		AtPDPrincipalAttributes vrtsAtPDPrincipalAttributes = atGetPDPrincipal(nativeLibraryHandle);
		if (vrtsAtPDPrincipalAttributes == null) {
			System.out.println("Failed To Get Principal Attributes");
			return null;
		}
		return vrtsAtPDPrincipalAttributes;
	}

	public int vrtsAtSetPDPrincipalAttributes(long nativeLibraryHandle,
			AtPDPrincipalAttributes principalAttrs) throws VRTSAtException {
		// Folds the native result to two values: -1 stays -1, and any other code, for example 5,
		// becomes 0.
		int iReturn = atSetPDPrincipal(nativeLibraryHandle, principalAttrs);
		if (iReturn == -1) {
			System.out.println("Failed To Set Principal Attributes");
			return -1;
		}
		return 0;
	}

	public long vrtsAtFindPDDomain(long nativeLibraryHandle,
			int nativePdrHandle, String domainName) throws VRTSAtException {
		// The private-domain find, create and delete wrappers below pass their arguments straight
		// through and return the native result unchanged.
		return atFindPDDomain(nativeLibraryHandle, nativePdrHandle, domainName);
	}

	public long vrtsAtCreatePDPrincipal(long nativeLibraryHandle,
			String principalName, String domainName,
			AtPDPrincipalAttributes principalAttrs) throws VRTSAtException {
		return atCreatePDPrincipal(nativeLibraryHandle, principalName,
				domainName, principalAttrs);
	}

	/**
	 * Password change runs against a principal handle, such as one returned by
	 * vrtsAtFindPDPrincipal or vrtsAtCreatePDPrincipal, not the library handle.
	 */
	public int vrtsAtChangePassword(long nativePrincipalHandle, String oldPassword,
			String newPassword, String verifyPassword) throws VRTSAtException {
		return atChangePassword(nativePrincipalHandle, oldPassword, newPassword,
				verifyPassword);
	}

	public long vrtsAtFindPDPrincipal(long nativeLibraryHandle,
			int nativePDDomainHandle, String principalName, String domainName)
			throws VRTSAtException {
		return atFindPDPrincipal(nativeLibraryHandle, nativePDDomainHandle,
				principalName, domainName);
	}

	public int vrtsAtDeletePDPrincipal(long nativePrincipalsHandle)
			throws VRTSAtException {
		return atDeletePDPrincipal(nativePrincipalsHandle);
	}

	public long vrtsAtCreatePDDomain(long nativeLibraryHandle,
			int nativePdrHandle, String domainName,
			AtPDDomainAttributes domainAttrs) throws VRTSAtException {
		return atCreatePDDomain(nativeLibraryHandle, nativePdrHandle,
				domainName, domainAttrs);
	}

	public int vrtsAtDeletePDDomain(long nativeLibraryHandle,
			int nativePdrHandle, String domainName) throws VRTSAtException {
		return atDeletePDDomain(nativeLibraryHandle, nativePdrHandle,
				domainName);
	}

	public AtPluginInfosHandle vrtsAtGetPluginInfosHandle(
			long nativeLibraryHandle) throws VRTSAtException {
		return atGetPluginInfosHandle(nativeLibraryHandle);
	}

	public int vrtsAtDeleteCredentialFromStore(long vrtsAtHandle,
			AtUserInfo userInfo, AtBrokerInfo brokerInfo)
			throws VRTSAtException {
		// Flags is 1 when no broker is given and 0 otherwise. It is set before the user check,
		// which is the only check that can stop the call.
		int flags = 0;
		
		if(brokerInfo == null) {
			flags = 1;
		}
		
		if(userInfo == null) {
			System.out.println("Invalid User Info,aborting...");
			return -1;
		}
		return atDeleteCredentialFromStore(vrtsAtHandle, userInfo,
				brokerInfo, flags);
	}

	public String[] vrtsAtGetCredentials(long vrtsAtHandle,
			AtUserInfo userInfo, AtBrokerInfo brokerInfo)
			throws VRTSAtException {
		int flags = 0;

		// The same broker-to-flags rule as in vrtsAtDeleteCredentialFromStore.
		if(brokerInfo == null) {
			flags = 1;
		}

                // A broker with a null name raises NullPointerException. This check runs before
                // the user check, so a bad broker wins even when userInfo is also null.
                if(brokerInfo != null) { 
                    if(brokerInfo.getBrokerName() == null) {
		        throw new java.lang.NullPointerException("Invalid broker name.");
                    }
                }
		
		// A null user returns null rather than throwing.
		if(userInfo == null) {
			System.out.println("Invalid User Info,aborting...");
			return null;
		}
		
		return atGetCredentials(vrtsAtHandle, userInfo,
				brokerInfo, flags);
	}

    /**
     * The wrappers from here to vrtsAtGetDisplayName add no checks and return the native result as
     * is, except vrtsAtValidatePrincipal.
     */
    public String[] vrtsAtGetMyCredentials(long nativeLibraryHandle) throws VRTSAtException
    {
        return atGetMyCredentials(nativeLibraryHandle);
    }	

	public int vrtsAtGetSecurityLevel(long nativeLibraryHandle)throws VRTSAtException
	{
		return atGetSecurityLevel(nativeLibraryHandle);
	}
	public int vrtsAtSetSecurityLevel(long nativeLibraryHandle,int iSecurityLevel)throws VRTSAtException
	{
		return atSetSecurityLevel(nativeLibraryHandle, iSecurityLevel);
	}
	public AtCredStoreInfo vrtsAtGetStoreDetails(long nativeLibraryHandle)throws VRTSAtException
	{
		return atGetStoreDetails(nativeLibraryHandle);
	}
	public int vrtsAtSetStoreDetails(long nativeLibraryHandle, AtCredStoreInfo LpStore)throws VRTSAtException
	{
		return atSetStoreDetails(nativeLibraryHandle, LpStore);
	}	
	public int vrtsAtAddDomainInfoEntry(long nativeLibraryHandle,AtDomainBrokerInfo brokerDomainBinding, int type)throws VRTSAtException
	{
		return atAddDomainInfoEntry(nativeLibraryHandle, brokerDomainBinding, type);
	}
	public String[] vrtsAtGetTrustedRootCredentials(long nativeLibraryHandle)
	{
		return atGetTrustedRootCredentials(nativeLibraryHandle);
	}
	public String vrtsAtGetSystemDefaultTrustDirectory(long nativeLibraryHandle)
	{
		return atGetSystemDefaultTrustDirectory(nativeLibraryHandle);
	}
	public int vrtsAtDeleteDomainInfoEntry(long nativeLibraryHandle,AtDomainBrokerInfo brokerDomainBinding, int type)throws VRTSAtException
	{
		return atDeleteDomainInfoEntry(nativeLibraryHandle, brokerDomainBinding, type);
	}	
	public AtDomainBrokerInfo[] vrtsAtGetDomainBrokerEntries(long nativeLibraryHandle,int flags)throws VRTSAtException
	{
		return atGetDomainBrokerEntries(nativeLibraryHandle,flags);
	}
	public long vrtsAtFindPluginInfo(long nativeLibraryHandle,String pluginpath)throws VRTSAtException
	{
		return atFindPluginInfo(nativeLibraryHandle,pluginpath);
	}
	public long vrtsAtFindPluginInfo1(long nativeLibraryHandle,AtDomainInfo domain)throws VRTSAtException
	{
		return atFindPluginInfo1(nativeLibraryHandle,domain);
	}
	
	public String vrtsAtGetFullyQualifiedHostName(long nativeLibraryHandle)throws VRTSAtException
	{
		return atGetFullyQualifiedHostName(nativeLibraryHandle);
	}
	
    public AtCredential vrtsAtGetRootBrokerCredential(long nativeLibraryHandle)throws VRTSAtException {
    	return atGetRootBrokerCredential(nativeLibraryHandle);
    }
    
    public AtPrincipalDetails vrtsAtValidatePrincipal(long nativeLibraryHandle,AtUserInfo userInfo,AtBrokerInfo broker)throws VRTSAtException {
    	// Unlike most wrappers, bad input here throws NullPointerException. The user and user name
    	// are checked first, then the broker and broker name.
    	if(userInfo == null || userInfo.getUserName() == null) {
            throw new java.lang.NullPointerException("Invalid user.");
        }
    	if(broker == null || broker.getBrokerName() == null) {
            throw new java.lang.NullPointerException("Invalid broker.");
        }
    	return atValidatePrincipal(nativeLibraryHandle,userInfo,broker);
    }
    
    public AtGroupDetails vrtsAtValidateGroup(long nativeLibraryHandle,AtGroupInfo groupInfo,AtBrokerInfo broker)throws VRTSAtException {
    	// No argument checks; a null group or broker goes straight to native code.
    	return atValidateGroup(nativeLibraryHandle,groupInfo,broker);
    }
    
	public int vrtsAtDeleteExpiredCredentialsFromStore(long nativeLibhandle)throws VRTSAtException
	{
		return atDeleteExpiredCredentialsFromStore(nativeLibhandle);
	}
	
	public String vrtsAtCredentialRenew(long nativeLibhandle,AtUserInfo userInfo, AtBrokerInfo brokerInfo)throws VRTSAtException
	{
		return atCredentialRenew(nativeLibhandle,userInfo,brokerInfo);
	}
	
	public String vrtsAtGetExportedName(long nativeLibhandle, String plainCred)throws VRTSAtException
	{
		return atGetExportedName(nativeLibhandle,plainCred);
	}
	public String vrtsAtGetDisplayName(long nativeLibhandle,AtUserInfo userInfo, String expcred)throws VRTSAtException
	{
		return atGetDisplayName(nativeLibhandle,userInfo,expcred);
	}

	// Exports the registry key with regedit and reads the InstallDir value from the dump
	private static String getWindowsInstallDir() {
		// Relative file name, used as is when java.io.tmpdir is empty.
		String dumpfname = "atregdump.txt";
		String installDir = null;
		BufferedReader bufferedreader = null;
		try {
			// A missing java.io.tmpdir makes length() throw. The catch below prints it, and the
			// method returns null.
			String pathname = System.getProperty("java.io.tmpdir");
			if (pathname.length() > 0)
				dumpfname = pathname + "\\" + dumpfname;
			// /S suppresses prompts and /e exports the named key into the dump file. Each argument
			// is passed on its own, so a temp dir with spaces stays one file name.
			Process proc = Runtime.getRuntime().exec(new String[] {"regedit", "/S", "/e", dumpfname, "HKEY_LOCAL_MACHINE\\SOFTWARE\\VERITAS\\Security\\Authentication"});
			// Waits for regedit to finish writing the dump before the file is opened. If the key
			// does not exist, opening the missing file throws and null is returned.
			proc.waitFor();
			// regedit writes its exports as little-endian UTF-16, hence the UnicodeLittle decoder.
			bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(dumpfname),"UnicodeLittle"));
			String line = bufferedreader.readLine();
			while (line != null) {
				// Only a line of the exact form "InstallDir"="..." matches; other values under the
				// key are skipped.
				if (line.startsWith("\"InstallDir\"=\"") && line.endsWith("\"")) {
					// 14 is the length of the "InstallDir"=" prefix, and the last character is the
					// closing quote. For example, "InstallDir"="C:\\Apps\\At" yields C:\\Apps\\At.
					installDir = line.substring(14, line.length() - 1);
					// regedit doubles each backslash in exported strings. The regex matches a pair
					// and the replacement writes one, so C:\\Apps\\At becomes C:\Apps\At.
					installDir = installDir.replaceAll("\\\\\\\\", "\\\\");
					return installDir;
				}
				line = bufferedreader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// On every way out, the early return included, the reader is closed and the dump file
			// removed.
			try {
				if (bufferedreader != null)
					bufferedreader.close();
			} catch (Exception e) {
			}
			// The dump is removed whether or not the value was found, so repeated calls start from
			// a fresh export.
			new File(dumpfname).delete();
		}
		// Reached only when no InstallDir line was found or an exception occurred; installDir is
		// then still null.
		return installDir;
	}

}
