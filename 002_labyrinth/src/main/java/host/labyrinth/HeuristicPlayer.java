/*
 * A player that chooses each step by scoring the four directions (1, 3, 5, 7) by how near a supply
 * and an opponent lie within three walkable tiles. getNextMove scores each direction through
 * evaluate, which combines supplyInDirection and opponentInDirection, and falls back to a random
 * walkable direction when nothing scores. move applies the chosen tile, lets a champion try to
 * pick a supply, reports the move to the board and appends a record to path, which statistics
 * later prints.
 */
package host.labyrinth;

class HeuristicPlayer extends Player {
	public HeuristicPlayer(String name, boolean champion, Board board, int row, int column) {
		super(name, champion, board, row, column);
	}
	public HeuristicPlayer(String name, boolean champion, Board board, int tileId) {
		super(name, champion, board, tileId);
	}
	
	int supplyInDirection(int currentPos, int direction) {
		Position pos = new Position(Position.toRow(currentPos), Position.toCol(currentPos));
		
		// Walks at most three steps while the next step is walkable and returns the step count (1
		// to 3) of the first supply found, or -1 if a wall comes first or no supply is within
		// reach; a supply two tiles away gives 2.
		for(int i = 0; board.isWalkable(pos.getId(), direction) && i < 3; ++i) {
			pos = new Position(Position.toRow(pos.getId()), Position.toCol(pos.getId()), direction);
			if (board.hasSupply(pos.getId()))
				return i + 1;
		}
		return -1;
	}
	
	int opponentInDirection(int currentPos, int direction) {
		Position pos = new Position(Position.toRow(currentPos), Position.toCol(currentPos));
		int[][] opps = board.getOpponentMoves(playerId);
		
		for(int i = 0; board.isWalkable(pos.getId(), direction) && i < 3; ++i) {
			pos = new Position(Position.toRow(pos.getId()), Position.toCol(pos.getId()), direction);
			for(int o = 0; o < opps.length; ++o) {
				// Only the first entry of each opponent row is compared with the tile id.
				if(opps[o][0] == pos.getId()) {
					return i + 1;
				}
			}
		}
		return -1;
	}
	
	double evaluate(int currentPos, int direction) {
		int opDist  = opponentInDirection(currentPos, direction);
		int supDist = supplyInDirection(currentPos, direction);
		
		opDist  = (opDist  == -1) ? 0 : opDist;
		supDist = (supDist == -1) ? 0 : supDist;
		
		// A nearer target scores higher. With a supply at 2 and an opponent at 1 the result is
		// 0.65 * 0.5 - 1.0 = -0.675, so an adjacent opponent outweighs any supply, whose score is
		// at most 0.65.
		double supScore = (supDist != 0) ? (0.65 * (1.0 / supDist)) : 0.0;
		double opScore = (opDist != 0) ? (1.0 * (1.0 / opDist)) : 0.0;
		
		return supScore - opScore;
	}
	
	int getNextMove(int currentPos) {
		Range dirs = new Range(1, 8, 2);
		
		int N = dirs.size();
		double[] eval = new double[N];
		int[]    eval_dir = new int[N];
		int i = 0;
		int dir = dirs.get();
		
		while(dir != -1) {
			if(board.isWalkable(currentPos, dir)) {
				eval[i] = evaluate(currentPos, dir);
			} else {
				// Negative infinity keeps blocked directions from ever winning the maximum.
				eval[i] = Double.NEGATIVE_INFINITY;
			}
			eval_dir[i] = dir;
			
			dir = dirs.get();
			++i;
		}
		
		// Every score being 0 or negative infinity means nothing was seen in any walkable
		// direction.
		if(isUnevaluated(eval, N)) {
			// nothing useful in sight: pick a random walkable direction
			ShuffledRange r = new ShuffledRange(1, 8, 2);
			do {
				dir = r.get();
			} while(!board.isWalkable(currentPos, dir));
		} else {
			dir = directionOfMax(eval, eval_dir, N);
		}
		
		Position new_pos = new Position(Position.toRow(currentPos), Position.toCol(currentPos), dir);
		return new_pos.getId();
	}
	
	@Override
	int[] move(int id) {
		int[] ret = new int[4];
		ret[0] = getNextMove(id);
		ret[1] = y = Position.toRow(ret[0]);
		ret[2] = x = Position.toCol(ret[0]);
		int supplyFlag = 0;
		int moveFlag = 1;
		
		/* must be a champion to be able to pick a supply */
		if(champion && (ret[3] = board.tryPickSupply(ret[0])) != -1) {
			score++;
			supplyFlag++;
		}
		
		int dir = Direction.get(id, ret[0]);
		dirCounter[dir]++;
		board.updateMove(ret, playerId);
		
		// 8 is above any reachable distance (at most 3), so a minimum still at 8 means nothing was
		// seen and is stored as -1.
		int smin = 8;
		int omin = 8;
		for(int d = 1; d < 8; d += 2) {
			int s = supplyInDirection(ret[0], d);
			int o = opponentInDirection(ret[0], d);
			if(s >= 0 && s < smin)
				smin = s;
			if(o >= 0 && o < omin)
				omin = o;
		}
		
		// Record layout read by statistics: tile, direction, move flag, supply flag, counters for
		// 1, 3, 5 and 7, supply distance, opponent distance.
		Integer[] p = {ret[0], dir, moveFlag, supplyFlag,
				dirCounter[1], dirCounter[3], dirCounter[5], dirCounter[7],
				(smin != 8) ? smin : -1, (omin != 8) ? omin : -1};
		path.add(p);
		
		return ret;
	}

	@Override
	void statistics() {
		if(!path.isEmpty()) {
			Integer[] last = path.get(path.size() - 1);
			String who = String.format("%12s", name);
			// The value printed as dice is the stored move direction, last[1].
			System.out.print(who + ": score[" + score + "], " + "dice =" + last[1] + ", tileId =" + last[0] + " (" +
					Position.toRow(last[0]) + ", " + Position.toCol(last[0]) + ")");
			
			if(last[2] == 0)
				System.out.println(" *Can not move.");
			else if(last[3] != 0)
				System.out.println(" *Found a supply.");
			else System.out.println("");
			
			if(last[8] != -1)
				System.out.println("            supply distance   =" + last[8]);
			else System.out.println("            supply distance   = blind");
			
			if(last[9] != -1)
				System.out.println("            opponent distance =" + last[9]);
			else System.out.println("            opponent distance = blind");
		}
	}

	@Override
	void final_statistics() {
		String who = String.format("%12s", name);
		System.out.println();
		System.out.println(who + ": score[" + score + "]");
		System.out.println("    Moves up: " + dirCounter[1]);
		System.out.println(" Moves right: " + dirCounter[3]);
		System.out.println("  Moves down: " + dirCounter[5]);
		System.out.println("  Moves left: " + dirCounter[7]);
	}
	
	private int directionOfMax(double[] eval, int[] eval_dir, int N) {
		double M = Double.NEGATIVE_INFINITY;
		int M_idx = 0;
		for(int i = 0; i < N; i++) {
			// Strict comparison keeps the earliest direction on ties.
			if(eval[i] > M) {
				M = eval[i];
				M_idx = i;
			}
		}
		return eval_dir[M_idx];
	}
	
	private boolean isUnevaluated(double[] eval, int N) {
		for(int i = 0; i < N; i++)
			if(eval[i] != 0.0 && eval[i] != Double.NEGATIVE_INFINITY)
				return false;
		return true;
	}
}
