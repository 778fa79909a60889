package host.labyrinth;

import java.util.ArrayList;
import java.util.function.IntFunction;

/**
 * Tiles are stored row-major by Position ids, which read Session.boardSize rather than N, so both
 * must hold the same size.
 */
class Board {

	// -= Constructors =-

	Board() {
		N=0; S=0; W=0;
		tiles=null; supplies=null; 
		walls = new ArrayList<Edge>();
	}

	/**
	 * The asserts only run with -ea. They require an odd n and leave at least two tiles free of
	 * supplies, so both players' start tiles can stay empty.
	 */
	Board(int n, int s) {
		assert (n % 2 != 0):"Board's size has to be an odd number.";
		assert (s <= n*n-2):"At least 2 tiles has to be without supplies."; 
		// (DEBUG) Start DEBUG
		Session.boardSize = n;
		// (DEBUG) End DEBUG
		N=n; S=s; W=0;
		tiles = new Tile[n*n];
		supplies = new Supply[s];
		walls = new ArrayList<Edge>();
	}

	/**
	 * Copies the arrays but not the tiles or supplies in them, and shares the same walls list.
	 */
	Board(Board b) {
		N=b.N; S=b.S; W=b.W;
		tiles=b.tiles.clone(); supplies=b.supplies.clone();
		walls=b.walls;
	}


	// -= Public Protocol =-

	// Creates all tiles and supplies for the board. 
	// 1. There can be no more than 2 walls per tile in the board. 
	// 2. A player can not pass through a wall.
	void createBoard(int theseusTile, int minotaurTile) {
		createTiles();
		createSupplies(theseusTile, minotaurTile);
	}

	// Returns a printable representation of the board.
	String[][] getStringRepresentation(int theseusTile, int minotaurTile) {
		// Each tile row r uses frame rows 2r to 2r+2, so neighbouring rows share a border row; N=3
		// gives 7 rows. Row r+1 is drawn later and overwrites that shared row with its DOWN walls.
		String[][] frame=new String[2*N+1][N]; 
		for(int row=0; row < N; row++) {
			int col;
			for(col=0; col < N-1; col++) {
				renderTile(frame, row, col, theseusTile, minotaurTile);
			}
			// The last column adds the closing "+" and right wall, so its strings are 5 chars wide
			// against 4.
			renderSentinelTile(frame, row, col, theseusTile, minotaurTile);
		}
		return frame;
	}

	// Prints a string representation of the board.
	void printBoard(String[][] sBoard) {
		// Printed from the last frame row down, so row N-1 appears at the top.
		for (int i=sBoard.length-1; i >= 0; i--) {
			for (String it: sBoard[i]) {
				System.out.print(it);
			}
			System.out.println();
		}
	}

	// Returns if a player can reach a tile.
	boolean isWalkable(int tileId, int direction) {
		// Tile 0 gets no DOWN wall, so this case is what stops a move off the bottom of the board.
		if (!tiles[tileId].hasWall(direction) &&
				!(tileId == 0 && direction == Direction.DOWN))
		    return true;
		return false;
	}
	
	boolean isWalkable(int row, int col, int direction) {
		if (!tiles[Position.toID(row, col)].hasWall(direction) &&
				!(Position.toID(row, col) == 0 && direction == Direction.DOWN))
		    return true;
		return false;
	}
	
	// Marks the supply of a tile as inaccessible and returns its id.
	int tryPickSupply(int tileId) {
		// hasSupply gives the supply id, or Const.noSupply if the tile has none.
		int supplyId = tiles[tileId].hasSupply(supplies);
		if (supplyId != Const.noSupply)
		    tiles[tileId].pickSupply(supplies, supplyId);
		return supplyId;
	}
	
	// Returns a random direction (1, 3, 5 or 7).
	int dice() {
		// Each of UP, RIGHT, DOWN and LEFT comes up with equal chance.
		ShuffledRange d = new ShuffledRange(1, 8, 2);
		return d.get();
	}


	//  -= Getters/Setters =-

