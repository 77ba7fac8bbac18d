/*
 * Exposes an integer threshold alongside a current integer value.
 */
package evsazo.temporal.cooccurrences;

public interface IEdgeThreshold {
	int getThreshold();

	int getValue();
}
