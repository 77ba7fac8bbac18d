/*
 * Copies the edge weights into a double array and returns their standard deviation from Commons
 * Math, with -1 for a null graph and 0 for a graph without edges.
 */
package evsazo.temporal.cooccurrences.measures;

import evsazo.temporal.cooccurrences.AnnotatedGraph;
import evsazo.temporal.cooccurrences.WeightedEdge;

import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;

/**
 * Measures the standard deviation of the weights of all edges.
 */
public class StdDevMeasure implements IGraphMeasure
    {	
	@Override
    public float getValue(AnnotatedGraph p_graph)
	{
	if (p_graph == null)
	    {
	    return -1;
	    }
	if (p_graph.getEdgeCount() == 0)
	    {
	    return 0;
	    }
	double[] edgesWeightsArray = new double[p_graph.getEdgeCount()];
	int i = 0;
	for (WeightedEdge edge : p_graph.getEdges())
	    {
	    edgesWeightsArray[i++] = edge.getWeight();
	    }
	StandardDeviation dev = new StandardDeviation();
	// The default StandardDeviation is bias-corrected (divides by n - 1): weights 2 and 4 have
	// mean 3, squared deviations summing to 2, so sqrt(2 / 1) ≈ 1.414.
	return (float) dev.evaluate(edgesWeightsArray);
	}
    }
