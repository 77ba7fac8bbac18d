/*
 * Declares an empty public class named ResRoot in this package.
 */
package evsazo.clustering.lvq.res.bin;

public class ResRoot {
	
}
