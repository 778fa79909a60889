package host.labyrinth;

import java.util.ArrayList;

/**
 * A tree of corner vertices rooted at the first edge's v1; a vertex joined by several walls
 * appears in several nodes.
 */
class Graph {

	// -= Constructors =-
	
	Graph(int v) {
		this.V=v;
		this.E=new ArrayList<Graph>();
	}

	Graph(Edge e) {
		this.V=e.getV1();
		this.E=new ArrayList<Graph>();
		// Init graph with one edge
		E.add(new Graph(e.getV2()));
	}
	
	
	// -= Getters =-
	
	int getV() { return this.V; }
	ArrayList<Graph> getE() { return this.E; }
	
	
	// -= Public Protocol =-

	// Attaches an edge to the forest. 
	// Returns false if edge does not belongs to the forest.
	// (Recursive Traversal)
	boolean attach(Edge e) {
		if (tryAttach(e, 0) > 0) return true;
		return false;
	}
	
	// Counts the instances of a node in the forest.
	// (Recursive Traversal)
	int count(int v) {
		return tryCount(v, 0);
	}
	
	
	// -= Private Protocol =-
	
	// Try to attach node in the forest.
	// Returns the number of successful attachments.
	private int tryAttach(Edge e, int attachments) {
		// Children are searched before adding, so new children are not searched in this call and E
		// is not changed while it is iterated.
		for (Graph n: E) {
			attachments = n.tryAttach(e, attachments);
		}
		// Children
		if (V == e.getV1()) {
			// An edge attaches at every node matching either end, so one edge may add several
			// nodes.
			E.add(new Graph(e.getV2()));
			++attachments;
		}
		if (V == e.getV2()) {
			E.add(new Graph(e.getV1()));
			++attachments;
		}
		return attachments;
	}
	
	// Counts how many times the node appears in the graph.
	// Should never return a negative value.
	private int tryCount(int v, int n) {
		// Counts every node holding v; more than one means two paths reach it.
		for (Graph h: E) {
			n = h.tryCount(v, n);
		}
		if (V == v) {
			return ++n;
		}
		return n;
	}
	

	// -= Local Helpers =-
	
	private int V;
	private ArrayList<Graph> E;
}
