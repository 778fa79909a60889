package host.labyrinth;

/**
 * This is a Player Class for a tactical player 
 * who is aware of the location of the opponent player in the board
 * and may decide where he is going to move to based on his tactics
 * at any given moment. The Player's decision is the result of a min-max
 * algorithm.
 */
class MinMaxPlayer extends Player
{
	/**
	 * Constructor for the MinMaxPlayer object.
	 * @param name The Player's name.
	 * @param champion Indicates whether this Player should keep his own score or not.
	 * @param board Reference of Board object on which the Player is playing
	 * @param row The Player's initial position row on the board.
	 * @param column The Player's initial position column on the board.
	 * @exception Exception An exception is thrown is Player can not be put on the board.
	 */
	public MinMaxPlayer(String name, boolean champion, Board board, int row, int column) throws Exception {
		super(name, champion, board, row, column);
	}

	/**
	 * Constructor for the MinMaxPlayer object.
	 * @param name The Player's name.
	 * @param champion Indicates whether this Player should keep his own score or not.
	 * @param board Reference of Board object on which the Player is playing
	 * @param tileId The Player's initial position on the board.
	 * @exception Exception An exception is thrown is Player can not be put on the board.
	 */
	public MinMaxPlayer(String name, boolean champion, Board board, int tileId) throws Exception {
		super(name, champion, board, tileId);
	}

	/**
	 * Looks for supplies in any given direction starting from a given point in space.
	 * @param currentPos	Postion ID, from which to start searching.
	 * @param direction		The direction in which to move.
	 * @param board			The board in which we look for a supply.
	 * @return	int 4 if no supply in that direction, or the distance to the supply: [0, 1, 2, 3]
	 */
	int supplyInDirection(int currentPos, int direction, Board board) {
		// The start tile is checked first, so a supply on it gives 0. Distances run from 0 to 3,
		// and 4 means none was found or a wall came first.
		Position pos = new Position(Position.toRow(currentPos), Position.toCol(currentPos));
		for (int i = 0; i <= Const.viewDistance; i++) {
			if (board.hasSupply(pos.getId()))
				return i;
			// A wall ends the scan only after the current tile has been checked, so a supply on
			// the last reachable tile still counts.
			if (!board.isWalkable(pos.getId(), direction))
				break;
			pos = new Position(pos.getRow(), pos.getCol(), direction);
		}
		return Const.noView;
	}

	/**
	 * Looks for opponent in any given direction starting from a given point in space.
	 * @param currentPos	Postion ID, from which to start searching.
	 * @param direction		The direction in which to move.
	 * @param board			The board in which we look for the opponent.
	 * @return	int 4 if no opponent in that direction, or the distance to the opponent: [0, 1, 2, 3]
	 */
	int opponentInDirection(int currentPos, int direction, Board board) {
		Position pos = new Position(Position.toRow(currentPos), Position.toCol(currentPos));
		// The opponent's tile is read from the board passed in, so in the tree it is the simulated
		// position on that node's board.
		int[] opp = board.getOpponentMove(playerId);
		for (int i = 0; i <= Const.viewDistance; i++) {
			if (opp[Player.MOVE_TILE_ID] == pos.getId())
				return i;
			if (!board.isWalkable(pos.getId(), direction))
				break;
			pos = new Position(pos.getRow(), pos.getCol(), direction);
		}
		return Const.noView;
	}

