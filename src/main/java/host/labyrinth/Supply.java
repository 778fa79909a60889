/*
 * Records a supply item's type id and the tile it sits on, stored both as a column/row pair and as
 * a single tile id. Every constructor and setter that changes one form recomputes the other
 * through Position's conversions, so the two stay consistent. Bounds are checked only by
 * assertions against Session.boardSize. Removal keeps the object and only overwrites its id with
 * Const.noSupply.
 */
package host.labyrinth;

class Supply {

	/** The unique identification for the type of supply item. */
	private int supplyId;
	/** Column of the tile holding this supply. */
	private int x;
	/** Row of the tile holding this supply. */
	private int y;
	/** Id of the tile holding this supply. */
	private int supplyTileId;

	/**
	 * The tile id is derived from row and col through Position.toID, so both forms agree from the
	 * start.
	 */
	Supply(int id, int row, int col) {
		assert (row >= 0 && row < Session.boardSize) : "Row coordinate must be in the range [0, Session.boardSize)";
		assert (col >= 0 && col < Session.boardSize) : "Column coordinate must be in the range [0, Session.boardSize)";

		supplyId = id;
		x = col;
		y = row;
		supplyTileId = Position.toID(row, col);

	}

	/**
	 * Inverse of the row/column constructor: column and row are derived from the tile id.
	 */
	Supply(int id, int tileId) {
		assert (tileId >= 0 && tileId <= Position.toID(Session.boardSize - 1, Session.boardSize - 1)) : "TileId must be in the range of [0, Session.boardSize^2)";

		supplyId = id;
		supplyTileId = tileId;
		x = Position.toCol(tileId);
		y = Position.toRow(tileId);
	}

	/**
	 * All fields are ints, so the copy shares no state with s.
	 */
	Supply(Supply s) {
		supplyId = s.supplyId;
		x = s.x;
		y = s.y;
		supplyTileId = s.supplyTileId;
	}

	int supplyId() {
		return supplyId;
	}

	/**
	 * Unlike setSupplyId, this setter returns the value it stored.
	 */
	int supplyId(int sID) {
		supplyId = sID;
		return sID;
	}

	/**
	 * Each call builds a new Position, so changing the result does not move this supply.
	 */
	Position position() {
		return new Position(supplyTileId);
	}

	/**
	 * Moves the supply: x, y and the tile id are all read back from the one Position, then that
	 * Position is returned.
	 */
	Position position(int row, int col) {
		assert (row >= 0 && row < Session.boardSize) : "Row coordinate must be in the range [0, Session.boardSize)";
		assert (col >= 0 && col < Session.boardSize) : "Column coordinate must be in the range [0, Session.boardSize)";

		Position p = new Position(row, col);
		x = p.getCol();
		y = p.getRow();
		supplyTileId = p.getId();
		return p;
	}

	Position position(int tileId) {
		assert (tileId >= 0 && tileId <= Position.toID(Session.boardSize - 1, Session.boardSize - 1)) : "TileId must be in the range of [0, Session.boardSize^2)";

		Position p = new Position(tileId);
		x = p.getCol();
		y = p.getRow();
		supplyTileId = p.getId();
		return p;
	}

	/**
	 * Marks this supply as removed by clearing its id.
	 */
	void removeSupply() {
		// The position fields are left untouched, so the object still reports the tile it was on.
		this.supplyId = Const.noSupply;
	}
	

	/********************************
	 * Getters & Setters
	 ********************************/
	int getSupplyId() {
		return supplyId;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	int getSupplyTileId() {
		return supplyTileId;
	}

	void setSupplyId(int Id) {
		supplyId = Id;
	}

	void setX(int x) {
		assert (x >= 0 && x < Session.boardSize) : "X(column) coordinate must be in the range [0, Session.boardSize)";

		this.x = x;
		// The row is unchanged; the tile id is rebuilt from the current row and the new column.
		supplyTileId = Position.toID(y, this.x);
	}

	void setY(int y) {
		assert (y >= 0 && y < Session.boardSize) : "Y(row) coordinate must be in the range [0, Session.boardSize)";

		this.y = y;
		supplyTileId = Position.toID(this.y, x);
	}

	void setSupplyTileId(int tileId) {
		assert (tileId >= 0 && tileId <= Position.toID(Session.boardSize - 1, Session.boardSize - 1)) : "TileId must be in the range of [0, Session.boardSize^2)";

		supplyTileId = tileId;
		x = Position.toCol(tileId);
		y = Position.toRow(tileId);
	}

}
