/*
 * Checked exception for an edge lookup that fails, with a fixed message.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors;

public class EdgeNotFoundException extends MixedGraphException
{
	public EdgeNotFoundException()
	{
		super("Edge not found in graph!");
	}
}
