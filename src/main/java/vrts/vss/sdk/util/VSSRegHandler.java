/*
 * Loads the native AtWrapper library once, when the class initialises, and then gives access to
 * one shared registry handler whose methods pass the open native registry handle to matching
 * native calls. The library is found from the vrtsat.libpath or vrtsat.home system properties, or
 * else from the registry install directory on Windows or a location file elsewhere. getInstance
 * opens the registry and caches the handler; closeRegistry closes it and clears the cache, so the
 * next getInstance opens it again.
 */
package vrts.vss.sdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * An interface class between java and native wrapper for registry
 */
public class VSSRegHandler
{
    /**
     * Native registry handle from openRegistry_Native, passed as the first argument of every
     * native call.
     */
    private long handle = -1;
    private static VSSRegHandler INSTANCE = null;
    /**
     * The String-only overloads pass this as the key handle, so their key names are read relative
     * to the registry root.
     */
    private static final long VSSREG_ROOT_KEY = -1;
    private static String Registry = "DEFAULT";

    private static native long openRegistry_Native()
        throws VSSRegistryException;

    private native void closeRegistry_Native(long regHandle)
        throws VSSRegistryException;

    private native long getKeyHandle_Native(long regHandle, long keyHandle, String subkey)
        throws VSSRegistryException;

    private native long createKey_Native(long regHandle, long keyHandle, String subkey)
        throws VSSRegistryException;

    private native void deleteKey_Native(long regHandle, long keyHandle,
        String subkey, boolean recursive)
        throws VSSRegistryException;

    private native void closeKey_Native(long regHandle, long keyHandle)
        throws VSSRegistryException;

    private native String getStringValue_Native(long regHandle, long keyHandle, String name)
        throws VSSRegistryException;

    private native int getIntValue_Native(long regHandle, long keyHandle, String name)
        throws VSSRegistryException;

    private native void setStringValue_Native(long regHandle, long keyHandle,
        String name, String value)
        throws VSSRegistryException;

    private native void setIntValue_Native(long regHandle, long keyHandle,
        String name, int value)
        throws VSSRegistryException;

    private native void deleteValue_Native(long regHandle, long keyHandle, String name)
        throws VSSRegistryException;

