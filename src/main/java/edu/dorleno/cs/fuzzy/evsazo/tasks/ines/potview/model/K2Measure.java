/*
 * Computes the K2 score of a graph against data as a sum of per-attribute log scores. localMeasure
 * scores one attribute given its parents in the graph. measure adds localMeasure over every
 * attribute of the relation schema. Scores of parent-having attributes whose graph node is marked
 * SEALED are kept in a static map shared by all instances, until clearCache empties it.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model;

import de.evbedex.Gamma;
import de.evbedex.StopWatch;
import de.evbedex.table.common.RelationSchema;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.flat.FlatRelation;
import de.evbedex.table.flat.FlatTuple;
import de.evbedex.table.tree.condition.AttributeNode;
import de.evbedex.table.tree.condition.ConditionTree;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.MixedGraph;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors.NodeNotFoundException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class K2Measure
{
	/**
	 * Keyed by attribute alone, holding Double scores; it is static, so it is shared by every
	 * instance.
	 */
	private static HashMap s_mapCache = new HashMap();

	public double localMeasure( IAttribute attr, MixedGraph model, FlatRelation flatRel )
	{		
		// A hit skips all computation and ignores model and flatRel.
		Double dScoreRet = (Double)s_mapCache.get(attr);
		if( dScoreRet != null )
		{
			System.out.println("CACHE USED for " + attr.name());
			return dScoreRet.doubleValue();
		}
		
		
		StopWatch timer = new StopWatch();
		Vector   vecPredecessors 	= model.getParents( attr );
		int   			  nDom	  		= attr.card();
		
		// With no parents, score = log((r-1)!) - log((N+r-1)!) + sum_k log(N_k!), where N_k is
		// rounded from P(k) * N. Example: r = 2, N = 4 and P = 0.5 each give N_k = 2 and 2, so the
		// score is log(4/120). This branch returns before the caching step, so it is never cached.
		if( vecPredecessors.isEmpty() )
		{
			int				  nTupleCount = flatRel.getTupleCount( );
			double TT = 0.0f;
			float dPj;
			double dG1_sum = 0.0f;

			IAttributeValue[] array = attr.valuesAsArray();
			for( int i = 0; i < nDom; i++ )
			{
				dPj = flatRel.getMarginalUncertainty(attr, array[i], null, null);
				dG1_sum += Gamma.logFactorial(Math.round(dPj * nTupleCount));
			}
			TT = 
				Gamma.logFactorial(nDom-1) 
				- Gamma.logFactorial(nTupleCount+nDom-1) 
				+ dG1_sum;
			return TT;
		}


		
		// create child attr Vector
		Vector vecAttr = new Vector();
		vecAttr.add(attr);
	
		// create condition schema
		RelationSchema conditionSchema =
			new RelationSchema("condition", vecPredecessors);
	
		// create argument schema
		RelationSchema argumentSchema   =
			new RelationSchema("argument", vecAttr);
		
		// Loads every tuple into a tree that groups counts of attr values under each instance of
		// the parent attributes.
		ConditionTree conditionTree = new ConditionTree();
		conditionTree.setConditionSchema(conditionSchema);
		conditionTree.setArgumentSchema(argumentSchema);
		
		Iterator iterTuples = flatRel.tupleIterator();
		while( iterTuples.hasNext() )
		{
			FlatTuple t = (FlatTuple)iterTuples.next();
			conditionTree.addTuple(t);
		}

		double TT = 0.0f;
		double dG1_sum;
		
		int nNij;
		int nNijk;
		
		double dG1 = Gamma.logFactorial( nDom-1 );
		
		Iterator iterConditionNodes = conditionTree.conditionIterator();
		while( iterConditionNodes.hasNext() )
		{
			// iterate over states of predecessor
			AttributeNode nodeI = (AttributeNode)iterConditionNodes.next();

			dG1_sum = 0.0f;
			
			// N_ij is the number of tuples in this parent instance, and each leaf weight below it
			// is N_ijk for one child value.
			nNij = nodeI.getWeight();
			Iterator iterChildNodes = nodeI.getArgumentRoot().leavesIterator();

			while( iterChildNodes.hasNext())
			{
				AttributeNode nodeK = (AttributeNode)iterChildNodes.next();
				nNijk = nodeK.getWeight();
				
				dG1_sum += Gamma.logFactorial(nNijk);
			}
			// Adds log((r-1)!) - log((N_ij+r-1)!) + sum_k log(N_ijk!) for this parent instance.
			TT += (dG1 - Gamma.logFactorial(nNij+nDom-1) + dG1_sum);	
		}


		
		// A node missing from the graph leaves the score uncached, with no error raised.
		try
		{
			// cache the score only for nodes marked as SEALED
			if( model.getNodeProperties(attr).get("SEALED") != null )
			{
				s_mapCache.put(attr, new Double(TT));
				System.out.println("put in cache " + attr.name());
			}
				
		}
		catch( NodeNotFoundException e2 )
		{
		}

		System.out.println("local measure on "+attr.name()+"="+TT
			+ " took " + timer.timeSoFar() + "ms");

		return TT;
	}
	
	
	
	public double measure( MixedGraph model, FlatRelation flatRel )
	{
		System.out.println("==================================");
		model.print();
		
		StopWatch timer = new StopWatch();
		double 	sum = 0;
		
		List vecAttrs = flatRel.schema().attributes();
		
		// The score decomposes over attributes, so only each attribute's parents in the model
		// affect its term.
		for( int c = 0; c < vecAttrs.size(); c++ )
		{
			sum += this.localMeasure((IAttribute)vecAttrs.get(c),
				model, flatRel);
		}
		
		System.out.println("score: " + sum);
		System.out.println("K2 measure computation: " 
			+ timer.timeSoFar() + "ms");
		return sum;
	}

	public static void clearCache()
	{
		s_mapCache.clear();
	}
}
