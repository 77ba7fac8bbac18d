/*
 * Returns the edge count as a fraction of the n(n-1)/2 possible undirected edges between n
 * vertices, or -1 for a null graph.
 */
package evsazo.temporal.cooccurrences.measures;

import evsazo.temporal.cooccurrences.AnnotatedGraph;

/**
 * Measures the "completeness" of an annotated graph (percent edges present).
 */
public class CompletenessMeasure implements IGraphMeasure
    {

	@Override
    public float getValue(AnnotatedGraph p_graph)
        {
        if (p_graph == null)
            {
            return -1;
            }
        // Example: 4 vertices and 3 edges give 6 / (16 - 4) = 0.5.
        return (float) (2.0 * p_graph.getEdgeCount()) / (p_graph.getVertexCount() * p_graph.getVertexCount() - p_graph.getVertexCount());
        }

    }
