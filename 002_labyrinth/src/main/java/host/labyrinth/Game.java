package host.labyrinth;

import java.util.Scanner;

public class Game {
	
	Game()  {
		
	}
	
	int round() { 
		return this.round;
	}
	
	int nextRound() {
		return ++this.round;
	}
	
	void waitUser() {
		// (DEBUG) Start DEBUG
		// Waits for enter if interactive.
		if (Session.interactive) {
			System.out.println("Press enter to continue...");
			// Blocks until a line is entered on standard input.
			scan.nextLine(); 
		}
		// (DEBUG) End DEBUG 
	}
	
	
	// -= Getters/Setters =-
	
	int getRound() { return round; }
	void setRound(int r) { this.round = r; }
	
	
	// -= Public Protocol =-
	
	// Step 0: 
	// Read command line arguments and edit Session
	static boolean getArguments(String[] args) {
		// Each option advances i itself; a value flag at the end of args is skipped without a
		// value.
		for (int i=0;i<args.length;) {
			switch (args[i]) {
				case "-b":
				case "--board":
					// (DEBUG) Start DEBUG
					if ((i+1) < args.length) {
						// parseInt throws NumberFormatException on a non-number; main catches it
						// and exits with status 1.
						Session.boardSize = Integer.parseInt(args[++i]);
					} 
					// (DEBUG) End DEBUG
					++i;
					continue;
				case "-s":
				case "--supplies":
					// (DEBUG) Start DEBUG
					if ((i+1) < args.length) {
						Session.supplySize = Integer.parseInt(args[++i]);
					}	
					// (DEBUG) End DEBUG
					++i;
					continue;
				case "-r":
				case "--rounds":
					// (DEBUG) Start DEBUG
					if ((i+1) < args.length) {
						Session.maxRounds = Integer.parseInt(args[++i]);
					}
					// (DEBUG) End DEBUG
					++i;
					continue;
				case "--norooms":
					// (DEBUG) Start DEBUG
					Session.loopGuard = true;
					// (DEBUG) End DEBUG
					++i;
					continue;					
				case "-i":
				case "--interactive":
					// (DEBUG) Start DEBUG
					Session.interactive = true;
					// (DEBUG) End DEBUG
					++i;
					continue;
				case "-h":
				case "--help":
				// Unknown options print this help too; returning false ends main with status 1.
				default:
					// (DEBUG) Start DEBUG
					System.out.println("Labyrinth Game");
					System.out.println("");
					System.out.println("Usage:");
					System.out.println("labyrinth [-b|--board <Num>] [-s|--supplies <Num>] [-r|--rounds <Num>] [--norooms] [-i|--interactive]");
					System.out.println("or");
					System.out.println("labyrinth -h|--help");
					System.out.println("\nOptions\n");
					System.out.println("-b  | --board:\n   Sets the size of board's edge.\n");
					System.out.println("-s  | --supplies:\n   Sets the number of supplies on the board.\n");
					System.out.println("-r  | --rounds:\n   Sets the maximum number of rounds of the game.\n");
					System.out.println("--norooms:\n   Prevents the creation of closed rooms inside the board.\n");
					System.out.println("-i  | --interactive:\n   Each round requires user input in order to continue.\n");
					System.out.println("-h  | --help:\n   Print this and exits.");
					// (DEBUG) End DEBUG
					return false;
			}
		}
		return true;
	}
	
	// Main execution loop
	public static void main(String[] args) {
		// (DEBUG) Start DEBUG
		try {
			// (DEBUG) End DEBUG
			if (getArguments(args) == false)
				throw new Exception("");
			Game game = new Game();
			// Sizes are read after parsing, so flags take effect; the Board constructor also
			// writes boardSize.
			Board board = new Board(Session.boardSize, Session.supplySize);
			Player T, M;
			// Theseus starts at tile 0, the opening in the bottom wall.
			T = new Player(1, "Theseus", true, board, 0);
			// The centre tile: with N=15 it is (7, 7), id 112.
			M = new Player(2, "Minotaur", false, board, Position.toID((Session.boardSize/2), (Session.boardSize/2)));
			// Step 1: 
			// Initialise board.
			board.createBoard(T.playerTileId(), M.playerTileId());
			System.out.println("Initial board: "+game.round());
			board.printBoard(board.getStringRepresentation(T.playerTileId(), M.playerTileId()));
			game.waitUser();
		mainloop:  // Named main loop for breaking
			for ( ; ; ) {
				System.out.println();
				// Step 2: execute a round of the game until
				// someone wins OR new day has come
				System.out.println("State after round: "+(game.round()+1));
				// First Theseus and then Minotaur
				int[] m = T.move(T.playerTileId());
				System.out.println(T.getName()+":\t tileId ="+ m[0]+" ("+m[1]+", "+m[2]+")");
				m = M.move(M.playerTileId());
				System.out.println(M.getName()+":\t tileId ="+ m[0]+" ("+m[1]+", "+m[2]+")");
				// Theseus is checked first and wins a round where both conditions hold. The 4 is
				// fixed rather than read from supplySize, and the Minotaur, not being champion,
				// never scores through move.
				board.printBoard(board.getStringRepresentation(T.playerTileId(), M.playerTileId()));
				// Step 3: 
				// Check for winner
				if (T.getScore() == 4) {
					System.out.println(T.getName()+" Wins!!! Score ="+ T.getScore());
					break mainloop;
				} else if (M.getScore() == 4 || (M.playerTileId() == T.playerTileId())) {
					System.out.println(M.getName()+" Wins!!! Score ="+ M.getScore());
					break mainloop;
				}
				// The round counter is incremented before the test, so maxRounds=100 ends the game
				// after round 100.
				if (game.nextRound() >= Session.maxRounds) {
					System.out.println("New day has come... Tie!!!");
					break mainloop;
				}
				// (DEBUG) Start DEBUG
				game.waitUser();
				// (DEBUG) End DEBUG
			}
			// (DEBUG) Start DEBUG
		} catch (Exception e) {
			// After help the message is empty, so only a blank line prints.
			System.out.println(e.getMessage());
			System.exit(1);
		}
		// (DEBUG) End DEBUG
	}


	// -= Local Helpers =-

	// Number of current game's round
	private int round;

	// Debug Scanner
	private Scanner scan=new Scanner(System.in);

}
