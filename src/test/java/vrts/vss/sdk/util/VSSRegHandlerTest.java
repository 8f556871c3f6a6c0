/*
 * Creates a nested key under a unique top name, writes, reads and deletes values on it, then
 * removes the tree and checks that nothing can be reached through a name or an old handle.
 */
package vrts.vss.sdk.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The registry of the native stand-in through VSSRegHandler.
 */
public class VSSRegHandlerTest
{
	@Test
	void keysAndValues() throws Exception
	{
		VSSRegHandler reg = VSSRegHandler.getInstance();
		String top = "test" + System.nanoTime();
		long key = reg.createKey(top + "/sub");
		assertNotEquals(-1, key);
		// Opening the parent and then "sub" relative to it gives the same handle createKey
		// returned.
		assertEquals(key, reg.getKeyHandle(reg.getKeyHandle(top), "sub"));
		reg.setStringValue(key, "name", "value");
		reg.setIntValue(key, "count", 42);
		assertEquals("value", reg.getStringValue(key, "name"));
		assertEquals(42, reg.getIntValue(key, "count"));
		reg.deleteValue(key, "name");
		assertThrows(VSSRegistryException.class, () -> reg.getStringValue(key, "name"));
		assertThrows(VSSRegistryException.class, () -> reg.getIntValue(key, "missing"));
		reg.closeKey(key);

		// A non-recursive delete is refused while the top key still has a subkey.
		assertThrows(VSSRegistryException.class, () -> reg.deleteKey(top, false));
		reg.deleteKey(top, true);
		assertThrows(VSSRegistryException.class, () -> reg.getKeyHandle(top));
		// After the recursive delete even the handle from earlier reads nothing.
		assertThrows(VSSRegistryException.class, () -> reg.getIntValue(key, "count"));
		reg.closeRegistry();
	}
}
