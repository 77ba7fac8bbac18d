/*
 * Base checked exception for graph errors, carrying the message it is given.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors;

public class MixedGraphException extends Exception
{
	public MixedGraphException(String s)
	{
		super(s);
	}
}
