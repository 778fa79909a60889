/*
 * Starts Game.main in a separate java process on the built class path, writes the given standard
 * input to it, and checks the printed boards, rounds, end messages, final statistics and exit
 * status. It also calls Game.getArguments directly and reads the Session values it sets. run
 * stores the exit code in a field, which each test reads after the call.
 */
package host.labyrinth;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class GameTest extends TestFixture
{
  /**
   * The exit code of the most recent run.
   */
  private int status;

  /** Runs Game.main in its own JVM on the built classes, with the given standard input. */
  private String run(String input, String... args) throws Exception
  {
    // This is the directory or jar that Game was loaded from, passed to the child JVM as its class
    // path.
    String classes = new File(Game.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + "/bin/java";
    cmd[1] = "-cp";
    cmd[2] = classes;
    cmd[3] = "host.labyrinth.Game";
    System.arraycopy(args, 0, cmd, 4, args.length);
    // Error output is merged into standard output, so messages such as "No line found" show up in
    // the returned text.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
    // Closing the input gives the child end of input once the given text has been read.
    p.getOutputStream().close();
    // All output is read before waitFor, so the child can't block on a full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    status = p.waitFor();
    return out;
  }

  private static int count(String text, String part)
  {
    // The -1 limit keeps trailing empty pieces, so "aXbX" split on "X" gives three pieces and a
    // count of 2.
    return text.split(Pattern.quote(part), -1).length - 1;
  }

  @Test
  void playsAWholeGame() throws Exception
  {
    String out = run("", "-b", "5", "-s", "2", "-r", "5");
    assertEquals(0, status, out);
    assertTrue(out.startsWith("Initial board: 0\n+---+---+---+---+---+\n"), out);
    assertTrue(out.contains("\nRound: 1\n    Minotaur: score[0], dice ="), out);
    assertTrue(out.contains("\n     Theseus: score["), out);
    // A Theseus win shows score 2 here because -s 2 puts only two supplies on the board.
    assertTrue(out.contains("**** New day has come... Tie! ****") || out.contains("**** Theseus Wins!!! Score =2 ****")
               || out.contains("**** Minotaur Wins!!!"), out);
    int rounds = count(out, "\nRound: ");
    // Theseus's final statistics must be the last text printed.
    assertTrue(out.matches("(?s).*\n\n     Theseus: score\\[\\d\\]\n    Moves up: \\d+\n Moves right: \\d+\n  Moves down: \\d+\n  Moves left: \\d+\n"), out);
    // The Minotaur isn't a champion, so its score stays 0.
    Matcher m = Pattern.compile("\n\n    Minotaur: score\\[0\\]\n    Moves up: (\\d+)\n Moves right: (\\d+)\n  Moves down: (\\d+)\n  Moves left: (\\d+)\n").matcher(out);
    assertTrue(m.find(), out);
    int moves = 0;
    for (int i = 1; i <= 4; i++)
      moves += Integer.parseInt(m.group(i));
    // Each round the Minotaur makes one dice move, which adds one to one direction counter, so the
    // four counts sum to the number of rounds.
    assertEquals(rounds, moves);
  }

  @Test
  void endsInEachOfTheThreeWays() throws Exception
  {
    // With default sizes and -r 1, the game runs out of rounds after the first one.
    String out = run("", "-r", "1");
    assertEquals(0, status, out);
    assertEquals(1, count(out, "\nRound: "), out);
    assertTrue(out.contains("\n**** New day has come... Tie! ****\n"), out);

    // With no supplies to find, Theseus holds them all after the first round.
    out = run("", "-b", "5", "-s", "0");
    assertEquals(0, status, out);
    assertEquals(1, count(out, "\nRound: "), out);
    assertTrue(out.contains("\n**** Theseus Wins!!! Score =0 ****\n"), out);

    // A Minotaur win can't be forced, but on a 3x3 board full of supplies about 9 games in 10 end
    // with Theseus stepping onto the Minotaur; five tries make a miss unlikely.
    for (int i = 0; i < 5 && !out.contains("**** Minotaur Wins!!!"); i++)
      out = run("", "-b", "3", "-s", "7");
    assertEquals(0, status, out);
    String lastRound = out.substring(out.lastIndexOf("\nRound: "));
    // "T+M" in the last round's drawing shows both players on one tile.
    assertTrue(lastRound.contains("T+M") && lastRound.contains("\n**** Minotaur Wins!!!\n"), out);
  }

  @Test
  void interactiveWaitsForEnterEachRound() throws Exception
  {
    // Three newlines are more than enough for the two prompts of a two-round game.
    String out = run("\n\n\n", "-b", "5", "-s", "2", "-r", "2", "-i");
    assertEquals(0, status, out);
    assertEquals(2, count(out, "Press enter to continue..."), out);

    // With no input, the first wait for enter hits end of input, the process ends with status 1,
    // and no round is played.
    out = run("", "-b", "5", "-i");
    assertEquals(1, status, out);
    assertFalse(out.contains("Round: 1"), out);
    assertTrue(out.endsWith("Press enter to continue...\nNo line found\n"), out);
  }

  @Test
  void helpAndBadValuesEndWithStatusOne() throws Exception
  {
    // Help prints the usage text and exits with status 1 before any board is drawn.
    String out = run("", "-h");
    assertEquals(1, status, out);
    assertTrue(out.startsWith("Labyrinth Game\n\nUsage:\n"), out);
    assertTrue(out.contains("labyrinth -h|--help"), out);
    assertFalse(out.contains("Initial board"), out);

    out = run("", "-b", "five");
    assertEquals(1, status, out);
    // A bad number prints only the NumberFormatException message.
    assertEquals("For input string: \"five\"\n", out);
  }

  @Test
  void optionsSetTheSession()
  {
    // The options set both the long-named and the flag-only Session fields.
    assertTrue(Game.getArguments(new String[] {"-b", "9", "--supplies", "3", "-r", "7", "--norooms", "-i"}));
    assertEquals(9, Session.boardSize);
    assertEquals(3, Session.supplySize);
    assertEquals(7, Session.maxRounds);
    assertTrue(Session.loopGuard);
    assertTrue(Session.interactive);

    // A value option given last has no value and is ignored.
    assertTrue(Game.getArguments(new String[] {"-s", "5", "-b"}));
    assertEquals(9, Session.boardSize);
    assertEquals(5, Session.supplySize);

    // Standard output is captured because the rejected option prints the usage text, and it is
    // restored in finally even if the assertion fails.
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      assertFalse(Game.getArguments(new String[] {"-r", "4", "--rooms"}));
    } finally {
      System.setOut(stdout);
    }
    assertTrue(buf.toString().contains("Usage:"));
  }
}
