package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data;

import de.evbedex.table.common.AttributeValue;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jfree.data.xy.AbstractXYZDataset;

/**
 * The series of a cpt chart as a JFreeChart XYZ dataset. X, Y and Z are read
 * from the points' current x, y and z.
 */
public class XyzDataset extends AbstractXYZDataset
{
	private Vector<XyzDataSerie> m_vecSeries = new Vector<XyzDataSerie>();
	
	/**
	 * Firing the change event makes a chart showing this dataset redraw.
	 */
	public void addSerie(String name, List<XyzDataPoint> points, Color color, AttributeValue av)
	{
		m_vecSeries.add(new XyzDataSerie(name, points, color, av));
		fireDatasetChanged();
	}
	
	public XyzDataSerie getSerie(int i)
	{
		return m_vecSeries.get(i);
	}
	
	/** @return the serie of the attribute value or null */
	public XyzDataSerie getSerie(AttributeValue av)
	{
		for (XyzDataSerie serie : m_vecSeries)
		{
			if (serie.m_av.equals(av))
				return serie;
		}
		return null;
	}
	
	public Iterator seriesIterator()
	{
		return m_vecSeries.iterator();
	}
	
	/** @return the first point at exactly (x, y) or null */
	public XyzDataPoint getDataPointFromXY(double x, double y)
	{
		for (XyzDataSerie serie : m_vecSeries)
		{
			for (XyzDataPoint pt : serie.m_vecPoints)
			{
				if (pt.x == x && pt.y == y)
					return pt;
			}
		}
		return null;
	}
	
	public int getSeriesCount()
	{
		return m_vecSeries.size();
	}
	
	public Comparable getSeriesKey(int series)
	{
		return getSerie(series).m_strName;
	}
	
	public int getItemCount(int series)
	{
		return getSerie(series).size();
	}
	
	/**
	 * The point's current x is boxed on each call, so it reflects whatever position was set last.
	 */
	public Number getX(int series, int item)
	{
		return getSerie(series).getDataPoint(item).x;
	}
	
	public Number getY(int series, int item)
	{
		return getSerie(series).getDataPoint(item).y;
	}
	
	public Number getZ(int series, int item)
	{
		return getSerie(series).getDataPoint(item).z;
	}
}
