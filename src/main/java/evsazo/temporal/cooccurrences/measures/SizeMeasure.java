package evsazo.temporal.cooccurrences.measures;

import evsazo.temporal.cooccurrences.AnnotatedGraph;

/**
 * Measure the size (order) of a graph.
 */
public class SizeMeasure implements IGraphMeasure
    {	
    @Override
    public float getValue(AnnotatedGraph p_graph)
    {
	// A null graph yields -1, the same value CompletenessMeasure returns for null.
	if (p_graph == null)
	    {
	    return -1;
	    }
	return p_graph.getVertexCount();
    }
    }