	int size() { return N; }
	int getN() { return N; }
	int getS() { return S; }
	int getW() { return W; }
	Tile[] getTiles() { return tiles; }
	Supply[] getSupplies() { return supplies; }
	ArrayList<Edge> getWalls() { return walls; }

	void setN(int n) { this.N = n; }
	void setS(int s) { this.S = s; }
	void setW(int w) { this.W = w; }
	void setTiles(Tile[] tiles) { this.tiles = tiles; }
	void setSupplies(Supply[] supplies) { this.supplies = supplies; }
	void setWalls(ArrayList<Edge> walls) { this.walls = walls; }


	// -= Private Protocol =-

	// Returns if a tile is a left sentinel.
	private boolean isLeftSentinel(int tileId) {
		if (Position.toCol(tileId) == 0)
			return true;
		return false;
	}
	
	// Returns if a tile is a right sentinel.
	private boolean isRightSentinel(int tileId) {
		if (Position.toCol(tileId) == N-1)
			return true;
		return false;
	}
	
	// Returns if a tile is a upper sentinel.
	private boolean isUpSentinel(int tileId) {
		if (Position.toRow(tileId) == N-1)
			return true;
		return false;
	}

	// Returns if a tile is a down sentinel.
	private boolean isDownSentinel(int tileId) {
		if (Position.toRow(tileId) == 0)
			return true;
		return false;
	}

	// Creates the basic walls of each tile (outer + few walls inside).
	private void createTiles() {
		int wallCount = createBasicTileWalls();
		wallCount += createInnerWalls();
		// W counts each wall once: 4N-1 outer walls (N=3 gives 11), plus one per inner wall, even
		// though an inner wall is set on two tiles.
		W = wallCount;
	}

	// Creates all supplies and assigns them to a tile.
	private void createSupplies(int theseusTile, int minotaurTile) {
		// Tiles are drawn without repeats, so no two supplies share a tile and neither player tile
		// gets one. Supply ids run from 0 to S-1.
		ShuffledRange rand = new ShuffledRange(0, N*N);
		for (int i=0; i<supplies.length;) {
			int tileId;
			do {
				tileId = rand.get();
			} while (tileId == theseusTile || tileId == minotaurTile);
			supplies[i] = new Supply(i++, tileId);
		}
	}

	// Returns if a future wall would create a closed room.
	// NOTE: (slow, but does the job)
	private boolean isRoomCreator(int tileId, int direction) {
		// Copy all edges
		ArrayList<Edge> w=new ArrayList<Edge>();
		// Works on copies because attached edges are removed from the list.
		for (Edge it: this.walls) w.add(new Edge(it));
		// Iterate all edges
		Graph g = new Graph(new Edge(tileId, direction));
		int size;
		// The graph starts from the candidate wall. One pass can miss walls that only touch edges
		// attached later in that pass, so passes repeat until a pass adds nothing.
		do {
			size = w.size();
			for (int i=0,S=w.size(); i<S; i++) {
				if (g.attach(w.get(i))) {
					// Step back after a removal so the next element is not skipped.
					w.remove(i--); S--;
				}
			}
			// Repeat until no more walls can be attached
		} while (size != w.size());
		// A corner reached twice means the walls linked to the candidate close a loop around a
		// room.
		for (Edge it: this.walls) {
			if (g.count(it.getV1()) > 1 || g.count(it.getV2()) > 1)
				return true;
		}
		return false;
	}

