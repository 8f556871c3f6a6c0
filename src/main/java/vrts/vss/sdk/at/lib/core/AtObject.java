/*
 * Holds the result of a callback: either one returned value or an array of values, alongside a
 * native pointer; each constructor fills only one of the two result fields.
 */
package vrts.vss.sdk.at.lib.core;

/**
 * Callback Object.
 * This class creates callback object.
 *
 */
public class AtObject
{
	Object returnValue;
	Object[] returnedObject;
	long freePointer;

	public AtObject(Object ret, long free_ptr)
	{
	  returnValue=ret;
	  freePointer=free_ptr;
	}

	public AtObject(Object[] retObject, long free_ptr)
	{
		returnedObject=retObject;
		freePointer=free_ptr;
	}
	public Object getReturnedObject()
	{
		return returnValue;
	}

	public Object[] getReturnedObjects()
	{
	 	return returnedObject;
	}
	public long getPointer()
	{
		return freePointer;
	}
}
