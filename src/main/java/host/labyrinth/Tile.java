package host.labyrinth;

/**
 * Represents a single location in the labyrinth.
 */
class Tile {
	/** The position of this tile in the full maze where 0 is the upper left tile and boardSize^2 - 1 is the lower right 
	 *  For fetching/setting row and col use Position(this.tileId)*/
	private int tileId;
	/** Column of this tile. */
	private int x;
	/** Row of this tile. */
	private int y;
	/** True if this tile has a wall on the top. */
	private boolean up;
	/** True if this tile has a wall on the bottom. */
	private boolean down;
	/** True if this tile has a wall on the left. */
	private boolean left;
	/** True if this tile has a wall on the right. */
	private boolean right;

	/**
	 * Parameters are row then column, while the fields store them as y and x. The wall flags come
	 * in up, down, left, right order, which is not the 1/3/5/7 direction order.
	 */
	Tile(int row, int col, boolean up, boolean down, boolean left, boolean right) {
		assert (row >= 0 && row < Session.boardSize) : "Row coordinate must be in the range [0, Session.boardSize)";
		assert (col >= 0 && col < Session.boardSize) : "Column coordinate must be in the range [0, Session.boardSize)";

		this.tileId = Position.toID(row, col);
		this.x = col;
		this.y = row;
		this.up = up;
		this.down = down;
		this.left = left;
		this.right = right;
	}

	Tile(int id, boolean up, boolean down, boolean left, boolean right) {
		assert (id >= 0 && id <= Position.toID(Session.boardSize - 1, Session.boardSize - 1)) : "TileId must be in the range of [0, Session.boardSize^2)";

		this.tileId = id;
		this.x = Position.toCol(id);
		this.y = Position.toRow(id);
		this.up = up;
		this.down = down;
		this.left = left;
		this.right = right;
	}

	Tile(Tile t) {
		this.tileId = t.tileId;
		this.x = t.x;
		this.y = t.y;
		this.up = t.up;
		this.down = t.down;
		this.left = t.left;
		this.right = t.right;
	}
	
	Position position() {
		return new Position(this.tileId);
	}
	
	/**
	 * Moves the tile itself. The id, x and y are all taken from the new Position so they cannot
	 * drift apart.
	 */
	Position position(int row, int col) {
		assert (row >= 0 && row < Session.boardSize) : "Row coordinate must be in the range [0, Session.boardSize)";
		assert (col >= 0 && col < Session.boardSize) : "Column coordinate must be in the range [0, Session.boardSize)";

		Position p = new Position(row, col);
		x = p.getCol();
		y = p.getRow();
		this.tileId = p.getId();
		return p;
	}

	Position position(int tileId) {
		assert (tileId >= 0 && tileId <= Position.toID(Session.boardSize - 1, Session.boardSize - 1)) : "TileId must be in the range of [0, Session.boardSize^2)";

		Position p = new Position(tileId);
		x = p.getCol();
		y = p.getRow();
		this.tileId = p.getId();
		return p;	
	}

	/**
	 *
	 * @param direction (circular clock pointing up is 1, circular clock pointing
	 *                  right is 3, ..., and circular clock pointing left is 7)
	 */
	void setWall(int direction) {
		// Only 1, 3, 5 and 7 change a wall. Any other value, including the diagonals 2/4/6/8, is
		// silently ignored.
		switch (direction) {
		case Direction.UP:
			this.up = true;
			break;
		case Direction.RIGHT:
			this.right = true;
			break;
		case Direction.DOWN:
			this.down = true;
			break;
		case Direction.LEFT:
			this.left = true;
			break;
		default:
			break;
		}
	}

	/**
	 *
	 * @param direction (circular clock pointing up is 1, circular clock pointing
	 *                  right is 3, ..., and circular clock pointing left is 7)
	 */
	void clearWall(int direction) {
		switch (direction) {
		case Direction.UP:
			this.up = false;
			break;
		case Direction.RIGHT:
			this.right = false;
			break;
		case Direction.DOWN:
			this.down = false;
			break;
		case Direction.LEFT:
			this.left = false;
			break;
		default:
			break;
		}
	}

	/**
	 *
	 * @param direction (circular clock pointing up is 1, circular clock pointing
	 *                  right is 3, ..., and circular clock pointing left is 7)
	 */
	boolean hasWall(int direction) {
		switch (direction) {
		case Direction.UP:
			return this.up;
		case Direction.RIGHT:
			return this.right;
		case Direction.DOWN:
			return this.down;
		case Direction.LEFT:
			return this.left;
		default:
			// An unknown direction reads as open, with no wall.
			return false;
		}
	}

	/**
	 *
	 * @return the number of walls for this tile.
	 */
	int hasWalls() {
		// For example, walls on up and left only give 0+1+... = 2, while a fully enclosed tile
		// gives 4.
		return (this.up ? 1 : 0) + (this.down ? 1 : 0) + (this.left ? 1 : 0) + (this.right ? 1 : 0);
	}

	/**
	 * @return the id of the first supply lying on this tile, or -1 if none.
	 */
	int hasSupply(Supply[] supplies) {
		// The array must not hold null elements. Matching is by tile id, and the first match in
		// array order wins. A removed supply keeps its tile, so if it is found first this returns
		// -1 even if a later entry lies on the same tile.
		for(Supply s: supplies) {
			if(s.position().getId() == this.position().getId()) {
				return s.getSupplyId();
			}
		}
		return Const.noSupply;
	}

	/**
	 * Remove supply item from board, possibly because it was picked up.
	 * @param supplies
	 * @param supplyId
	 */
	void pickSupply(Supply[] supplies, int supplyId) {
		// Removes every supply carrying this id, wherever it lies, not only those on this tile. An
		// id with no match changes nothing.
		for(Supply s: supplies) {
			if(s.getSupplyId() == supplyId) {
				s.removeSupply();
			}
		}
	}



	/********************************
	 * Getters & Setters
	 ********************************/
	int getTileId(){
		return tileId;
	}

	int getX(){
		return x;
	}

	int getY(){
		return y;
	}

	boolean getUp(){
		return up;
	}

	boolean getDown(){
		return down;
	}

	boolean getLeft(){
		return left;
	}

	boolean getRight(){
		return right;
	}

	void setTileId(int tileId){
		assert (tileId >= 0 && tileId <= Position.toID(Session.boardSize - 1, Session.boardSize - 1)) : "TileId must be in the range of [0, Session.boardSize^2)";

		this.tileId = tileId;
		this.x = Position.toCol(tileId);
		this.y = Position.toRow(tileId);
	}

	void setX(int x){
		assert (x >= 0 && x < Session.boardSize) : "X(column) coordinate must be in the range [0, Session.boardSize)";

		this.x = x;
		// Uses the current row, so the tile id always follows the latest x and y.
		this.tileId = Position.toID(this.y, this.x);
	}

	void setY(int y){
		assert (y >= 0 && y < Session.boardSize) : "Y(row) coordinate must be in the range [0, Session.boardSize)";

		this.y = y;
		this.tileId = Position.toID(this.y, this.x);
	}

	void setUp(boolean up){
		this.up = up;
	}

	void setDown(boolean down){
		this.down = down;
	}

	void setRight(boolean right){
		this.right = right;
	}

	void setLeft(boolean left){
		this.left = left;
	}
}
