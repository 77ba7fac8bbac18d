package evsazo.temporal.cooccurrences.measures;

import evsazo.temporal.cooccurrences.AnnotatedGraph;
import evsazo.temporal.cooccurrences.WeightedEdge;

/**
 * Measure the total weight of a graphs edges.
 */
public class TotalWeightMeasure implements IGraphMeasure
    {
    /**
     * Initializes a new instance of the <code>TotalWeightMeasure</code> class.
     */
    public TotalWeightMeasure()
        {
        super();
        }

    @Override
    public float getValue(AnnotatedGraph p_graph)
        {
        // Null yields -1. An empty graph skips the loop and yields 0.
        if (p_graph == null)
            {
            return -1;
            }
        // The sum is kept as a float, so integer weights add without truncation.
        float rval = 0;
        for(WeightedEdge edge : p_graph.getEdges())
            {
            rval += edge.getWeight();
            }
        return rval;
        }
    }
