package host.labyrinth;

/**
 * When dealing with lots of calculations of coordinates in the labyrinth
 * this class is highly useful to encapsulate all needed operations between row,
 * column and tile id.
 */
class Position {
	private int id;
	
	/**
	 * Create a Position object from row and column
	 * @param row
	 * @param col
	 */
	Position(int row, int col) {
		this.id = Position.toID(row, col);
	}
	
	/**
	 * Create a Position object from Tile Id
	 * @param id
	 */
	Position(int id) {
		this.id = id;	
	}
	
	/**
	 * Create a Position that indicates a next position given a position,
	 * that starts from a direction in the labaryrinth.
	 * @param row Current row.
	 * @param col Current column.
	 * @param direction Where to move from the current cell.
	 */
	Position(int row, int col, int direction) {
		// UP adds a row, DOWN removes one, RIGHT adds a column, LEFT removes one, and NONE stays put.
		// Any other value leaves id at 0, and no bounds are checked here.
		switch (direction) {
		case Direction.UP: {
			id = Position.toID(row + 1, col);
			break;
		}
		case Direction.RIGHT: {
			id = Position.toID(row, col + 1);
			break;
		}
		case Direction.DOWN: {
			id = Position.toID(row - 1, col);
			break;
		}
		case Direction.LEFT: {
			id = Position.toID(row, col - 1);
			break;
		}
		case Direction.NONE: {
			id = Position.toID(row, col);
			break;
		}
		default:
			break;
		}
	}
	
	int getRow() {
		return Position.toRow(id);
	}
	
	int getCol() {
		return Position.toCol(id);
	}
	
	int getId() {
		return id;
	}
	
	/**
	 * Convert row and column to tile id on the board,
	 * based on boardSize that stores the size of the labyrinth from the session.  
	 * @param row 
	 * @param col
	 * @return id - the tile id
	 */
	static int toID(int row, int col) {
		// Row-major order. With boardSize 15, row 2 and column 3 give 2*15+3 = 33, and toRow and
		// toCol give back 33/15 = 2 and 33%15 = 3.
		return row * Session.boardSize + col;
	}
	
	/**
	 * Get cell's row from his id 
	 * @param id - the <b>tile</b> id 
	 * @return int the row of the tile on the board
	 */
	static int toRow (int id) {
		return id / Session.boardSize;
	}
	 
	/**
	 * Get cell's column from his id 
	 * @param id - the <b>tile</b> id
	 * @return int the column of the tile on the board
	 */
	static int toCol (int id) {
		return id % Session.boardSize;
	}
}
