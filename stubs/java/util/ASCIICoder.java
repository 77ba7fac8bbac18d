/*
 * Stand-in for util.ASCIICoder of the outside table library (not available from any registry),
 * written from its callers in this tree: only the members the tree calls.
 */
package util;

/**
 * Decodes escape sequences (such as \t, \n) into characters and encodes characters back into them.
 */
public class ASCIICoder
{
	/** escape letters and the characters they stand for (same positions) */
	private static final String ESCAPES = "ntrfbav0\\";
	private static final String CHARS = "\n\t\r\f\b\u0007\u000b\u0000\\";

	public static String decode(String p_str)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p_str.length(); i++)
		{
			char c = p_str.charAt(i);
			int n = (c == '\\' && i + 1 < p_str.length()) ? ESCAPES.indexOf(p_str.charAt(i + 1)) : -1;
			if (n >= 0)
			{
				sb.append(CHARS.charAt(n));
				i++;
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	public static String encode(String p_str)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p_str.length(); i++)
		{
			char c = p_str.charAt(i);
			int n = CHARS.indexOf(c);
			if (n >= 0)
				sb.append('\\').append(ESCAPES.charAt(n));
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