	/**
	 * Heuristic evaluation of the state of the board, from the point of view of the this player.
	 * A close supply in the given direction adds to the evaluation and a close opponent
	 * subtracts from it. This is looked at from the current position and, with a smaller
	 * weight, once again from the position after the step in the given direction.
	 * @param currentPos	This player's current position
	 * @param direction		Evaluate the possibility of the state of the board if we would move in this given direction
	 * @param board			The Board object on which to evaluate the state
	 * @return double The heuristic evaluation for the state after the move. 
	 */
	double evaluate(int currentPos, int direction, Board board) {
		// next is not checked for walls here; callers only evaluate walkable directions.
		Position next = new Position(Position.toRow(currentPos), Position.toCol(currentPos), direction);
		int preOpDist = opponentInDirection(currentPos, direction, board);
		int preSupDist = supplyInDirection(currentPos, direction, board);
		int postOpDist = opponentInDirection(next.getId(), direction, board);
		int postSupDist = supplyInDirection(next.getId(), direction, board);
		// Distances are shifted by one, so a distance of 0 never divides by zero. The view before
		// the step weighs 0.65 and the view after it weighs 0.35. A supply 1 tile away before the
		// step gives 0.65 * 0.65 * 1/2 = 0.21125. An opponent on the start tile gives 0.65 * 1 *
		// 1/1 = 0.65.
		double ev_preSupply = preSupDist != Const.noView ? Const.preMoveFactor * (Const.supplyFactor * (1. / (preSupDist + 1))) : 0.;
		double ev_preOpponent = preOpDist != Const.noView ? Const.preMoveFactor * (Const.opponentFactor * (1. / (preOpDist + 1) )) : 0.;
		double ev_postSupply = postSupDist != Const.noView ? Const.postMoveFactor * (Const.supplyFactor * (1. / (postSupDist + 1))) : 0.;
		double ev_postOpponent = postOpDist != Const.noView ? Const.postMoveFactor * (Const.opponentFactor * (1. / (postOpDist + 1))) : 0.;
		return ev_preSupply - ev_preOpponent + ev_postSupply - ev_postOpponent;
	}

	/**
	 * Encapsulation of the Min-Max algorithm to be used on the tree. 
	 * @param node The node which to start the algorithm
	 * @return Node The chosen node from the tree
	 */
	Node chooseMinMaxMove(Node node) {
		// The root is a max node. maxValue records the best child as the root's path, and that
		// child's move is this player's next step.
		node.setNodeEvaluation(maxValue(node));
		return node.getPath();
	}

	/**
	 * Creates a tree of depth = 4 from the root point. 
	 * The root is the Board on which the game is played. 
	 * At this point the board is in the state before this Player makes his move.
	 * The utility function is the evaluation of the state of the board, after the Player moved to a given direction.  
	 * We start from the current Player's position and move to any possible direction, except the one he came from in his last move. 
	 * We simulate the Player's move and then the opponent's one, then the same for me again. 
	 * Then this is passed to the Min-Max algorithm and the result is the node that is in our interest.
	 * @param currentPos 	Current position of this Player.
	 * @return int array of size Player.MOVE_DATA_SIZE, [new_pos_id, new_pos_row, new_pos_col, direction]
	 */
	int[] getNextMove(int currentPos) {
		Node root = new Node(board);
		int[] opp = board.getOpponentMove(playerId);
		createMySubtree(currentPos, opp[Player.MOVE_TILE_ID], root, root.getNodeDepth() + 1);
		return chooseMinMaxMove(root).getNodeMove();
	}

	/**
	 * Actually makes a move based on what the min-max algorithm returned. 
	 * @param id The current position id.
	 * @return int array of size Player.MOVE_DATA_SIZE, [new_pos_id, new_pos_row, new_pos_col, direction]
	 */
	@Override
	int[] move(int id) {
		int[] ret = getNextMove(id);
		
		/* Updating magic */
		y = Position.toRow(ret[Player.MOVE_TILE_ID]); 
		x = Position.toCol(ret[Player.MOVE_TILE_ID]);
		int supplyFlag = 0, moveFlag = 1;
		if (champion && board.tryPickSupply(ret[Player.MOVE_TILE_ID]) != Const.noSupply) {
			score++;
			supplyFlag++;
		}
		dirCounter[ret[Player.MOVE_DICE]]++;
		board.updateMove(ret, playerId);
		
		int smin = Const.noView, omin = Const.noView;
		for (int d = DirRange.Begin; d < DirRange.End; d += DirRange.Step) {
			int s = supplyInDirection(ret[Player.MOVE_TILE_ID], d, board);
			int o = opponentInDirection(ret[Player.MOVE_TILE_ID], d, board);
			if (s < smin) 
				smin = s;
			if (o < omin)
				omin = o;
		}
		Integer[] p = { 
				ret[Player.MOVE_TILE_ID], ret[Player.MOVE_DICE],	/* Tile Id 	+ Dice & Direction */
				moveFlag, supplyFlag,							/* Move Flag + Supply Flag */
				dirCounter[Direction.UP], dirCounter[Direction.RIGHT], dirCounter[Direction.DOWN], dirCounter[Direction.LEFT],	/* Direction counters for each direction */
				smin, omin							
		};
		path.add(p);
				
		return ret;
	}
	
