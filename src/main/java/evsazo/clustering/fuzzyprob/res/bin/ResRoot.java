/*
 * Declares an empty public class named ResRoot in this package.
 */
package evsazo.clustering.fuzzyprob.res.bin;

public class ResRoot {
	
}
