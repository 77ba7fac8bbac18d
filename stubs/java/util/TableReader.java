/*
 * Stand-in for util.TableReader of the outside table library (not available from any registry),
 * written from its callers in this tree: only the members the tree calls, plus readRecord for table.Table.
 */
package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Splits a character stream into records and fields by character classes.
 */
public class TableReader
{
	/** character classes: record separators, field separators, blanks, missing-value characters, comment characters */
	public static int[] codes = { 1, 2, 4, 8, 16 };

	private static final int RECSEP = 1, FLDSEP = 2, BLANK = 4, NULL = 8, COMMENT = 16;

	private BufferedReader m_reader;

	/** class flags of each character 0..255 */
	private int[] m_nFlags = new int[256];

	public TableReader(Reader p_reader)
	{
		m_reader = new BufferedReader(p_reader);
		setChars(RECSEP, "\n");
		setChars(FLDSEP, " \t");
		setChars(BLANK, " \t\r");
		setChars(NULL, "?");
	}

	/**
	 * Makes exactly the given characters the members of the given character class.
	 */
	public void setChars(int p_nClass, String p_strChars)
	{
		for (int i = 0; i < 256; i++)
			m_nFlags[i] &= ~p_nClass;
		for (int i = 0; i < p_strChars.length(); i++)
			if (p_strChars.charAt(i) < 256)
				m_nFlags[p_strChars.charAt(i)] |= p_nClass;
	}

	private boolean is(int p_c, int p_nMask)
	{
		return p_c >= 0 && p_c < 256 && (m_nFlags[p_c] & p_nMask) != 0;
	}

	private int skipBlanks(int p_c) throws IOException
	{
		while (is(p_c, BLANK) && !is(p_c, RECSEP))
			p_c = m_reader.read();
		return p_c;
	}

	/**
	 * Reads the next record, skipping empty records and comment records.
	 * 
	 * @return the fields (null for a missing value), or null at the end of the input
	 */
	public String[] readRecord() throws IOException
	{
		int c = skipBlanks(m_reader.read());
		while (is(c, RECSEP | COMMENT))
		{
			// empty or comment record: go on after its record separator
			while (c >= 0 && !is(c, RECSEP))
				c = m_reader.read();
			c = skipBlanks(m_reader.read());
		}
		if (c < 0)
			return null;

		Vector<String> vecFields = new Vector<String>();
		StringBuilder sb = new StringBuilder();
		while (true)
		{
			sb.setLength(0);
			while (c >= 0 && !is(c, FLDSEP | RECSEP))
			{
				sb.append((char) c);
				c = m_reader.read();
			}
			vecFields.add(value(sb));
			if (c < 0 || is(c, RECSEP))
				break;

			// c is a field separator; blanks around it belong to it
			boolean bBlankSep = is(c, BLANK);
			c = skipBlanks(m_reader.read());
			if (bBlankSep && is(c, FLDSEP) && !is(c, BLANK))
				c = skipBlanks(m_reader.read());
			else if (bBlankSep && (c < 0 || is(c, RECSEP)))
				break;
		}
		return vecFields.toArray(new String[vecFields.size()]);
	}

	/** trailing blanks removed; empty or missing-value characters only: null */
	private String value(StringBuilder p_sb)
	{
		int n = p_sb.length();
		while (n > 0 && is(p_sb.charAt(n - 1), BLANK))
			n--;
		boolean bNull = true;
		for (int i = 0; i < n; i++)
			bNull &= is(p_sb.charAt(i), NULL);
		return bNull ? null : p_sb.substring(0, n);
	}

	public void close() throws IOException
	{
		m_reader.close();
	}
}