	/**
	 * Prints report of the last move.
	 */
	@Override
	void statistics() {
		if (!path.isEmpty()) {
			Integer[] last = path.get(path.size() - 1);
			String who = String.format("%12s", name);
			System.out.print(who + ": score[" + score + "]" + ", dice =" + last[1] + ", tileId =" + last[0] + " (" + Position.toRow(last[0]) + ", " + Position.toCol(last[0]) + ")");
			if (last[2] == 0) 
				System.out.println(" *Can not move.");
			else 
				if (last[3] != 0) System.out.println(" *Found a supply.");
				else System.out.println("");
			if (last[8] != Const.noView) {
				System.out.println("              supply   =" + last[8]);
			} else {
				System.out.println("              supply   = blind");
			}
			if (last[9] != Const.noView) {
				System.out.println("              opponent =" + last[9]);
			} else {
				System.out.println("              opponent = blind");
			}
		}
	}

	/**
	 * Calculates the prior direction, where the Player came from on his previous move.
	 * If he has not yet made a previous move, than 8(not a direction) is returned.
	 * More or less this is needed to force non-repetition of visited cells on the same path. 
	 * Means no versions of e.g.:
	 * 			1 1 1
	 * 			1   1
	 * 			1 1 1
	 * @param parent The parent of the examined node
	 * @return int The prior direction 1, 3, 5, or 7, or 8 if there is none.
	 */
	private int prevDirection(Node parent) {
		// Levels alternate between the two players, so the grandparent holds this same mover's
		// previous step. Nodes directly below the root have no such step and get 8.
		if (parent != null && parent.getParent() != null)
			return parent.getParent().getNodeMove()[Player.MOVE_DICE];
		else 
			return Direction.NONE;
	}

	/**
	 * Simple game simulation of a Player's single Move on a give Board object.
	 * @param board The Board object on which to make the move
	 * @param currentPos The current position of the moving Player in the board.
	 * @param dir	The direction that was chosen, to which to take a step.
	 * @param champion	'True' if the move is made by this Player, 'False' if by the opponent.
	 * @return int[] The move data of the new position that resulted after the move.
	 */
	private int[] dryMove(Board board, int currentPos, int dir, boolean champion) {
		int[] ret = new int[Player.MOVE_DATA_SIZE];
		Position p = new Position(Position.toRow(currentPos), Position.toCol(currentPos), dir);
		ret[Player.MOVE_TILE_ID] = p.getId();
		ret[Player.MOVE_ROW] = p.getRow();
		ret[Player.MOVE_COLUMN] = p.getCol();
		ret[Player.MOVE_DICE] = dir;
		// Only the board passed in is changed. In the tree this is the node's own board, not the
		// game board held by the player.
		board.updateMove(ret, champion ? playerId : board.getOpponentId(playerId));
		return ret;
	}

	/**
	 * Creates a sub-tree of Player's future moves, 4 levels deep, on each level, randomly visit each possible Player's direction to move to. 
	 * On each level, we simulate either the Player or the opponent's move.
	 * @param currentPos	Current Player's position on the game.
	 * @param oppCurrentPos Opponent Player's position on the game.
	 * @param parent		The parent of the current node to be created. 
	 * @param depth			The level of the node to be created. 
	 */
	private void createMySubtree(int currentPos, int oppCurrentPos, Node parent, int depth) {
		// Directions are shuffled, so children are added in random order. Since maxValue and
		// minValue compare strictly, equal evaluations are decided by that order.
		ShuffledRange dirs = new ShuffledRange(DirRange.Begin, DirRange.End, DirRange.Step);
		int dir = dirs.get();
		while (dir != Const.EOR) {
			// Stepping straight back in the direction opposite to this mover's previous step is
			// skipped.
			if (dir != Direction.opposite(prevDirection(parent)))
				if (parent.getNodeBoard().isWalkable(currentPos, dir)) {
					// Each child builds its own Board from the parent's, and only that one
					// receives the simulated move, so siblings start from the same state.
					Board nodeBoard = new Board(parent.getNodeBoard());
					// This evaluation runs before dryMove, so the scan sees the board with this
					// player not yet moved.
					double eval = evaluate(currentPos, dir, nodeBoard);
					int[] nodeMove = dryMove(nodeBoard, currentPos, dir, true);

					Node child = new Node(parent, depth, nodeMove, nodeBoard, eval);
					parent.addChild(child);
					
					// Only walkable steps create nodes. If none is walkable, the parent stays a
					// leaf with children null.
					createOppSubtree(nodeMove[Player.MOVE_TILE_ID], oppCurrentPos, child, depth + 1);
				}
			dir = dirs.get();
		}
	}

