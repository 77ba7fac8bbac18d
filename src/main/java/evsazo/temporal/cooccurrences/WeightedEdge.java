/*
 * Graph edge holding one mutable integer weight, summed by aggregation and read by the edge
 * renderers.
 */
package evsazo.temporal.cooccurrences;

public class WeightedEdge {
	private int m_nWeight;

	public WeightedEdge(int n) {
		super();

		setWeight(n);
	}

	public int getWeight() {
		return m_nWeight;
	}

	public void setWeight(int m_nWeight) {
		this.m_nWeight = m_nWeight;
	}

	@Override
	public String toString() {
		return "WeightedEdge: " + m_nWeight;
	}
}
