package host.labyrinth;

import java.util.ArrayList;

/**
 * Game players.
 * This is the base class of the game player object.
 * All the players must have some moving logic including basics like updating the state of 
 * the board and more advnaced including knowledge about the state of the board, movings tactics, etc.
 */
class Player {
	/** Player move data array size. **/
	static final int MOVE_DATA_SIZE = 4;
	/** Position of the tile id of this move in the array. **/
	static final int MOVE_TILE_ID = 0;
	/** Position of the new row of this move in the array. **/
	static final int MOVE_ROW = 1;
	/** Position of the new column of this move in the array. **/
	static final int MOVE_COLUMN = 2;
	/** Position of the dice value grabbed from the dice of this move in the array. **/
	static final int MOVE_DICE = 3;

	/** The id of this player **/ 
	protected int playerId;
	/** The name of this player **/
	protected String name;
	/** Reference to the board on which the players are playing. **/
	protected Board board;
	/** Player's score of this match. **/
	protected int score;
	/** Current value of player's x position on the board. **/
	protected int x;
	/** Current value of player's y position on the board. **/
	protected int y;
	/** Set a flag if this player keeps a score and picks up supplies. **/
	protected boolean champion;
	/** Represents the number of moves made in each direction. **/
	protected int[] dirCounter;
	/** Path of this player on this session, 
	 * each move is represented by integer array with :
	 * 		0 	- The position (tile id) of the move
	 * 		1	- The direction chosen for this move
	 * 		2	- Whether a move was made
	 * 		3	- If a supply was met in this move
	 * 		4-7	- How many times was going in each direction [1, 3, 5, 7]
	 * 		8	- Distance to the closest supply
	 * 		9	- Distance to the opponent
	 * Used to keep statistics.
	 */
	protected ArrayList<Integer[]> path;
		
	/**
	 * Constructor for the Player object.
	 * @param name The Player's name.
	 * @param champion Indicates whether this Player should keep his own score or not.
	 * @param board Reference of board object on which the Player is playing
	 * @param row The Player's initial position row on the board.
	 * @param column The Player's initial position column on the board.
	 * @exception Exception An exception is thrown is Player can not be put on the board.
	 */
	Player(String name, boolean champion, Board board, int row, int column) throws Exception {
		// The id comes from the board first, so the initial placement below is recorded under it.
		this.playerId = board.generatePlayerId();
		this.name = name;
		this.board = board;
		this.score = 0;
		// x holds the column and y the row throughout this class.
		this.x = column;
		this.y = row;
		this.champion = champion;
		// Indexed directly by direction (1, 3, 5, 7), so size 8 covers the largest index. Slots 0,
		// 2, 4 and 6 stay 0.
		this.dirCounter = new int[8];
		this.path = new ArrayList<Integer[]>();			
		int[] m = new int[Player.MOVE_DATA_SIZE];
		m[Player.MOVE_TILE_ID] = Position.toID(row, column);
		m[Player.MOVE_ROW] = row;
		m[Player.MOVE_COLUMN] = column; 
		// -1 marks the initial placement, not a rolled direction.
		m[Player.MOVE_DICE] = -1; 
		board.updateMove(m, playerId);
	}
	
	/**
	 * Constructor for the Player object.
	 * @param name The Player's name.
	 * @param champion Indicates whether this Player should keep his own score or not.
	 * @param board Reference of board object on which the Player is playing
	 * @param tileId The Player's initial position on the board.
	 * @exception Exception An exception is thrown is Player can not be put on the board.
	 */
	Player(String name, boolean champion, Board board, int tileId) throws Exception {
		this.playerId = board.generatePlayerId();
		this.name = name;
		this.board = board;
		this.score = 0;
		this.x = Position.toCol(tileId);
		this.y = Position.toRow(tileId);
		this.champion = champion;
		this.dirCounter = new int[8];
		this.path = new ArrayList<Integer[]>();
		int[] m = new int[Player.MOVE_DATA_SIZE];
		m[Player.MOVE_TILE_ID] = tileId;
		m[Player.MOVE_ROW] = Position.toRow(tileId);
		m[Player.MOVE_COLUMN] = Position.toCol(tileId);
		m[Player.MOVE_DICE] = -1; 
		board.updateMove(m, playerId);
	}

