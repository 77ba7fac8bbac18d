package de.evbedex.table.tree.intf;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.tree.errors.TupleNotFoundException;

import java.io.Externalizable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A relation is a collection of tuples which are conform to a given
 * relation schema. It can be streamed to / materialized from a stream
 */
public interface IRelation extends Externalizable
{
    /**
     * Add the given tuple to the relation
     * @param tpl The tuple
     */
    public void add(ITuple tpl);

    /**
     * Searches the tuple tpl in the relation
     * @param tpl The tuple to search for
     * @return the found item
     */
    public ITuple find(ITuple tpl) throws TupleNotFoundException;

    /**
     * Returns a new instance of an Iterator which iterates over the tuples of 
     * the relation
     * @return A new instance of the iterator
     */
    public Iterator<ITuple> tupleIterator();

    /**
     * Returns the number of tuples in the relation
     * @return Number of tuples in the relation
     */
    public int count();

    /**
     * Get the name of the table
     * @return name of the table
     */
    public String name();

    /**
     * Gets the schema of the relation
     * @return The schema
     */
    public IRelationSchema schema();

    /**
     * prints contents of the relation to standard-output
     * 
     * @param fShowContent
     * @param nLevel
     */
    public void print(boolean fShowContent, int nLevel);

    /**
     * Recompute all probabilities in the table
     */
    public void recomputeProbabilities();

    /**
     * Neuberechnung von Tuple-Gewichten sowie Hilfs-Informationen
     * @param fRecomputeTuples
     */
    void recomputeConvenienceData(boolean fRecomputeTuples);

    /**
     * Calculate the probability k given by the following formula:
     *
     * p(k) = MATCHES(k)
     *        ----------
     *        All Tuples in r
     *
     * @param lstAttrs List of IAttributes to compare with
     * @param lstAttrValues List of IAttributeValues to compare with
     * @return Marginalprobability k in probabilities
     */
    public float calcMarginalProbability(List<IAttribute> lstAttrs, List<IAttributeValue> lstAttrValues);

    /**
     * Generate a new Relation that "marginalizes" the this Relation
     * @param collConditionAttributes collection of IAttributes
     * @return The Table with the marginalized attributes
     */
    public IRelation marginalize(Collection<IAttribute> collConditionAttributes);

    /**
     * Generate a new Relation that is "conditioned" by the this Relation
     * @param collConditionAttributes collection of IAttributes
     * @return The Table with the marginalized tuples
     */
    public Collection<IRelation> condition(Collection<IAttribute> collConditionAttributes) throws Exception;

    /** Only multiply all tuples which have equal dimensions*/
    public IRelation multiply(IRelation relation2);

    public boolean isStrictlyPositive();

    /* returns a hull of all, both and different instances */
    public IRelation tupleHullIntersection(String nameNewRelation, ITuple tuple2);

    public IAttribute attr(String name);

    /**
     * Takes the attribute and value by name as strings, unlike prob, which takes IAttribute and
     * IAttributeValue objects.
     */
    public IAttributeValue attrVal(String strAttrName, String strInstanceValue);

    public void resetProbabilities();

    /** Gibt den Informationsgehalt zurück*/
    public float entropy();

    /** Get an ExpectedValue (Erwartungswert) for AttrWeight/conditionAttribute<p/>*/
    public float calcExpectedShannonEntropy(IAttribute attr, IAttribute attrWeight);

    /** Get the Information Gain Ratio for attr/conditionAttribute<p/>
     * We do assume that this entropy (basically for r) has no NULL values in tuple_attributes*/
    public float calcInformationGainRatio(IAttribute attrWeight, IAttribute attr);

    /** Return a relation containing the marginal set for a given IAttrWeight and IAttr
     */
    public IRelation marginal(IAttribute attrCategory, IAttribute attr);

    /** Gibt die Wahrscheinlichkeit zurück, dass conditionAttr \p conditionInstanceInRangeProtocol
     * die Instance \p attrInstanceInProtocol für das Attribut \p attribute hat
     */
    public float prob(IAttribute attribute, IAttributeValue attrInstanceInProtocol,
              IAttribute conditionAttr, IAttributeValue conditionInstanceInRangeProtocol);

    /** returns all instances of the given attributes<p/>
     * @param attribute the attributes to find instances for
     */
    public List<List<IAttributeValue>> generateConditionInstances(Collection<IAttribute> attribute);

    /**
     * Read side of setConditionInstance; both use a List<IAttributeValue>.
     */
    public List<IAttributeValue> getConditionInstance();

    /**set a condition-instance for a condition relation<p>
     */
    public void setConditionInstance(List<IAttributeValue> lstAttrConditionattr);

    /**
     * Read side of setConditionSchema; both use a List<IAttribute>.
     */
    public List<IAttribute> getConditionSchema();

    /** set a condition schema for a condition relation<p>
     */
    public void setConditionSchema(List<IAttribute> lstAttrConditionattr);
 }
