/*
 * Checked exception for adding an edge that the graph already holds, with a default or
 * caller-supplied message.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors;

public class EdgeAlreadyExistsException extends MixedGraphException
{
	public EdgeAlreadyExistsException()
	{
		super("Edge already in graph!");
	}

	public EdgeAlreadyExistsException( String strOrigInfo )
	{
		super( strOrigInfo );
	}
}