	/**
	 * Moves the player by dicing and moving in the direction of the dice result.
	 * If the player has champion status, try to pick supply if available.
	 * The Player's dirCounter and path are updated after the move.
	 * Subclasses may override this method to choose their moves in a smarter way.
	 * @param id The current position id.
	 * @return int[Player.MOVE_DATA_SIZE] with 4 elements in order 
	 * 									  			* new tile id,
	 * 												* new row,
	 * 												* new column, 
	 * 												* direction
	 */
	int[] move(int id) {
		int[] ret = new int[Player.MOVE_DATA_SIZE];
		ret[Player.MOVE_TILE_ID] = id; 
		ret[Player.MOVE_ROW] = Position.toRow(id); 
		ret[Player.MOVE_COLUMN] = Position.toCol(id);
		ret[Player.MOVE_DICE] = Direction.NONE;

		int supplyFlag = 0, moveFlag = 0, diceDirection;
		/* Roll the dice, as many times as needed to find a direction
		 * from the current tile. */
		do {
			// The dice is rolled again until it gives a walkable direction, so a completed move
			// always changes tile.
			diceDirection = board.dice();
		} while (!board.isWalkable(id, diceDirection));
		/* if a walkable direction was found, move by the path */
		moveFlag = 1;
		Position next = new Position(Position.toRow(id), Position.toCol(id), diceDirection);
		ret[Player.MOVE_TILE_ID] = next.getId();
		ret[Player.MOVE_ROW] = y = next.getRow(); 
		ret[Player.MOVE_COLUMN] = x = next.getCol();
		ret[Player.MOVE_DICE] = diceDirection; 
		// Only a champion picks supplies and scores.
		if (champion && board.tryPickSupply(next.getId()) != Const.noSupply) {
			supplyFlag = 1;
			score++;
		}
		dirCounter[diceDirection]++;
		board.updateMove(ret, playerId);
		// This player never looks around, so both distances are recorded as -1, which means blind.
		Integer[] p = { 
				ret[Player.MOVE_TILE_ID], diceDirection,	/* Tile Id 	+ Dice & Direction */
				moveFlag, supplyFlag,							/* Move Flag + Supply Flag */
				dirCounter[Direction.UP], dirCounter[Direction.RIGHT], dirCounter[Direction.DOWN], dirCounter[Direction.LEFT],	/* Direction counters for each direction */
				-1, -1								/* supply dist + opponent dist. */
		};
		path.add(p);
		return ret;
	}

	/**
	 * Prints report of the last move.
	 */
	void statistics() {
		// Nothing is printed before the first move.
		if (!path.isEmpty()) {
			Integer[] last = path.get(path.size() - 1);
			String who = String.format("%12s", name);
			System.out.print(who + ": score[" + score + "]" + ", dice =" + last[1] + ", tileId =" + last[0] + " (" + Position.toRow(last[0]) + ", " + Position.toCol(last[0]) + ")");
			if (last[2] == 0) 
				System.out.println(" *Can not move.");
			else 
				if (last[3] != 0) System.out.println(" *Found a supply.");
				else System.out.println("");
		}
	}

	/**
	 * Prints the final report
	 */
	void final_statistics() {
		String who = String.format("%12s", name);
		System.out.println();
		System.out.println(who + ": score[" + score + "]");
		System.out.println("    Moves up: " + dirCounter[Direction.UP]);
		System.out.println(" Moves right: " + dirCounter[Direction.RIGHT]);
		System.out.println("  Moves down: " + dirCounter[Direction.DOWN]);
		System.out.println("  Moves left: " + dirCounter[Direction.LEFT]);
	}
	
	/**
	 * Get player's tile id from his position 
	 * @return int the current tile id of the player on the board
	 */
	int playerTileId () {
		// Row comes first: y is the row and x the column.
		return Position.toID(y, x);
	}
	
	/**
	 * Get player's row from his position 
	 * @return int the current row of the player on the board
	 */
	int playerRow () {
		return y;
	}
	
	/**
	 * Get player's column from his position 
	 * @return int the current column of the player on the board
	 */
	int playerCol () {
		return x;
	}

	int getPlayerId() {
		return playerId;
	}

	String getName() {
		return name;
	}

	Board getBoard() {
		return board;
	}

	int getScore() {
		return score;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	boolean getChampion() {
		return champion;
	}

	int[] getDirCounter() {
		// Returns the array itself, so changes made by the caller show up in later path records.
		return dirCounter;
	}
	
	ArrayList<Integer[]> getPath() {
		return path;
	}

	void setPlayerId(int id) {
		this.playerId = id;
	}

	void setName(String name) {
		this.name = name;
	}

	void setBoard(Board board) {
		this.board = board;
	}

	void setScore(int score) {
		this.score = score;
	}

	/**
	 * Update player's x (column in the labyrinth board) position
	 * @param x
	 */
	void setX(int x) {
		// Checked only when assertions are enabled with -ea; otherwise any value is stored.
		assert (x >= 0 && x < Session.boardSize) : "X(column) coordinate must be in the range [0, Session.boardSize)";
		this.x = x;
	}
	
	/**
	 * Update player's y (row in the labyrinth board) position
	 * @param y
	 */
	void setY(int y) {
		// Same as setX: enforced only with assertions enabled.
		assert (y >= 0 && y < Session.boardSize) : "Y(row) coordinate must be in the range [0, Session.boardSize)";
		this.y = y;
	}
	
	void setChampion(boolean champion) {
		this.champion = champion;
	}

	void setDirCounter(int[] dirCounter) {
		this.dirCounter = dirCounter;
	}
	
	void setPath(ArrayList<Integer[]> path) {
		this.path = path;
	}
}
