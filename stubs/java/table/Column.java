/*
 * Stand-in for table.Column of the outside table library (not available from any registry),
 * written from its callers in this tree: only the members the tree calls, plus what table.Table needs.
 */
package table;

/**
 * A named table column holding one value per row.
 */
public class Column implements Cloneable
{
	private String m_strName;
	private Object m_objType;
	private Object[] m_values;
	/** direction; 2 = target (output) column */
	private int m_nDir = 0;

	public Column(String p_strName, Object p_objType, int p_nRows)
	{
		m_strName = p_strName;
		m_objType = p_objType;
		m_values = new Object[p_nRows];
	}

	public String getName()
	{
		return m_strName;
	}

	public int getRowCount()
	{
		return m_values.length;
	}

	public Object getValueAt(int p_nRow)
	{
		return m_values[p_nRow];
	}

	public void setValueAt(Object p_value, int p_nRow)
	{
		m_values[p_nRow] = p_value;
	}

	public void setDir(int p_nDir)
	{
		m_nDir = p_nDir;
	}

	/**
	 * Types the column: Integer if every present value is an integer number, else Double if every one is a
	 * number, else String.
	 */
	void autoType()
	{
		Class[] types = { Integer.class, Double.class };
		for (Class type : types)
		{
			Object[] values = new Object[m_values.length];
			try
			{
				for (int i = 0; i < values.length; i++)
					if (m_values[i] != null)
						values[i] = (type == Integer.class) ? (Object) Integer.valueOf(m_values[i].toString())
								: (Object) Double.valueOf(m_values[i].toString());
			}
			catch (NumberFormatException ex)
			{
				continue;
			}
			m_values = values;
			m_objType = type;
			return;
		}
		m_objType = String.class;
	}

	public Object clone()
	{
		try
		{
			Column col = (Column) super.clone();
			col.m_values = m_values.clone();
			return col;
		}
		catch (CloneNotSupportedException ex)
		{
			throw new InternalError(ex.getMessage());
		}
	}
}
