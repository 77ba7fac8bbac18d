package evsazo.temporal.rules;

import java.util.Vector;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.QRDecompositionImpl;

/**
 * Weighted least-squares polynomial regression. A point holds the dim-1 inputs followed by the output.
 * The coefficients run from the highest power down to the constant, so for a linear fit over one
 * input getCoeffs()[0] is the slope and getCoeffs()[1] the intercept.
 */
public class Regression {

	private int m_nDim;
	private int m_nDegree;
	private Vector<double[]> m_vecRows = new Vector<double[]>();
	private Vector<Double> m_vecValues = new Vector<Double>();
	private double[] m_arrCoeffs = null;

	public Regression(int p_nDim, int p_nDegree) {
		m_nDim = p_nDim;
		m_nDegree = p_nDegree;
	}

	/** adds a point with the given weight; rows and value are scaled by sqrt(weight). */
	public void aggregate(double[] p_arrPoint, double p_dWeight) {
		// Multiplying both the row and the value by sqrt(w) makes each squared residual count w
		// times in the fit.
		double dW = Math.sqrt(p_dWeight);
		// One column per input and power, plus the constant. Dim 3, degree 2 gives [x0², x1², x0,
		// x1, 1], length 5.
		double[] arrRow = new double[(m_nDim - 1) * m_nDegree + 1];
		int k = 0;
		for (int d = m_nDegree; d >= 1; d--)
			for (int i = 0; i < m_nDim - 1; i++)
				arrRow[k++] = dW * Math.pow(p_arrPoint[i], d);
		arrRow[k] = dW;
		m_vecRows.add(arrRow);
		m_vecValues.add(dW * p_arrPoint[m_nDim - 1]);
	}

	/** fits the coefficients by least squares; throws if the points are singular. */
	public void evaluate() {
		double[] arrValues = new double[m_vecValues.size()];
		for (int i = 0; i < arrValues.length; i++)
			arrValues[i] = m_vecValues.get(i);
		// QR solves the overdetermined system in the least-squares sense. The coefficients follow
		// the row's column order.
		m_arrCoeffs = new QRDecompositionImpl(new Array2DRowRealMatrix(m_vecRows.toArray(new double[0][])))
				.getSolver().solve(arrValues);
	}

	/**
	 * Returns null until evaluate has run.
	 */
	public double[] getCoeffs() {
		return m_arrCoeffs;
	}
}
