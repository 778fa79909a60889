package host.labyrinth;

/**
 * This is a Player Class for a tactical player 
 * who is aware of the location of the opponent player in the board
 * and may decide where he is going to move to based on his tactics
 * at any given moment.
 */
class HeuristicPlayer extends Player
{
	/**
	 * Constructor for the HeuristicPlayer object.
	 * @param name The Player's name.
	 * @param champion Indicates whether this Player should keep his own score or not.
	 * @param board Reference of Board object on which the Player is playing
	 * @param row The Player's initial position row on the board.
	 * @param column The Player's initial position column on the board.
	 * @exception Exception An exception is thrown is Player can not be put on the board.
	 */
	public HeuristicPlayer(String name, boolean champion, Board board, int row, int column) throws Exception {
		super(name, champion, board, row, column);
	}
		
	/**
	 * Constructor for the HeuristicPlayer object.
	 * @param name The Player's name.
	 * @param champion Indicates whether this Player should keep his own score or not.
	 * @param board Reference of Board object on which the Player is playing
	 * @param tileId The Player's initial position on the board.
	 * @exception Exception An exception is thrown is Player can not be put on the board.
	 */
	public HeuristicPlayer(String name, boolean champion, Board board, int tileId) throws Exception {
		super(name, champion, board, tileId);
	}

	/**
	 * Looks for supplies in any given direction starting from a given point in space.
	 * @param currentPos	Postion ID, from which to start searching.
	 * @param direction		The direction in which to move.
	 * @return	int -1 if no supply in that direction, or the distance to the supply: [1, 2, 3]
	 */
	int supplyInDirection(int currentPos, int direction) {
		// The scan starts one tile away and never checks currentPos itself. It returns 1, 2 or 3,
		// or -1 when a wall comes first or nothing is found within three steps.
		Position pos = new Position(Position.toRow(currentPos), Position.toCol(currentPos));
		// The wall test runs before each step, so the scan stops at the first tile that can't be
		// left in this direction.
		for (int i = 0; board.isWalkable(pos.getId(), direction) && i < Const.viewDistance; i++) {
			pos = new Position(pos.getRow(), pos.getCol(), direction);
			if (board.hasSupply(pos.getId()))
				return i + 1;
		}
		return -1;
	}
	
	/**
	 * Looks for opponent in any given direction starting from a given point in space.
	 * @param currentPos	Postion ID, from which to start searching.
	 * @param direction		The direction in which to move.
	 * @return	int -1 if no opponent in that direction, or the distance to the opponent: [1, 2, 3]
	 */
	int opponentInDirection(int currentPos, int direction) {
		Position pos = new Position(Position.toRow(currentPos), Position.toCol(currentPos));
		// Only the opponent's last recorded tile is compared, and it is read once before the scan.
		int[] opp = board.getOpponentMove(playerId);
		for (int i = 0; board.isWalkable(pos.getId(), direction) && i < Const.viewDistance; i++) {
			pos = new Position(pos.getRow(), pos.getCol(), direction);
			if (opp[Player.MOVE_TILE_ID] == pos.getId())
				return i + 1;
		}
		return -1;
	}

	/**
	 * Heuristic evaluation of the state of the board, from the point of view of the this player.
	 * The evaluation rewards a close supply in the given direction and
	 * penalizes a close opponent in the same direction; the closer each of them is,
	 * the larger its weight.
	 * @param currentPos	This player's current position
	 * @param direction		Evaluate the possibility of the state of the board if we would move in this given direction
	 * @return double The heuristic evaluation for the current state, if this player makes a move in the given direction. 
	 */
	double evaluate(int currentPos, int direction) {
		int opDist = this.opponentInDirection(currentPos, direction);
		int supDist = this.supplyInDirection(currentPos, direction);
		// "Not seen" (-1) becomes 0, so the weighting below can treat 0 as no contribution.
		opDist = (opDist == -1 ? 0 : opDist);
		supDist = (supDist == -1 ? 0 : supDist);
		// Closer items weigh more, and an opponent weighs more than a supply at the same distance.
		// A supply at 2 and an opponent at 1 give 0.65/2 - 1/1 = -0.675. The result is 0 only when
		// neither is seen, because 0.65/s never equals 1/o for s and o in 1..3.
		double ev_supply = supDist != 0 ? (1. / supDist) * Const.supplyFactor : 0.;
		double ev_opponent = opDist != 0 ? (1. / opDist) * Const.opponentFactor : 0.;
		return ev_supply - ev_opponent;
	}

