package evsazo.temporal.cooccurrences.measures;

import evsazo.temporal.cooccurrences.AnnotatedGraph;

/**
 * Interface definition for calculating a certain measure on an annotated graph.
 */
public interface IGraphMeasure
    {
        /**
         * Calculate the value of the measure on the graph.
         * 
         * @param p_graph
         *            The graph.
         * @return The measure value.
         */
        float getValue(AnnotatedGraph p_graph);
    }
