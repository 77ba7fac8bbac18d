/*
 * HashMap that counts its instances in two static counters: every constructor raises both, while
 * finalize lowers only the live count, so the ever count only grows.
 */
package de.evbedex.table.utils;

import java.util.HashMap;
import java.util.Map;

public class ProfilingHashMap<K, V> extends HashMap<K, V>
{
	private static long s_lInstanceCount = 0;

	private static long s_lInstanceCountEver = 0;

	public static long getInstanceCount()
	{
		return s_lInstanceCount;
	}

	public static long getInstanceCountEver()
	{
		return s_lInstanceCountEver;
	}

	public ProfilingHashMap()
	{
		super();
		s_lInstanceCount++;
		s_lInstanceCountEver++;
	}

	public ProfilingHashMap(int initialCapacity)
	{
		super(initialCapacity);
		s_lInstanceCount++;
		s_lInstanceCountEver++;
	}

	public ProfilingHashMap(int initialCapacity, float loadFactor)
	{
		super(initialCapacity, loadFactor);
		s_lInstanceCount++;
		s_lInstanceCountEver++;
	}

	public ProfilingHashMap(Map parm1)
	{
		super(parm1);
		s_lInstanceCount++;
		s_lInstanceCountEver++;
	}

	/**
	 * Runs only when the garbage collector finalizes this map, so the live count can still include
	 * maps that are already unreachable.
	 */
	protected void finalize() throws Throwable
	{
		s_lInstanceCount--;
		super.finalize();
	}
}
