/*
 * Stand-in for util.TableWriter of the outside table library (not available from any registry),
 * written from its callers in this tree: only the members the tree calls, plus writeRecord for table.Table.
 */
package util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes records of fields with a record separator, a field separator and a missing-value character.
 */
public class TableWriter
{
	private Writer m_writer;

	/** record separator, field separator, blank, missing-value character */
	private String m_strChars = "\n  ?";

	public TableWriter(Writer p_writer)
	{
		m_writer = p_writer;
	}

	public TableWriter(OutputStream p_stream)
	{
		m_writer = new OutputStreamWriter(p_stream);
	}

	/**
	 * @param p_strChars record separator, field separator, blank and missing-value character, in this order
	 */
	public void setChars(String p_strChars)
	{
		m_strChars = p_strChars;
	}

	/**
	 * Writes one record; a null field is written as the missing-value character.
	 */
	public void writeRecord(Object[] p_fields) throws IOException
	{
		for (int i = 0; i < p_fields.length; i++)
		{
			if (i > 0)
				m_writer.write(m_strChars.charAt(1));
			m_writer.write(p_fields[i] == null ? String.valueOf(m_strChars.charAt(3)) : p_fields[i].toString());
		}
		m_writer.write(m_strChars.charAt(0));
	}

	public void close() throws IOException
	{
		m_writer.close();
	}
}
