package vrts.vss.gui.core;

import java.util.HashMap;

/**
 * Result of a command as sent to the ResultListeners: a header naming the view it is for, the
 * operation id, the operation result and properties stored by name.
 */

public class ResultSet
{
    /** names the view the result is for */
    private String m_header;

    /** id of the operation that produced the result */
    private int m_operationId;

    /** result of the operation */
    private Object m_operationResult;

    /** properties stored by name */
    private HashMap m_properties = new HashMap();

    public void setHeader(String p_header)
    {
        m_header = p_header;
    }

    public String getHeader()
    {
        return m_header;
    }

    public void setOperationId(int p_operationId)
    {
        m_operationId = p_operationId;
    }

    public int getOperationId()
    {
        return m_operationId;
    }

    public void setOperationResult(Object p_operationResult)
    {
        m_operationResult = p_operationResult;
    }

    public Object getOperationResult()
    {
        return m_operationResult;
    }

    /**
     * Stores a property, replacing one stored under the same name.
     */
    public void insertProperty(String p_name, Object p_value)
    {
        m_properties.put(p_name, p_value);
    }

    /**
     * @return the property stored under the name, or null
     */
    public Object getProperty(String p_name)
    {
        return m_properties.get(p_name);
    }
}
