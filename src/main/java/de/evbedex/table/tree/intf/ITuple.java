package de.evbedex.table.tree.intf;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;

import java.util.List;

/**
 * A Tuple holds a set of values conform to a given schema. The values can be accessed by
 * using the appropriate IAttributes. <p/>
 * Tuples also keep their weight, which is for example used by relational algebra operations (e.g.
 * multiplication)
 */
public interface ITuple
{
    /**
     * Returns the weight of the tuple
     * @return The tuples weight
     */
    public float getWeight();

    /**
     * Sets the weight of the tuple
     * @param fWeight The new weight
     */
    public void setWeight(float fWeight);

    /**
     * Returns the value of the given attribute
     * @param attr The attribute
     * @return The value
     */
    public IAttributeValue getValue(IAttribute attr);

    /**
     * Sets the value of the given attribute
     * @param attr The attribute
     * @param val The value
     */
    public void setValue(IAttribute attr, IAttributeValue val) throws Exception;

    /**
     * Returns the attributes of the tuple
     * @return List of attributes
     */
    public List<IAttribute> getAttributes();

    /**
     * Projects the tuple onto the given schema
     * @param schema The schema to project onto
     * @return The projected tuple
     */
    public ITuple project(IRelationSchema schema);

    /**
     * Returns the probability of the tuple
     * @return The probability
     */
    public float getProbability();

    /**
     * Sets the probability of the tuple
     * @param fProbability The new probability
     */
    public void setProbability(float fProbability);

    /**
     * Checks if this tuple is less specific than or equal to the given tuple
     * @param tpl The tuple to compare with
     * @return true if this tuple is less specific or equal
     */
    public boolean isLessSpecificOrEqualThan(ITuple tpl);
}
