/*
 * Builds co-occurrence graph files from the ballsensors2 table. For each time frame it lists the
 * chosen sensors as nodes, and for every pair of them it counts the distinct avid values both
 * sensors recorded in that frame. Pairs with a nonzero count are written as edges in the
 * nodes/edges layout that AnnotatedGraph.loadFromFile parses. Callers fill the public fields, then
 * call run, which loads the JDBC driver, opens one connection and writes one file per frame.
 * intersect does the counting by merging two sorted lists.
 */
package evsazo.temporal.cooccurrences;

import evsazo.core.tasks.slots.Pair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Vector;

public class PrepareData {

	/**
	 * Each pair is a start bound (inclusive) and an end bound (exclusive) for created. A pair's
	 * index in the vector becomes the output file's numeric suffix.
	 */
	public Vector<Pair<String>> m_vecTimeFrames = new Vector<Pair<String>>();
	/**
	 * Together with m_nMaxSensor, an inclusive sensor range used only when m_bMinMaxMode is true.
	 */
	public int m_nMinSensor;
	public int m_nMaxSensor;
	public String m_strBasefile = null;
	/**
	 * True selects the min/max range and adds the range to the file name. False selects
	 * m_vecSensorballs instead.
	 */
	public boolean m_bMinMaxMode = false;
	public Vector<Integer> m_vecSensorballs = new Vector<Integer>();