	// Returns true if a wall can be created in this direction from the tile.
	private boolean isWallableDir(int tileId, int direction) {
		// X ==> X(X)X
		//		  X
		if (!isWalkable(tileId, direction)) 
			return false;
		// Border sides already have walls and tile 0's DOWN is refused above, so the neighbour
		// lookups below stay on the board.
		switch (direction) {
			// X(X)X ==> X(XXX)X
			//			   X
			case Direction.DOWN:
				if (tiles[downTileId.apply(tileId)].hasWalls() >= Const.maxTileWalls)
					return false;
				break;	
			// X(X)(X ==> X(X)XXX
			//	         X
			case Direction.RIGHT:
				if (tiles[rightTileId.apply(tileId)].hasWalls() >= Const.maxTileWalls)
					return false;
				break;	
			//		 X
			// X(X)X ==> X(X)XXX
			//		 X
			case Direction.UP:
				if (tiles[upTileId.apply(tileId)].hasWalls() >= Const.maxTileWalls)
					return false;
				break;
			// X)X)X ==> XXX(X)X  
			//	         X
			case Direction.LEFT:
				if (tiles[leftTileId.apply(tileId)].hasWalls() >= Const.maxTileWalls)
					return false;
				break;
		}
		// Refuse walls that would create a room if it's guarded
		if (Session.loopGuard && isRoomCreator(tileId, direction))
		    return false;		
		return true;
	}
	
	// Returns true if a wall can be created in this tile.
	private boolean isWallable(int tileId) {
		// createInnerWalls passes -1 here when its range runs out and a reshuffle starts.
		if (tileId == Const.noTileId) return false;
		// A tile can have no more than maxTileWalls
		if (tiles[tileId].hasWalls() >= Const.maxTileWalls)
			return false;
		// Check if tile can grow a wall
		Range dirs = new Range(1,8,2);
		// Fixed order UP, RIGHT, DOWN, LEFT; one wallable direction is enough.
		for (int dir = dirs.get(); dir != Const.EOR; dir = dirs.get()) {
			if (isWallableDir(tileId, dir))
				return true;
		}
		return false;
	}

	// Creates the outer walls of each tile.
	private int createBasicTileWalls() {
		int wallCount = 0;
		int upTile, downTile, leftTile, rightTile;
		for (int i=0; i<tiles.length; i++) {
			// The bottom edge gets a DOWN wall everywhere except tile 0, which stays open.
			upTile = isUpSentinel(i) ? 1:0;
			downTile = isDownSentinel(i) && (i != 0)?1:0;
			leftTile = isLeftSentinel(i)?1:0;
			rightTile = isRightSentinel(i)?1:0;
			wallCount += upTile + downTile + leftTile + rightTile;
			tiles[i] = new Tile(i, upTile != 0, downTile != 0, leftTile != 0, rightTile != 0);
			// Append edge for graphing
			if (Session.loopGuard) {
				if (upTile != 0)
					walls.add(new Edge(i, Direction.UP));
				if (downTile != 0)
					walls.add(new Edge(i, Direction.DOWN));
				if (leftTile != 0)
					walls.add(new Edge(i, Direction.LEFT));
				if (rightTile != 0)
					walls.add(new Edge(i, Direction.RIGHT));
			}
		}
		return wallCount;
	}

	// Creates an inner wall for a tile.
	private void createInnerWall(int tileId) {
		// A random direction order keeps inner walls from favouring one side.
		ShuffledRange randDirections = new ShuffledRange(1, 8, 2);
		int dir;
		do {
			dir = randDirections.get();
		}
		// NOTE: The tile was checked to be wallable, so dir
		// never reaches Const.EOR in this iteration.
		while (!isWallableDir(tileId, dir));
		// Create wall for tile
		Position neighbor = new Position(Position.toRow(tileId), Position.toCol(tileId), dir);
		// The wall is set on both tiles so each sees it in isWalkable and rendering, but it is
		// recorded as one edge.
		tiles[tileId].setWall(dir);
		// Create wall for neighbor tile
		tiles[neighbor.getId()].setWall(Direction.opposite(dir));
		// Append edge for graphing
		if (Session.loopGuard)
			walls.add(new Edge(tileId, dir));
	}

	// Creates all inners walls.
	private int createInnerWalls() {
		ShuffledRange randTiles = new ShuffledRange(0, N*N); 
		// This walls counter shadows the field; createInnerWall still appends to the field.
		int tileId, walls=0, shuffleMark=0;
		while (true) {
			// Visits the tiles in random order; stops at the end of
			// the range unless a reshuffle is due.
			if ((tileId = randTiles.get()) == -1) {
				if (walls == shuffleMark)
					return walls;
				randTiles = new ShuffledRange(0, N*N);
				shuffleMark = walls;
			}
			// tileId is -1 right after a reshuffle; isWallable rejects it.
			if (isWallable(tileId)) {
				walls++;
				createInnerWall(tileId);
			}
		}
	}	