    static
    {
        // get the vrtsat. dir from the system property, if set
        String vrtsat_home = System.getProperty("vrtsat.home");
        String vrtsat_libpath = System.getProperty("vrtsat.libpath");

        File libraryFile = null;

		// Lower-cased so the startsWith and indexOf checks below match whatever case the JVM
		// reports.
		String osName = System.getProperty("os.name").toLowerCase (  );

		// If the property has not been set, take the install directory from the
		// registry on Windows, or from the loc file on other systems.
		if (vrtsat_home == null)
		{
    		// "bin" is appended with no separator, so the path is right only when the stored
    		// install directory ends in one.
    		if (osName.startsWith("win"))
			{
				String atInstallDir = null;
				try
				{
					atInstallDir = getWindowsInstallDir();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
        		// A null or empty result leaves vrtsat_home unset; only a message is printed.
        		if(atInstallDir != null && !atInstallDir.equals(""))
        			vrtsat_home = atInstallDir + "bin";
        		else
        			System.out.println("Error in VssRegHandler: At Install Directory not set in Registry");
			}
			else
			{
				// Search the /opt/VRTSat
				vrtsat_home = "/opt/VRTSat";

        		// Every line is split at "=" and its second token kept, so the last line wins;
        		// "dir=/opt/x" gives "/opt/x". A line with no "=" throws, which is caught, and the
        		// value from earlier lines or the default stays.
        		BufferedReader br = null;
        		try
				{
            		br = new BufferedReader(new FileReader( 
        								"/etc/vx/vss/VRTSat.loc"  ) );
            		String line = null;
            		StringTokenizer tokens = null;
            		while( ( line = br.readLine() )!= null ){
                		tokens = new StringTokenizer( line, "=" );
                		tokens.nextToken();
                		vrtsat_home = tokens.nextToken();
            		}
        		}
        		catch (Exception e){
            		System.out.println("Unable to read the vrtsat.home from file /etc/vx/vss/VRTSat.loc");
        		}
        		finally
        		{
            		// Closing is done in finally so the file is released even when parsing fails;
            		// close errors are ignored.
            		if( br != null ){
                		try{ br.close(); }catch(Exception e1){}
            		}
        		}
        	}
		}

		String vrtsat_lib = null;
		
		// An explicit library directory wins over the home directory and is made absolute with a
		// trailing separator.
		if (vrtsat_libpath != null && !vrtsat_libpath.equals(""))
		{
			vrtsat_libpath = new File(vrtsat_libpath).getAbsolutePath() + File.separatorChar;
            // The name is chosen per platform: .a on AIX, .so or .sl on HP depending on ia64, .dll
            // on Windows, and .so otherwise.
            if (osName.indexOf("aix")!=-1)
                vrtsat_lib = vrtsat_libpath + "libAtWrapper.a";
            else if (osName.indexOf("hp")!=-1 )
			{
	    		String vrtsat_arch = System.getProperty("os.arch").toLowerCase() ;
		        
    			if (vrtsat_arch.indexOf("ia64")>=0)
        			vrtsat_lib    =vrtsat_libpath+ "libAtWrapper.so";
    			else
    				vrtsat_lib = vrtsat_libpath + "libAtWrapper.sl";
			}
            else if (osName.indexOf("win")!=-1)
                vrtsat_lib = vrtsat_libpath + "AtWrapper.dll";
            else
                vrtsat_lib = vrtsat_libpath + "libAtWrapper.so";
		}
        else
		{
			// Under the home directory the library sits in a lib subdirectory, except on Windows,
			// where the DLL is looked for in the home directory itself.
			vrtsat_home += File.separatorChar;
            if (osName.indexOf("aix")!=-1)
                vrtsat_lib = vrtsat_home + "lib" + File.separatorChar + "libAtWrapper.a";
            else if (osName.indexOf("hp")!=-1 )
			{
	    		String vrtsat_arch = System.getProperty("os.arch").toLowerCase() ;
		        
    			if (vrtsat_arch.indexOf("ia64")>=0)
        			vrtsat_lib    = vrtsat_home + "lib" + File.separatorChar + "libAtWrapper.so";
    			else
    				vrtsat_lib = vrtsat_home + "lib" + File.separatorChar + "libAtWrapper.sl";
			}
            else if (osName.indexOf("win")!=-1)
                vrtsat_lib = vrtsat_home + File.separatorChar + "AtWrapper.dll";
            else
                vrtsat_lib = vrtsat_home + "lib" + File.separatorChar + "libAtWrapper.so";

		}
       
		// System.load needs the full path built above; if it fails, loadLibrary searches
		// java.library.path instead. Failures are only printed, so later native calls throw
		// UnsatisfiedLinkError.
		try
        {
            System.load(vrtsat_lib);
        }
        catch(Throwable t){
                t.printStackTrace();
                try{
                    System.loadLibrary("AtWrapper");
                }catch (Throwable t2){
                        t2.printStackTrace();
                        System.out.println("Unable to load libray AtWrapper");
                }
        }
    }

    private VSSRegHandler(long registryHandle)
    {
        super();
        handle = registryHandle;
    }

    /*
     * Sets the registry root name.
     */
    public static void setRegistry(String key)
    {
        Registry = key;
    }

    /**
     * The registry is opened lazily on the first call; if the native open throws, INSTANCE stays
     * null and the next call tries again.
     */
    public static VSSRegHandler getInstance()
        throws VSSRegistryException
    {
        if (INSTANCE == null)
            INSTANCE = new VSSRegHandler(openRegistry_Native());
        return INSTANCE;
    }

    /**
     * After this call the handle kept in this object is closed, so this handler must not be used
     * again; get a new one from getInstance.
     */
    public void closeRegistry()
        throws VSSRegistryException
    {
        closeRegistry_Native(handle);
        INSTANCE = null;
    }

    /**
     * keyHandle comes from an earlier getKeyHandle or createKey, and subkey is looked up under it.
     */
    public long getKeyHandle(long keyHandle, String subkey)
        throws VSSRegistryException
    {
        return getKeyHandle_Native(handle, keyHandle, subkey);
    }

    public long getKeyHandle(String key)
        throws VSSRegistryException
    {
        return getKeyHandle_Native(handle, VSSREG_ROOT_KEY, key);
    }
    
    public void closeKey(long keyHandle)
        throws VSSRegistryException
    {
        closeKey_Native(handle, keyHandle);
    }

    public long createKey(long keyHandle, String subkey)
        throws VSSRegistryException
    {
        return createKey_Native(handle, keyHandle, subkey);
    }

    public long createKey(String key)
        throws VSSRegistryException
    {
        return createKey_Native(handle, VSSREG_ROOT_KEY, key);
    }

    public void deleteKey(long keyHandle, String subkey, boolean recursive)
        throws VSSRegistryException
    {
        deleteKey_Native(handle, keyHandle, subkey, recursive);
    }

    public void deleteKey(String subkey, boolean recursive)
        throws VSSRegistryException
    {
        deleteKey_Native(handle, VSSREG_ROOT_KEY, subkey, recursive);
    }

    public String getStringValue(long keyHandle, String name)
        throws VSSRegistryException
    {
        return getStringValue_Native(handle, keyHandle, name);
    }

    public int getIntValue(long keyHandle, String name)
        throws VSSRegistryException
    {
        return getIntValue_Native(handle, keyHandle, name);
    }

    public void setStringValue(long keyHandle, String name, String value)
        throws VSSRegistryException
    {
        setStringValue_Native(handle, keyHandle, name, value);
    }

    public void setIntValue(long keyHandle, String name, int value)
        throws VSSRegistryException
    {
        setIntValue_Native(handle, keyHandle, name, value);
    }

    public void deleteValue(long keyHandle, String name)
        throws VSSRegistryException
    {
        deleteValue_Native(handle, keyHandle, name);
    }

    /**
     * Exports the Authentication key with regedit to a temporary file, scans it for the InstallDir
     * entry and returns its value with the escaping undone, or null when it is not found or
     * anything fails.
     */
    private static String getWindowsInstallDir()
	{
        // Fixed file name, placed in java.io.tmpdir when that property is not empty and otherwise
        // in the working directory.
        String regBackupFile = "atregdump" + 1 + ".txt";
        Process proc;
    	String atInstallDir = null;
        BufferedReader br = null;
        try
		{
			String tempDir = System.getProperty("java.io.tmpdir");
        	if (tempDir.length() > 0) 
            	regBackupFile = tempDir + "\\" + regBackupFile;
        	
			// regedit exports the key silently to the file. waitFor makes sure the file is
			// complete before it is read. The export is UTF-16 little-endian, which is why
			// UnicodeLittle decoding is used. Each argument is passed on its own, so a temp dir
			// with spaces stays one file name.
			proc = Runtime.getRuntime().exec(new String[] {"regedit", "/S", "/e", regBackupFile, "HKEY_LOCAL_MACHINE\\SOFTWARE\\VERITAS\\Security\\Authentication"});
            proc.waitFor();
			br = new BufferedReader(new InputStreamReader(new FileInputStream(regBackupFile),"UnicodeLittle")); 
            
			String line = br.readLine();
            while(line != null)
			{
                // Matches a line of the form "InstallDir"="value"; the prefix is 14 characters
                // long, so substring(14, length - 1) keeps just the value without its closing
                // quote.
                if(line.startsWith("\"InstallDir\"=\"") && line.endsWith("\""))
				{
                    atInstallDir = line.substring(14, line.length() - 1);
					// The export writes each backslash twice; the regex matches a pair and the
					// replacement writes one, so C:\\A\\ becomes C:\A\.
					return atInstallDir.replaceAll ("\\\\\\\\","\\\\");
				}
                line = br.readLine();
            }
        }
        catch(Exception e)
		{
            e.printStackTrace();
        }
        finally
		{
            // On every way out, the early return included, the reader is closed and the dump
            // file removed.
            try
			{
                if(br != null)
                    br.close();
            }
            catch(Exception e)
			{
            }
            new File(regBackupFile).delete();
        }
        // Reached only when no InstallDir line was found or an exception was caught, so this
        // returns null.
        return atInstallDir;
    }
}
