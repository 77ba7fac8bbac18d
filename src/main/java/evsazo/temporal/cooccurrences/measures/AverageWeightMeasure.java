/*
 * Computes the arithmetic mean of the edge weights by summing every weight and dividing by the
 * edge count, returning -1 for a null graph.
 */
package evsazo.temporal.cooccurrences.measures;

import evsazo.temporal.cooccurrences.AnnotatedGraph;
import evsazo.temporal.cooccurrences.WeightedEdge;

/**
 * Measures the average weight of all edges.
 */
public class AverageWeightMeasure implements IGraphMeasure
    {	
	@Override
    public float getValue(AnnotatedGraph p_graph)
        {
        if (p_graph == null)
            {
            return -1;
            }
        // Returning early for an edgeless graph keeps the division below from dividing by zero;
        // without it the result would be NaN.
        if (p_graph.getEdgeCount() == 0)
            {
            return 0;
            }
        float rval = 0;
        for(WeightedEdge edge : p_graph.getEdges())
            {
            rval += edge.getWeight();
            }
        // Example: weights 2, 3 and 7 sum to 12, divided by 3 edges gives 4.0.
        rval /= p_graph.getEdgeCount();
        return rval;
        }
    }