	/**
	 * Creates a sub-tree of Opponent's future moves, 4 levels deep, on each level, randomly visit each possible Player's direction to move from his position. 
	 * On each level, we simulate either this Player or the opponent's move and call him to decide about what possible moves to explore.
	 * @param currentPos	Current Player's position on the game.
	 * @param oppCurrentPos Opponent Player's position on the game.
	 * @param parent		The parent of the current node to be created. 
	 * @param depth			The level of the node to be created. 
	 */
	private void createOppSubtree(int currentPos, int oppCurrentPos, Node parent, int depth) {
		ShuffledRange dirs = new ShuffledRange(DirRange.Begin, DirRange.End, DirRange.Step);
		int dir = dirs.get();
		while (dir != Const.EOR) {
			if (dir != Direction.opposite(prevDirection(parent)))
				if (parent.getNodeBoard().isWalkable(oppCurrentPos, dir)) {
					Board nodeBoard = new Board(parent.getNodeBoard());
					// The opponent is moved before evaluating, so the evaluation below sees its
					// reply.
					int[] nodeMove = dryMove(nodeBoard, oppCurrentPos, dir, false);
					// Stepping back from the parent's tile gives this player's tile before the
					// parent's move. Evaluate then scores that move again, in its own direction,
					// on the board after the opponent's reply.
					Position init = new Position(parent.getNodeMove()[Player.MOVE_ROW], parent.getNodeMove()[Player.MOVE_COLUMN],
												Direction.opposite(parent.getNodeMove()[Player.MOVE_DICE]));
					double eval = evaluate(init.getId(), parent.getNodeMove()[Player.MOVE_DICE], nodeBoard);
												
					Node child = new Node(parent, depth, nodeMove, nodeBoard, eval);
					parent.addChild(child);
										
					// Depth starts at 1 below the root, so recursion stops after the opponent's
					// level at depth 4. Depths 1 and 3 hold this player's moves, and depths 2 and
					// 4 the opponent's.
					if (depth < Const.minimaxTreeDepth)
						createMySubtree(currentPos, nodeMove[Player.MOVE_TILE_ID], child, depth + 1);
				} 
			dir = dirs.get();
		}
	}

	/**
	 * The Max-Value function of the Min-Max algorithm
	 * @param node	The current node that we should look at
	 * @return The max evaluation among the node's children.
	 */
	private double maxValue(Node node) {
		// A null children list marks a leaf, which keeps the evaluation stored when it was
		// created.
		if (node.getChildren() == null)
			return node.getNodeEvaluation();
		double M = Double.NEGATIVE_INFINITY;
		for (Node n : node.getChildren()) {
			// Each child's stored evaluation is replaced by its backed-up value.
			n.setNodeEvaluation(minValue(n));
			if (M < n.getNodeEvaluation()) {
				M = n.getNodeEvaluation();
				node.setPath(n);
			}
		}
		return M;
	}

	/**
	 * The Min-Value function of the Min-Max algorithm
	 * @param node	The current node that we should look at
	 * @return The min evaluation among the node's children.
	 */
	private double minValue(Node node) {
		if (node.getChildren() == null)
			return node.getNodeEvaluation();
		// Mirror of maxValue: path records the child with the lowest backed-up value, and the
		// first one wins on ties.
		double m = Double.POSITIVE_INFINITY;
		for (Node n : node.getChildren()) {
			n.setNodeEvaluation(maxValue(n));
			if (m > n.getNodeEvaluation()) {
				m = n.getNodeEvaluation();
				node.setPath(n);
			}
		}
		return m;
	}
}
