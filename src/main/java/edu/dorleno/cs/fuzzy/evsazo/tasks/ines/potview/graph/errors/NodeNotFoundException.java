/*
 * Checked exception for a missing node, whose message embeds the requested id through string
 * concatenation.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors;

public class NodeNotFoundException extends MixedGraphException
{
	public NodeNotFoundException( Object id )
	{
		super("Node '" + id + "'not found in graph!");
	}
}
