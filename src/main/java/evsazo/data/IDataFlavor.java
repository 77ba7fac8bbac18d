package evsazo.data;

import org.apache.log4j.Logger;

/**
 * This interface is implemented by every data format readable by EvsaZo.
 */
public interface IDataFlavor
{
	/**
	 * Is it possible to convert this format into the given one?
	 * 
	 * @param flavor Class the other format.
	 * @return boolean True, if convertible, false, if not.
	 */
	public boolean isConvertibleTo(Class flavor);

	/**
	 * Converts this flavor into the given format.
	 * 
	 * @param flavor Class The other format.
	 * @param log
	 * @return IDataFlavor The other format.
	 */
	public IDataFlavor convertTo(Class flavor, Logger log);

	/**
	 * Id of the parent table this flavor belongs to.
	 * 
	 * @return
	 */
	public String getParentTableId();
}