	/**
	 * Calculates the next move based on the current situation. 
	 * Each walkable direction is evaluated heuristically and the direction with the
	 * highest evaluation is chosen. If no direction gives any information,
	 * a random walkable direction is chosen instead.
	 * @param currentPos	This player's current position
	 * @return int array of size Player.MOVE_DATA_SIZE, [new_pos_id, new_pos_row, new_pos_col, direction]
	 */
	int[] getNextMove(int currentPos) {
		Range dirs = new Range(DirRange.Begin, DirRange.End, DirRange.Step);
		int N = dirs.size();
		double[] eval = new double[N];
		int[] eval_dir = new int[N];
		int i = 0;
		int dir = dirs.get();
		while (dir != Const.EOR) {
			if (board.isWalkable(currentPos, dir))
				eval[i] = evaluate(currentPos, dir);
			else
				eval[i] = Double.NEGATIVE_INFINITY;
			// eval_dir keeps the direction for each slot, so the winning index can be mapped back
			// to a direction.
			eval_dir[i] = dir;
			dir = dirs.get(); i++;
		}
		
		int dir1;	
		// If every open direction scored 0 and the rest are walls, nothing is preferred. A
		// shuffled walkable direction is taken instead of always the first one.
		if (isUnevaluated(eval, N)) {
			ShuffledRange r = new ShuffledRange(DirRange.Begin, DirRange.End, DirRange.Step);
			do {
				dir1 = r.get();
			} while (!board.isWalkable(currentPos, dir1));
		} else {
			// Ties go to the earliest direction in Range order, because directionOfMax compares
			// strictly.
			dir1 = directionOfMax(eval, eval_dir, N);
		}		
		Position new_pos = new Position(Position.toRow(currentPos), Position.toCol(currentPos), dir1);
		int[] ret = { new_pos.getId(), new_pos.getRow(), new_pos.getCol(), dir1 };
		return ret;
	}
	
	/**
	 * Makes a move based on the current situation. 
	 * The direction is chosen by getNextMove; afterwards the player's state,
	 * score and path are updated, including the closest supply and opponent
	 * distances seen from the new position.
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
		// Only a champion picks supplies and scores. The pick happens before updateMove records
		// the new tile.
		if (champion && board.tryPickSupply(ret[Player.MOVE_TILE_ID]) != Const.noSupply) {
			score++;
			supplyFlag++;
		}
		dirCounter[ret[Player.MOVE_DICE]]++;
		board.updateMove(ret, playerId);
		
		// 8 is above any distance the scans return, so it marks "nothing seen". It becomes -1 in
		// the path record, which statistics prints as blind.
		int smin = 8, omin = 8;
		// The scan runs from the new tile, after the move has been recorded on the board.
		for (int d = DirRange.Begin; d < DirRange.End; d += DirRange.Step) {
			int s = supplyInDirection(ret[Player.MOVE_TILE_ID], d);
			int o = opponentInDirection(ret[Player.MOVE_TILE_ID], d);
			if (s >= 0 && s < smin) 
				smin = s;
			if (o >= 0 && o < omin)
				omin = o;
		}
		Integer[] p = { 
				ret[Player.MOVE_TILE_ID], ret[Player.MOVE_DICE],	/* Tile Id 	+ Dice & Direction */
				moveFlag, supplyFlag,							/* Move Flag + Supply Flag */
				dirCounter[Direction.UP], dirCounter[Direction.RIGHT], dirCounter[Direction.DOWN], dirCounter[Direction.LEFT],	/* Direction counters for each direction */
				smin != 8 ? smin : -1, omin != 8 ? omin : -1							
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
			if (last[8] != -1) {
				System.out.println("              supply   =" + last[8]);
			} else {
				System.out.println("              supply   = blind");
			}
			if (last[9] != -1) {
				System.out.println("              opponent =" + last[9]);
			} else {
				System.out.println("              opponent = blind");
			}
		}
	}

	/**
	 * Returns the direction of the first occurrence of the maximum evaluation.
	 * @param eval double[] Array of evaluation
	 * @param eval_dir int[] Array of directions
	 * @param N int Number of elements in the array
	 * @return int The element in eval_dir that corresponds to the maximum evaluation
	 */
	private int directionOfMax(double[] eval, int[] eval_dir, int N) {
		// With a start at negative infinity and a strict comparison, the first maximum wins. If
		// every entry is negative infinity the index stays 0, but getNextMove only calls this
		// after isUnevaluated returned false.
		double M = Double.NEGATIVE_INFINITY; int M_idx = 0;
		for (int i = 0; i < N; i++) {
			if (eval[i] > M) {
				M = eval[i];
				M_idx = i;
			}
		}
		return eval_dir[M_idx];
	} 

	
	/**
	 * Checks if array contains all evaluation that can be considered as unevaluated,
	 * where it needs to pick a direction blindly
	 * @param eval Array of evaluations
	 * @param N Number of elements in the array
	 * @return boolean  'True' if the calculated evaluation are all unevaluated, 'False' otherwise.  
	 */
	private boolean isUnevaluated(double[] eval, int N) {
		for (int i = 0; i < N; i++) {
			double ev = eval[i];
			// Zero means neither a supply nor the opponent was within reach; negative infinity
			// means a wall.
			if (ev != 0. && ev != Double.NEGATIVE_INFINITY)
				return false;
		}
		return true;
	}
}
