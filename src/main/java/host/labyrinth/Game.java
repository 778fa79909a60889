/*
 * Parses command-line options into the shared Session settings, then main builds the board and
 * places Theseus, a MinMaxPlayer, on tile 0 and the Minotaur at row and column boardSize/2. Each
 * round moves every player, prints the board and checks the end conditions. The round counter
 * starts at 0, and waitUser waits for Enter only in interactive mode. Any exception, including a
 * bad number or a help request, prints its message and exits with status 1.
 */
package host.labyrinth;

import java.util.Scanner;

/**
 * Class for controlling the game flow. It is also responsible
 * for parsing command line arguments.
 */
public class Game
{
  private int round;
  private Scanner scan;

  Game()
  {
    scan = new Scanner(System.in);
  }

  int round()
  { return round; }

  int nextRound()
  {
    return ++round;
  }

  void waitUser()
  {
    if (Session.interactive) {
      System.out.println("Press enter to continue...");
      scan.nextLine();
    }
  }

  int getRound()
  { return round; }

  void setRound(int round)
  { this.round = round; }

  static boolean getArguments(String[] args)
  {
    // An unrecognised argument, including -h, prints usage and returns false. An option missing
    // its value at the end is ignored, and a non-numeric value makes Integer.parseInt throw
    // NumberFormatException.
    for (int i = 0; i < args.length; i++) {
      switch(args[i]) {
      case "-b": case "--board":
        if ((i + 1) < args.length)
          Session.boardSize = Integer.parseInt(args[++i]);
        break;
      case "-s": case "--supplies":
        if ((i + 1) < args.length)
          Session.supplySize = Integer.parseInt(args[++i]);
        break;
      case "-r": case "--rounds":
        if ((i + 1) < args.length)
          Session.maxRounds = Integer.parseInt(args[++i]);
        break;
      case "--norooms":
        Session.loopGuard = true;
        break;
      case "-i": case "--interactive":
        Session.interactive = true;
        break;
      default: //-h | --help 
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
        return false;
      }
    }
    return true;
  }

  public static void main(String[] args)
  {
    try 
    {
      if (!getArguments(args)) {
        // The empty message makes the catch print a blank line and exit with status 1 after the
        // help text.
        throw new Exception("");
      }
      Game game = new Game();
      // The board must exist before the players, which receive it, and must be filled after them,
      // because supplies skip both starting tiles.
      Board board = new Board(Session.boardSize, Session.supplySize);
      Player T = new MinMaxPlayer("Theseus", true, board, 0);
      Player M = new Player("Minotaur", false, board, Position.toID(Session.boardSize/2, Session.boardSize/2));
      // The Minotaur is listed first, so it moves before Theseus in each round.
      Player[] players = {M, T};
      board.createBoard(T.playerTileId(), M.playerTileId());
  
      System.out.println("Initial board: " + game.round());
      board.printBoard(board.getStringRepresentation(T.playerTileId(), M.playerTileId()));
      game.waitUser();
  
      while (true) {
        System.out.println();
        System.out.println("Round: " + (game.round() + 1));
    
        for (Player p: players) {
          p.move(p.playerTileId());
          p.statistics();
        }
        board.printBoard(board.getStringRepresentation(T.playerTileId(), M.playerTileId()));
  
        // Theseus is checked first, so he wins if he collects the last supply in the same round
        // the Minotaur reaches him.
        if (T.getScore() == Session.supplySize) {
          System.out.println("**** " +  T.getName() + " Wins!!! Score =" + T.getScore() + " ****");
          break;
        }
        if (M.playerTileId() == T.playerTileId()) {
          System.out.println("**** " +  M.getName() + " Wins!!!");
          break;
        }
        // nextRound increments first, so with maxRounds 10 the game ties after round 10 is
        // printed.
        if (game.nextRound() >= Session.maxRounds) {
          System.out.println("**** New day has come... Tie! ****");
          break;
        }
        game.waitUser();
      }
      for (Player p: players) {
        p.final_statistics();
      }
      System.exit(0);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      System.exit(1);
    }
  }
}