	public void run()
	{
		try
		{
			Class.forName("com.mysql.jdbc.Driver").newInstance();
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
			return;
		}

		Connection con = null;
		Statement st = null;
		ResultSet rs = null;

		try
		{
			con = DriverManager.getConnection("jdbc:mysql://localhost/slstats", System.getProperty("slstats.user", "root"), System.getProperty("slstats.password", "PASSWORD"));
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
			return;
		}

		for (int idxTimeFrame = 0; idxTimeFrame < m_vecTimeFrames.size(); idxTimeFrame++) {
			BufferedWriter out = null;
			Pair<String> timeFrame = m_vecTimeFrames.get(idxTimeFrame); 
			try
			{
				// Example: base "visits", range 4..481, first frame gives "visits-4-481.0". In
				// list mode the same frame gives "visits.0".
				if (m_bMinMaxMode)
					out = new BufferedWriter(new FileWriter(new File(String.format("%s-%d-%d.%d", m_strBasefile, m_nMinSensor, m_nMaxSensor, idxTimeFrame))));
				else
					out = new BufferedWriter(new FileWriter(new File(String.format("%s.%d", m_strBasefile, idxTimeFrame))));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				out.write("nodes\n");
			}
			catch (Exception e)
			{
			}

			// The node order written here is also the order used for pairing below.
			Vector<Integer> sensors = new Vector<Integer>();
			if (m_bMinMaxMode) {
				for (int n = m_nMinSensor; n <= m_nMaxSensor; n++)
				{
					sensors.add(n);
					try
					{
						out.write(String.format("%d\n", n));
					}
					catch (Exception e)
					{
					}
				}
			}
			else {
				for (Integer i : m_vecSensorballs) {
					sensors.add(i);
					try
					{
						out.write(String.format("%d\n", i));
					}
					catch (Exception e)
					{
					}
				}
			}

			try
			{
				out.write("edges\n");
			}
			catch (Exception e)
			{
			}

			Vector<Integer> avids1 = new Vector<Integer>();
			Vector<Integer> avids2 = new Vector<Integer>();
			try
			{
				Vector<Integer> ret = null;
				// Each unordered pair is compared once because idxSB2 starts after idxSB1. With n
				// sensors that is n(n-1)/2 comparisons, so 11 sensors give 55.
				for (int idxSB1 = 0; idxSB1 < sensors.size(); idxSB1++)
				{
					// "order by avid asc" matters because intersect assumes sorted input.
					// "distinct" makes the count a number of different avid values rather than a
					// number of rows.
					PreparedStatement ps1 = con.prepareStatement("select distinct avid from ballsensors2 where " +
							"sensorballid=? and ((created >= ?) and (created < ?)) order by avid asc;");
					ps1.setInt(1, sensors.get(idxSB1));
					ps1.setString(2, timeFrame.getFirst());
					ps1.setString(3, timeFrame.getSecond());
					st = ps1;
					rs = ps1.executeQuery();
					avids1.clear();
					while (rs.next())
						avids1.add(rs.getInt("avid"));
					rs.close();
					for (int idxSB2 = idxSB1 + 1; idxSB2 < sensors.size(); idxSB2++)
					{
						PreparedStatement ps2 = con.prepareStatement("select distinct avid from ballsensors2 where " +
								"sensorballid=? and ((created >= ?) and (created < ?)) order by avid asc;");
						ps2.setInt(1, sensors.get(idxSB2));
						ps2.setString(2, timeFrame.getFirst());
						ps2.setString(3, timeFrame.getSecond());
						st = ps2;
						rs = ps2.executeQuery();
						avids2.clear();
						while (rs.next())
							avids2.add(rs.getInt("avid"));
						try
						{
							rs.close();
							ps2.close();
						}
						catch (SQLException ignore)
						{
						}

						ret = intersect(avids1, avids2);
						// Zero counts are left out, which matches AnnotatedGraph's rule that only
						// positive sizes get an edge.
						if (ret.size() > 0)
						{
							try
							{
								// Example: sensors 4 and 12 sharing 7 values give "  4 --  12:
								// 7". The padding is trimmed again when loadFromFile parses the
								// line.
								out.write(String.format(Locale.US, "%3d -- %3d: %4d\n", sensors.get(idxSB1), sensors.get(idxSB2), ret.size()));
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						// The console line is printed for every pair, including pairs with no
						// overlap.
						System.out.println(String
								.format("%d--%d: %d", sensors.get(idxSB1), sensors.get(idxSB2), ret.size()));
					}
					ps1.close();
				}

				try
				{
					out.flush();
					out.close();
				}
				catch (Exception e)
				{
				}
			}
			catch (SQLException e)
			{
				System.err.println(e.getMessage());
			}

		}
		
		// rs and st hold the most recently used result set and statement. They are closed once,
		// together with the connection, after all time frames are done.
		if (rs != null) {
			try {
				rs.close();
			}
			catch (SQLException ignore) {}
			rs = null;
		}

		if (st != null) {
			try {
				st.close();
			}
			catch (SQLException ignore) {}
			st = null;
		}

		if (con != null) {
			try {
				con.close();
			}
			catch (SQLException ignore) {}
			con = null;
		}

	}

	/**
	 * A two-pointer merge that walks both lists once and advances whichever side holds the smaller
	 * value. Example: a=[1,3,5,7] and b=[3,4,5] give [3,5]. A repeated value is matched at most as
	 * many times as it appears in both lists, so [2,2] and [2] give [2].
	 */
	public static Vector<Integer> intersect(Vector<Integer> a, Vector<Integer> b)
	{
		Vector<Integer> ret = new Vector<Integer>();
		int i1 = 0;
		int i2 = 0;

		// both inputs are expected to be sorted ascending
		while (i1 < a.size() && i2 < b.size())
		{
			int v1 = a.get(i1);
			int v2 = b.get(i2);
			if (v1 == v2)
			{
				ret.add(v1);
				i1++;
				i2++;
			}
			else if (v1 < v2)
				i1++;
			else if (v1 > v2)
				i2++;
		}
		return ret;
	}

	/**
	 * With m_bMinMaxMode set to true, the sensors 4 through 481 are used across twelve consecutive
	 * frames, and the m_vecSensorballs entries are ignored.
	 */
	public static void main(String[] args) {
		PrepareData pd = new PrepareData();
		pd.m_strBasefile = "D:\\dev\\projects\\InfoMiner2\\dev\\tasks\\sample\\src\\org\\example\\infominer\\tasks\\sample\\trends\\spatial\\data\\visits";
		pd.m_nMinSensor = 4;
		pd.m_nMaxSensor = 481;
		pd.m_bMinMaxMode = true;
		pd.m_vecSensorballs.add(484);
		pd.m_vecSensorballs.add(506);
		pd.m_vecSensorballs.add(511);
		pd.m_vecSensorballs.add(512);
		pd.m_vecSensorballs.add(410);
		pd.m_vecSensorballs.add(203);
		pd.m_vecSensorballs.add(205);
		pd.m_vecSensorballs.add(212);
		pd.m_vecSensorballs.add(269);
		pd.m_vecSensorballs.add(270);
		pd.m_vecSensorballs.add(341);
		pd.m_vecTimeFrames.add(new Pair<String>("2007-01-01", "2007-02-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-02-01", "2007-03-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-03-01", "2007-04-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-04-01", "2007-05-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-05-01", "2007-06-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-06-01", "2007-07-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-07-01", "2007-08-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-08-01", "2007-09-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-09-01", "2007-10-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-10-01", "2007-11-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-11-01", "2007-12-01"));
		pd.m_vecTimeFrames.add(new Pair<String>("2007-12-01", "2008-01-01"));
		pd.run();
	}

}
