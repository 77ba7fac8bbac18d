/*
 * An undirected graph with String vertices and WeightedEdge edges that hold pair counts.
 * setIntersectionSize is the one path that keeps edges in step with counts: a positive count
 * creates or updates an edge, and anything else removes it. setEdges and loadFromFile both feed
 * their data through it, so they follow the same rule. getSubgraph filters by vertex set and
 * minimum weight but reuses this graph's edge objects. The logger is static, so every instance
 * shares it.
 */
package evsazo.temporal.cooccurrences;

import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.graph.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AnnotatedGraph
extends UndirectedSparseGraph<String, WeightedEdge>
{
	/**
	 * Static and reassigned by each constructor call (and by main), so the most recently passed
	 * logger serves every instance.
	 */
	private static Logger s_log = null;
	
	public AnnotatedGraph(Logger log) {
		s_log = log;
	}

	/**
	 * Only pairs with a positive size keep an edge. Because the graph is undirected, ("A","B") and
	 * ("B","A") address the same edge, and a size of zero or less deletes it.
	 */
	public void setIntersectionSize(String sb1, String sb2, Integer size)
	{
		if (size > 0)
		{
			WeightedEdge edge = findEdge(sb1, sb2);
			if (edge == null)
				addEdge(new WeightedEdge(size), sb1, sb2);
			else
				edge.setWeight(size);
		}
		else
		{
			s_log.info("try to remove edge");
			WeightedEdge edge = findEdge(sb1, sb2);
			if (edge != null)
				removeEdge(edge);
			else
				s_log.info("no edge found");
		}
	}

	public void removeAllEdges()
	{
		// Copies the edges first because removeEdge changes the collection that getEdges returns
		// while it is being iterated.
		Vector<WeightedEdge> edgesCopy = new Vector<WeightedEdge>(getEdges());
		for (Iterator<WeightedEdge> it = edgesCopy.iterator(); it.hasNext(); )
			removeEdge(it.next());
	}

	/**
	 * Clears all edges first, so findEdge returns null for every pair and each copied weight gets
	 * a fresh WeightedEdge. Vertices are left untouched.
	 */
	public void setEdges(AnnotatedGraph from)
	{
		if (from == null)
		{
			s_log.error("graph is null");
			return;
		}
		removeAllEdges();
		for (WeightedEdge edge : from.getEdges())
		{
			Pair<String> ep = from.getEndpoints(edge);
			setIntersectionSize(ep.getFirst(), ep.getSecond(), edge.getWeight());
		}
	}

	/**
	 * Expects a "nodes" line, one vertex per line, an "edges" line, then "a -- b: weight" lines.
	 * Text before "nodes" is skipped.
	 */
	public void loadFromFile(File file)
	{
		s_log.info("loadFromFile: " + file.getAbsoluteFile());
		int mode = 0;
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				switch (mode)
				{
				case 0:
					if (line.equalsIgnoreCase("nodes"))
					{
						mode = 1;
						s_log.info("reading nodes");
					}
					break;
				case 1:
					if (line.equalsIgnoreCase("edges"))
					{
						mode = 2;
						s_log.info("reading edges");
					}
					else
					{
						// Blank lines are skipped, so they never become empty-named vertices.
						if (line.length() > 0)
						{
							addVertex(new String(line));
							s_log.info("inserted node " + line);
						}
					}
					break;
				case 2:
					// Example: "12 --  40:    7" splits on ':' into "12 --  40" and "    7", then
					// on "--" into "12 " and "  40", giving 12, 40 and weight 7. A weight of 0
					// removes the edge, and a line with a second ':' is ignored.
					String[] sa1 = line.split(":");
					if (sa1.length != 2)
					{
						s_log.error("ignoring line: " + line);
						break;
					}
					String[] sa2 = sa1[0].split("--");
					if (sa2.length != 2)
					{
						s_log.error("ignoring line: " + line);
						break;
					}
					String s1 = sa2[0].trim();
					String s2 = sa2[1].trim();
					int weight = Integer.valueOf(sa1[1].trim());
					s_log.info(String.format("%s--%s: %d", s1, s2, weight));
					setIntersectionSize(s1, s2, weight);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void addVertices(Collection<String> vertices)
	{
		for (String vertex : vertices)
			addVertex(vertex);
	}
	
	public void removeVertices(Set<String> vertices)
	{
		for (String vertex : vertices)
			removeVertex(vertex);
	}
	
	public void removeEdges(Set<WeightedEdge> edges)
	{
		for (WeightedEdge edge : edges)
			removeEdge(edge);
	}

	/**
	 * The result holds exactly the vertices in v. Edges are kept only if their weight is at least
	 * minWeight and both endpoints are in v. Kept edges are the same objects as here, so setWeight
	 * on one is seen in both graphs.
	 */
	public AnnotatedGraph getSubgraph(Vector<String> v, int minWeight)
	{
		AnnotatedGraph ret = new AnnotatedGraph(s_log);
		
		ret.addVertices(v);
		for (WeightedEdge edge : getEdges())
		{
			Pair<String> ep = getEndpoints(edge);
			if (edge.getWeight() < minWeight)
				continue;
			if (!ret.containsVertex(ep.getFirst()) ||
					!ret.containsVertex(ep.getSecond()))
				continue;
			ret.addEdge(edge, ep.getFirst(), ep.getSecond());
		}
		
		return ret;
	}

	public void dump()
	{
		System.out.println(getVertexCount() + " vertices:");
		Iterator<String> itv = getVertices().iterator();
		while (itv.hasNext())
			System.out.println(itv.next());
		System.out.println("\n" + getEdgeCount() + " edges:");
		Iterator<WeightedEdge> ite = getEdges().iterator();
		while (ite.hasNext())
		{
			WeightedEdge edge = ite.next();
			Pair<String> ep = getEndpoints(edge);
			System.out.println(ep.getFirst() + "--" + ep.getSecond() + ": " + edge.getWeight());
		}
		System.out.println("-------");
	}

	/**
	 * Trace: C--B is first set to 500 and then updated to 600, and ("B","A",0) removes A--B. The
	 * graph ends with A--D 200, D--B 300, A--C 400 and C--B 600. The subgraph on A, B and D with a
	 * minimum weight of 200 keeps A--D and D--B.
	 */
	static public void main(String[] args)
	{
		s_log = Logger.getLogger("");
		AnnotatedGraph g = new AnnotatedGraph(s_log);
		
		g.setIntersectionSize("A", "B", 100);
		g.setIntersectionSize("A", "D", 200);
		g.setIntersectionSize("D", "B", 300);
		g.setIntersectionSize("A", "C", 400);
		g.setIntersectionSize("C", "B", 500);
		g.setIntersectionSize("C", "B", 600);
		g.setIntersectionSize("B", "A", 0);

		g.dump();
		
		Vector<String> subset = new Vector<String>();
		subset.add("A");
		subset.add("B");
		subset.add("D");
		g.getSubgraph(subset, 200).dump();
	}
}
