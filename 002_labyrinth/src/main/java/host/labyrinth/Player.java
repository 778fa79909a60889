/*
 * Keeps one player's cell as a column x and a row y and moves it one tile per call in a direction
 * rolled by the board's dice, only when the board reports that side open. move starts from the
 * tile id it is given rather than from the stored cell, so callers pass playerTileId() to keep the
 * two in step. The board is shared with the other player, and a supply picked here is marked on it
 * for both.
 */
package host.labyrinth;

class Player {

	// -= Constructors =-

	Player(int id, String name, boolean champion, Board board, int r, int c) {
		this.playerId=id;
		this.name=name;
		this.board=board;
		this.score=0;
		this.x=c;
		this.y=r;
		this.champion=champion;
	}

	Player(int id, String name, boolean champion, Board board, int tileId) {
		this.playerId=id;
		this.name=name;
		this.board=board;
		this.score=0;
		this.x=Position.toCol(tileId);
		this.y=Position.toRow(tileId);
		this.champion=champion;
	}


	// -= Public Protocol =-
	
	// Returns player's new tileId, row, column and picked supply
	// Rolls a dice and tries to move in this direction
	// (Marks the next tile's supply as picked)
	int[] move(int tileId) {
		// Starts as a no-move answer: the same tile, its row and column, and noSupply. It is
		// returned unchanged when the roll hits a wall or the bottom side of tile 0.
		int ret[] = {tileId, Position.toRow(tileId), Position.toCol(tileId), Const.noSupply};  // [tileId, y, x, supplyId]
		int diceDirection = board.dice();
		if (board.isWalkable(tileId, diceDirection)) {
		    // This is the neighbour in the rolled direction. For example, on a size 15 board, tile
		    // 16 (row 1, col 1) rolling DOWN 5 reaches row 0, col 1, which is tile 1.
		    Position next = new Position(Position.toRow(tileId), Position.toCol(tileId), diceDirection);
			ret[0] = next.getId(); 
			// Both the stored cell and the returned copy take the new row and column.
			ret[1] = this.y = next.getRow();
			ret[2] = this.x = next.getCol();
			if (this.champion) {
				// Try to pick a supply
			    if ((ret[3] = this.board.tryPickSupply(next.getId())) != Const.noSupply) {
					++this.score;
					System.out.println(this.name+":\t*Found a supply. [score: " + score + "]");
			    }
			}
		} else System.out.println(this.name+":\t*Can not move.");
		return ret;
	}


	//  -= Getters/Setters =-

	int playerTileId() { return Position.toID(this.y, this.x); }
	int playerRow() { return this.y; }
	int playerCol() { return this.x; }
	int getPlayerId() { return this.playerId; }
	String getName() { return this.name; }
	Board getBoard() { return this.board; }
	int getScore() { return this.score; }
	int getX() { return this.x; }
	int getY() { return this.y; }
	boolean getChampion() { return this.champion; }

	void setPlayerId(int id) { this.playerId = id; }
	void setName(String name) { this.name = name; }
	void setBoard(Board board) { this.board = board; }
	void setScore(int score) { this.score = score; }
	/**
	 * The asserts only run when Java assertions are enabled, so out-of-range values otherwise pass
	 * through.
	 */
	void setX(int x) {
		assert (x >= 0 && x < Session.boardSize):"X(column) coordinate must be in the range [0, Session.boardSize)";
		this.x = x; 
	}
	void setY(int y) {
		assert (y >= 0 && y < Session.boardSize):"Y(row) coordinate must be in the range [0, Session.boardSize)";
		this.y = y; 
	}
	void setChampion(boolean champion) { this.champion = champion; }


	// -= Local Helpers =-

	private int playerId;

	// -= Utils =-
	private String name;
	private Board board;

	// -= Attributes =-
	private int score;
	private int x;        // column   
	private int y;        // row 
	private boolean champion;
}