	// Returns the body string of a tile.
	private String getTileBody(int row, int col, int theseusTile, int minotaurTile) {
		int tileId=Position.toID(row, col);
		boolean T=(tileId == theseusTile);
		boolean M=(tileId == minotaurTile);
		// Every body is 3 chars wide; supply id 0 is shown as s01.
		int S=tiles[tileId].hasSupply(supplies);
		// Theseus's marker hides any supply on his tile.
		if (T && !M)
			return " T ";
		else if (T && M)
			return "T+M";
		else if (M) {
			if (S == Const.noSupply)      // M of Minotaur
				return " M ";
			else                          // s of supply
				return "M+s"; 
		} else if (S != Const.noSupply)
			return String.format("s%02d", S+1);
		else 
			return "   ";
	}

	// Renders a tile.
	private void renderTile(String[][] frame, int row, int col, 
			int theseusTile, int minotaurTile) {
		// Tile row r has its body on frame row 2r+1, so row 2 uses frame rows 4, 5 and 6.
		IntFunction<Integer> toframe = r -> 2*r + 1;
		int tileId=Position.toID(row, col);
		frame[toframe.apply(row)+1][col] = (tiles[tileId].hasWall(Direction.UP))?
		    "+---":
		    "+   ";
		// No right wall is drawn here; the next tile's LEFT wall, set on both tiles, draws it.
		frame[toframe.apply(row)][col] = (tiles[tileId].hasWall(Direction.LEFT))?
		    "|"+getTileBody(row, col, theseusTile, minotaurTile):
		    " "+getTileBody(row, col, theseusTile, minotaurTile);
		frame[toframe.apply(row)-1][col] = (tiles[tileId].hasWall(Direction.DOWN))?
		    "+---":
		    "+   ";
	}

	// Renders a sentinel tile.
	private void renderSentinelTile(String[][] frame, int row, int col, 
			int theseusTile, int minotaurTile) {
		IntFunction<Integer> toframe = r -> 2*r + 1;
		int tileId=Position.toID(row, col);
		frame[toframe.apply(row)+1][col] = (tiles[tileId].hasWall(Direction.UP))?
		    "+---+":
		    "+   +";
		frame[toframe.apply(row)][col] = (tiles[tileId].hasWall(Direction.LEFT))?
		    "|"+getTileBody(row, col, theseusTile, minotaurTile)+
		    ((tiles[tileId].hasWall(Direction.RIGHT))?
				    "|":
				    " "):
		    " "+getTileBody(row, col, theseusTile, minotaurTile)+
		    ((tiles[tileId].hasWall(Direction.RIGHT))?
				    "|":
				    " ");
		frame[toframe.apply(row)-1][col] = (tiles[tileId].hasWall(Direction.DOWN))?
		    "+---+":
		    "+   +";
	}


	// -= Local Helpers =-
	// NOTE: Assumption is that all checks are performed before the closures are invoked.

	private IntFunction<Integer> leftTileId  = (id) -> 
	Position.toID(Position.toRow(id), Position.toCol(id)-1);

	/**
	 * Like the other closures, this has no bounds check; callers first make sure that side has no
	 * wall.
	 */
	private IntFunction<Integer> rightTileId = (id) -> 
	Position.toID(Position.toRow(id), Position.toCol(id)+1);

	private IntFunction<Integer> upTileId    = (id) -> 
	Position.toID(Position.toRow(id)+1, Position.toCol(id));

	private IntFunction<Integer> downTileId  = (id) -> 
	Position.toID(Position.toRow(id)-1, Position.toCol(id));

	/**
	 * N is the edge size, S the supply count and W the wall count.
	 */
	private int N, S, W;
	private Tile[] tiles;
	private Supply[] supplies;
	private ArrayList<Edge> walls;

}
