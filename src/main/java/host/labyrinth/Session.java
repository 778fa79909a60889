package host.labyrinth;

/**
 * Static settings shared by all classes; Position and Edge read boardSize for all id math.
 */
class Session {

	// (DEBUG) Start DEBUG
	static int boardSize = 15;
	static int supplySize = 4;
	// Maximum rounds before considering a tie game.
	static int maxRounds = 100;
	// True when creating loops inside the maze is forbidden.
	static boolean loopGuard = false;
	// True if user needs to press enter for each round.
	static boolean interactive = false;
	// (DEBUG) End DEBUG
	
}
