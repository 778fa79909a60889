package host.labyrinth;

import java.util.ArrayList;

/**
 * This is an object representation of a node in a tree with modifiable depth.
 */
class Node {
	private Node parent;
	/**
	 * This stays null until addChild. maxValue and minValue treat null as a leaf, so an empty list
	 * set through setChildren would back up an infinite value instead.
	 */
	private ArrayList<Node> children;
	private int nodeDepth;
	private int[] nodeMove;
	private Board nodeBoard;
	private double nodeEvaluation;
	/**
	 * The child picked by the min-max pass; null until that pass runs.
	 */
	private Node path;

	Node() {
	}

	/**
	 * The constructor of the current Node object.
	 * @param parent 		The parent of the current Node object. 
	 * @param nodeDepth 	The position of the node in the tree.
	 * @param nodeMove 		The move that the Player made in this node.
	 * @param nodeBoard 	The Board object where the game is in the state of this
	 *  					node. 
	 * @param nodeEvaluation The value of the evaluation that was made on this node 
	 * 						after the move.
	 */
	Node(Node parent, int nodeDepth, int[] nodeMove, Board nodeBoard,
			double nodeEvaluation) {
		super();
		this.parent = parent;
		this.children = null;
		this.nodeDepth = nodeDepth;
		this.nodeMove = nodeMove;
		this.nodeBoard = nodeBoard;
		this.nodeEvaluation = nodeEvaluation;
		this.path = null;
	}
	
	/**
	 * The constructor of the current Node object, used when creating a root node.
	 * @param nodeBoard 	The Board object where the game is in the state of this
	 *  					node. 
	 */
	Node(Board nodeBoard) {
		super();
		this.parent = null;
		this.children = null;
		this.nodeDepth = 0;
		// The root's move array is all zeros, because the root itself is not a move.
		this.nodeMove = new int[Player.MOVE_DATA_SIZE];
		this.nodeBoard = nodeBoard;
		this.nodeEvaluation = 0;
		this.path = null;
	}

	Node getParent() {
		return parent;
	}

	ArrayList<Node> getChildren() {
		return children;
	}

	int getNodeDepth() {
		return nodeDepth;
	}

	int[] getNodeMove() {
		return nodeMove;
	}

	Board getNodeBoard() {
		return nodeBoard;
	}

	double getNodeEvaluation() {
		return nodeEvaluation;
	}

	Node getPath() {
		return path;
	}

	void setParent(Node parent) {
		this.parent = parent;
	}

	void setChildren(ArrayList<Node> children) {
		this.children = children;
	}

	void setNodeDepth(int nodeDepth) {
		this.nodeDepth = nodeDepth;
	}

	void setNodeMove(int[] nodeMove) {
		this.nodeMove = nodeMove;
	}

	void setNodeBoard(Board nodeBoard) {
		this.nodeBoard = nodeBoard;
	}

	void setNodeEvaluation(double nodeEvaluation) {
		this.nodeEvaluation = nodeEvaluation;
	}

	void setPath(Node path) {
		this.path = path;
	}

	/*
	 * Adds a child to this node, creating the list of children on first use.
	 */
	boolean addChild(Node child) {
		// The list is created lazily, so a node that never gets a child keeps null and counts as a
		// leaf.
		if (children == null)
			children = new ArrayList<Node>();
		return children.add(child);
	}

}
