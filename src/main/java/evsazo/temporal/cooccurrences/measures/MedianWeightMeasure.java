/*
 * Copies every edge weight into an int array, sorts it and returns the middle value, averaging the
 * two middle values for an even count. A null graph yields -1 and a graph without edges yields 0.
 */
package evsazo.temporal.cooccurrences.measures;

import evsazo.temporal.cooccurrences.AnnotatedGraph;
import evsazo.temporal.cooccurrences.WeightedEdge;

import java.util.Arrays;

/**
 * Measures the median weight of all edges.
 */
public class MedianWeightMeasure implements IGraphMeasure
    {

	@Override
    public float getValue(AnnotatedGraph p_graph)
        {
        if (p_graph == null)
            {
            return -1;
            }
        // The array is sized from the edge count, so getEdges must yield exactly that many edges.
        int[] edgeArray = new int[p_graph.getEdgeCount()];
        int i = 0;
        for (WeightedEdge edge : p_graph.getEdges())
            {
            edgeArray[i++] = edge.getWeight();
            }
        Arrays.sort(edgeArray);
        int count = edgeArray.length;
        if (count == 0)
            {
            return 0;
            }
        // Even count: weights 1, 3, 5, 8 give indices 2 and 1, so (5 + 3) / 2.0f = 4.0; the float
        // divisor keeps the half in cases such as (3 + 4) / 2 = 3.5.
        if (count % 2 == 0)
            {
            return (edgeArray[count / 2] + edgeArray[count / 2 - 1]) / 2.0f;
            }
        else
            {
            // Odd count: weights 1, 3, 5 give index 1, so the median is 3.
            return edgeArray[count / 2];
            }
        }
    }
