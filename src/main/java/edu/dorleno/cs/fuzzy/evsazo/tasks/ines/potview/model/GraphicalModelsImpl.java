/*
 * Computes statistics for a graphical-models view by delegating to one FlatRelation set through
 * setRelation. Schema, marginal, entropy and count queries pass straight to that relation.
 * calcExpectedShannonEntropy builds a conditional entropy from marginal probabilities.
 * calcCptDataset conditions the data on a set of attributes A and produces, for each chosen value
 * c of attribute C, a series of points holding P(A), P(C) and P(A,C), plus axis markers.
 * resetK2Cache clears the static cache shared by all K2Measure instances.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model;

import de.evbedex.table.common.AttributeValue;
import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.flat.FlatRelation;
import de.evbedex.table.tree.Tuple;
import de.evbedex.table.tree.intf.IRelation;
import de.evbedex.table.tree.intf.ITuple;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataPoint;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataset;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class GraphicalModelsImpl
{
	/**
	 * Null until setRelation is called; every query except hasDataView dereferences it, so
	 * setRelation must come first.
	 */
	private FlatRelation m_rel = null;
	
	// cached values
	private static float ln2	= (float)Math.log(2);

	public IRelationSchema getSchema()
	{
		return m_rel.schema();
	}
	
	public List<IAttribute> getAttributes()
	{
		return m_rel.schema().attributes();
	}

	public IRelation getMarginal( IAttribute attr1, IAttribute attr2)
	{
		return m_rel.getMarginal(attr1, attr2);
	}

	public IRelation marginalizeOver(Collection<IAttribute> colAttrsToRetain )
	{
		return m_rel.marginalize(colAttrsToRetain);	
	}

	public float getMarginalProbability( 
		IAttribute attrA, IAttributeValue valA,
		IAttribute attrB, IAttributeValue valB)
	{
		return m_rel.getMarginalUncertainty(attrA, valA, attrB, valB);
	}
	
	public float getEntropy(IAttribute attrA, IAttribute attrB)
	{
		return m_rel.getMarginal(attrA, attrB).entropy();
	}
	
	public int getTupleCount()
	{
		return m_rel.getTupleCount();
	}
	
	public void setRelation(FlatRelation relation) 
	{
		m_rel = relation;
	}
	
	public boolean hasDataView() throws RemoteException
	{
		return m_rel != null;
	}
	
	/**
	 * Log base 2 through the cached ln 2, for example ld(0.25) = -2; any x <= 0 gives 0, so a zero
	 * probability adds nothing to an entropy sum.
	 */
	private static float ld( float x )
	{
		if( x > 0.0f ) 
			return (float)(( (Math.log(x) / ln2) ));
		else
			return (float)(0.0);
	}

	/**
	 * Expected Shannon entropy of attrRhs given attrLhs.
	 */
	public double calcExpectedShannonEntropy(IAttribute attrRhs, IAttribute attrLhs )
		throws RemoteException
	{
		// Computes H(Rhs|Lhs) = -sum_j P(j) sum_k q ld q, with q = P(k,j)/P(j). Example: two Lhs
		// values at 0.5 and four joint cells at 0.25 give q = 0.5 and ld q = -1, so each inner sum
		// is -1, s = -1 and the result is 1 bit.
		double s = 0.0f;
		
		IAttributeValue[] avLhs = attrLhs.valuesAsArray();
		for( int j=0; j < avLhs.length; j++ )
		{
			float dPj = getMarginalProbability(attrLhs, avLhs[j], null, null);
			System.out.println("dPj=" + dPj);

			float dLocalE = 0.0f;
			IAttributeValue[] avRhs = attrRhs.valuesAsArray();
			float spec = .5f;
			float dQuotSum = 0.0f;
			for( int k=0; k < avRhs.length; k++ )
			{
				float dPjk = getMarginalProbability(attrRhs, avRhs[k], attrLhs, avLhs[j]);
				// Zero joint probabilities are skipped, which treats 0 ld 0 as 0 and never divides
				// a zero cell.
				if(dPjk > 0.0f)
				{
					float dQuot = dPjk / dPj;
					dQuotSum += (dQuot * ld(dQuot));
				}
			}
			s += dPj*dQuotSum;			
		}
		
		return -s;
	}

	public CptAnalyzationResult calcCptDataset(
		IAttribute attrC, 
		Vector<IAttributeValue> vecOnlyAttrValuesToConsider, 
		Vector<IAttribute> vecA,
		int nMinTupleCount) 
		throws RemoteException
	{
		CptAnalyzationResult result = new CptAnalyzationResult();
		
		// kick out C
		Vector vecSchemaAll = new Vector<IAttribute>(getAttributes());
		// Drops C and every attribute in vecA, and then passes the rest to marginalize.
		vecSchemaAll.remove(attrC);
				
		// kick out A
		vecSchemaAll.removeAll(vecA);
		
		// vecSchemaAll is now B,D!
		IRelation relMarginal = marginalizeOver(vecSchemaAll);

		Vector vecJoinedConditionTrees = null;
		try
		{
			// Splits the marginal into one relation per instance of the A attributes; later steps
			// index this vector for both the series and the support markers.
			vecJoinedConditionTrees = 
				new Vector(relMarginal.condition(vecA));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// then we have a vector of R(B,C,D|A) relations...
		System.out.println("conditionals calculated.");
						
		result.dataset = new XyzDataset();
		float dP_C, dP_AC, dP_A;
		for( int c_index = 0; c_index < vecOnlyAttrValuesToConsider.size(); c_index++ )
		{
			AttributeValue valC = (AttributeValue)vecOnlyAttrValuesToConsider.get(c_index);
		
			dP_C = getMarginalProbability(attrC, valC, null, null);
			java.util.List<XyzDataPoint> vecSeries = new Vector<XyzDataPoint>();		

			System.out.println("C=" + valC.getNominal() + " (p_C=" + dP_C + ")");
		
			for( int nA = 0; nA < vecJoinedConditionTrees.size(); nA++ )
			{
				IRelation R_BCD_a = (IRelation)vecJoinedConditionTrees.get(nA);
			
				// P(A) is the size of this conditional relation over the size of the whole
				// marginal, for example 200 / 1000 = 0.2.
				dP_A = ((float)R_BCD_a.count()) / relMarginal.count();
				
				// attrC is C in our rule "if A then C"
				ITuple tupleFindMe = new Tuple();
				dP_AC = 0.0f;
				ITuple tupleFound = null;
				try
				{
					tupleFindMe.setValue( attrC, valC );					
					tupleFound = R_BCD_a.find(tupleFindMe);
					// P(A,C) = P(A) times the probability of C = c inside this condition, for
					// example 0.2 * 0.5 = 0.1. If the lookup throws, P(A,C) stays 0.
					dP_AC = dP_A * tupleFound.getProbability();
				}
				catch( Exception e )
				{
				}

				// The expected tuple count of the point must reach nMinTupleCount. For example,
				// 0.1 * 1000 = 100 passes a minimum of 50.
				if( (dP_AC * getTupleCount()) < nMinTupleCount )
					continue;
				
				XyzDataPoint dataPt = new XyzDataPoint();
				dataPt.dP_AC = dP_AC;
				dataPt.dP_A = dP_A;
				dataPt.dP_C = dP_C;
				
				R_BCD_a.print(false, -1);
				System.out.println(tupleFound);
				System.out.println(dataPt);

				dataPt.t = valC;
				
				// create map of condInst / condSchema
				dataPt.vecCondInst = R_BCD_a.getConditionInstance();
				dataPt.vecCondSchema = R_BCD_a.getConditionSchema();

				// map each attribute of the data point to its value
				dataPt.mapTuple = new HashMap<IAttribute, IAttributeValue>();
				dataPt.mapTuple.put(attrC, valC);
				// Pairs schema and instance by index, so the map holds C plus each condition
				// attribute with its value in this condition.
				for( int k=0; k < dataPt.vecCondSchema.size(); k++ )
					dataPt.mapTuple.put( 
						dataPt.vecCondSchema.get(k), 
						dataPt.vecCondInst.get(k));
				vecSeries.add(dataPt);
			}
		
			// One series per considered value of C, named and coloured after that value.
			result.dataset.addSerie(valC.getNominal(), vecSeries, valC.getColor(), valC);
		}

		// then, setup vecRhsSupportMarkers
		Vector vecRhsValues = new Vector<IAttributeValue>(attrC.valuesAsList());
		// Right-hand-side markers cover every value of C, not only the considered ones, each
		// placed at its marginal probability P(c).
		result.vecRhsSupportMarkers = new Vector<MarkerSpec>();
		
		float dMarkerPosition = 0.0f;
		for( int j=0; j < vecRhsValues.size(); j++ )
		{
			IAttributeValue val = (IAttributeValue)vecRhsValues.get(j);
			dMarkerPosition = getMarginalProbability(attrC, val, null, null);
			MarkerSpec marker = new MarkerSpec(dMarkerPosition, val.getNominal());
			result.vecRhsSupportMarkers.add(marker);
		}

		
		// then, setup vecSupportMarkers
		result.vecSupportMarkers = new Vector<MarkerSpec>();
		
		// Support markers reuse the P(A) ratio for each condition and are labelled with that
		// condition's instance string.
		for( int j=0; j < vecJoinedConditionTrees.size(); j++ )
		{
			IRelation R_BCD_a = (IRelation)vecJoinedConditionTrees.get(j);
			dMarkerPosition = 
				((float)R_BCD_a.count()) / relMarginal.count();

			MarkerSpec marker = new MarkerSpec(
				dMarkerPosition, 
				AttributesHelper.toStringConditionInstance(
					R_BCD_a.getConditionInstance()));
			result.vecSupportMarkers.add(marker);
		}
						
		return result;
	}

	/**
	 * Clears the static K2 score cache.
	 */
	public void resetK2Cache()	throws RemoteException
	{
		// Needed when the data or graph changes, because a cached K2 score is returned whatever
		// model or relation is passed.
		K2Measure.clearCache();
	}
	
}
