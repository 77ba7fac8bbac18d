/*
 * Stand-in for table.Table of the outside table library (not available from any registry),
 * written from its callers in this tree: only the members the tree calls; a Swing TableModel.
 */
package table;

import java.io.IOException;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import util.TableReader;
import util.TableWriter;

/**
 * A named table of columns; read takes the first record as the column names.
 */
public class Table extends AbstractTableModel
{
	private String m_strName;
	private Vector<Column> m_vecColumns = new Vector<Column>();

	public Table(String p_strName)
	{
		m_strName = p_strName;
	}

	public String getName()
	{
		return m_strName;
	}

	public void read(TableReader p_reader) throws IOException
	{
		String[] names = p_reader.readRecord();
		if (names == null)
			return;
		Vector<String[]> vecRows = new Vector<String[]>();
		for (String[] rec = p_reader.readRecord(); rec != null; rec = p_reader.readRecord())
		{
			if (rec.length != names.length)
				throw new IOException(m_strName + ", record " + (vecRows.size() + 2) + ": " + rec.length
						+ " fields instead of " + names.length);
			vecRows.add(rec);
		}
		for (int c = 0; c < names.length; c++)
		{
			Column col = new Column(names[c], String.class, vecRows.size());
			for (int r = 0; r < vecRows.size(); r++)
				col.setValueAt(vecRows.get(r)[c], r);
			m_vecColumns.add(col);
		}
		fireTableStructureChanged();
	}

	public void write(TableWriter p_writer) throws IOException
	{
		Object[] fields = new Object[getColumnCount()];
		for (int c = 0; c < fields.length; c++)
			fields[c] = getColumnName(c);
		p_writer.writeRecord(fields);
		for (int r = 0; r < getRowCount(); r++)
		{
			for (int c = 0; c < fields.length; c++)
				fields[c] = getValueAt(r, c);
			p_writer.writeRecord(fields);
		}
	}

	public void autoType()
	{
		for (Column col : m_vecColumns)
			col.autoType();
	}

	public Column getColumn(int p_nCol)
	{
		return m_vecColumns.get(p_nCol);
	}

	/** @return the column of this name, null if there is none */
	public Column getColumn(String p_strName)
	{
		for (Column col : m_vecColumns)
			if (p_strName.equals(col.getName()))
				return col;
		return null;
	}

	public void addColumn(Column p_col)
	{
		m_vecColumns.add(p_col);
		fireTableStructureChanged();
	}

	public int getColumnCount()
	{
		return m_vecColumns.size();
	}

	public int getRowCount()
	{
		return m_vecColumns.isEmpty() ? 0 : m_vecColumns.get(0).getRowCount();
	}

	public String getColumnName(int p_nCol)
	{
		return m_vecColumns.get(p_nCol).getName();
	}

	public Object getValueAt(int p_nRow, int p_nCol)
	{
		return m_vecColumns.get(p_nCol).getValueAt(p_nRow);
	}
}
