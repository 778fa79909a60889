/*
 * Converts between tile ids and row and column, using row-major numbering on Session.boardSize. A
 * Position stores only the id, and the three-argument constructor gives the neighbour in a
 * direction.
 */
package host.labyrinth;

class Position {

	// -= Constructors =-

	Position(int row, int col) {
		this.id=Position.toID(row, col);
	}

	Position(int tileId) {
		this.id=tileId;
	}

	Position(int row, int col, int direction) {
		switch(direction) {
			case Direction.UP:
				this.id=Position.toID(row+1, col);
				break;
			case Direction.RIGHT:
				this.id=Position.toID(row, col+1);
				break;
			case Direction.DOWN:
				this.id=Position.toID(row-1, col);
				break;
			case Direction.LEFT:
				this.id=Position.toID(row, col-1);
				break;
		}
	}

	// -= Getters =-

	int getRow() { return Position.toRow(this.id); }
	int getCol() { return Position.toCol(this.id); }
	int getId() { return this.id; }

	// -= Helpers =-

	static int toID(int row, int col) { 
		// For example, on a size 15 board, row 2, col 3 gives id 33. Then 33/15=2 and 33%15=3
		// recover it.
		return row*Session.boardSize + col;
	}
	
	static int toRow(int id) {
		return id/Session.boardSize;
	}
	
	static int toCol(int id) {
		return id%Session.boardSize;
	}
	
	// -= Local Helpers =-

	private int id;

}
