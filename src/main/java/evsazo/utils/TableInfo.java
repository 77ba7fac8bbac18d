package evsazo.utils;

/**
 * Wrapper around table id. Point to a table by referencing table
 * id.
 */
public class TableInfo
{
    private String m_strId;

    /**
     * Stores the id as given, with no null or empty check.
     */
    public TableInfo (String sId)
    {
        m_strId = sId;
    }

    public String getId ()
    {
        return m_strId;
    }
}
