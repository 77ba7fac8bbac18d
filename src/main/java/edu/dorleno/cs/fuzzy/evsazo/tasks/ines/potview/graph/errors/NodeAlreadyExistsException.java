/*
 * Checked exception for adding a node that the graph already holds, with a fixed message.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors;

public class NodeAlreadyExistsException extends MixedGraphException
{
	public NodeAlreadyExistsException()
	{
		super("Node is already present in graph structure!");
	}
}
