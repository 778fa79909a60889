/*
 * Checks moves against a real Board: a dice move by Player steps one tile through an open side,
 * only a champion takes the supply it steps on, and a MinMaxPlayer search leaves the board's
 * moves, drawing and supply order unchanged. It also checks that MinMaxPlayer steps onto a supply
 * next to it, and that chooseMinMaxMove picks the child whose worst reply scores highest.
 */
package host.labyrinth;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class PlayerTest extends TestFixture
{
  @Test
  void aDiceMoveStepsThroughAnOpenSide() throws Exception
  {
    Board b = new Board(7, 4);
    b.createBoard(0, 24);
    Player p = new Player("Minotaur", false, b, 24);
    for (int i = 0; i < 200; i++) {
      int from = p.playerTileId();
      // Each move starts from wherever the previous one ended.
      int[] m = p.move(from);
      int to = p.playerTileId();
      assertEquals(m[Player.MOVE_TILE_ID], to);
      assertTrue(b.isWalkable(from, m[Player.MOVE_DICE]));
      // The row and column differences add up to 1, so the move is a single orthogonal step.
      assertEquals(1, Math.abs(Position.toRow(to) - Position.toRow(from)) + Math.abs(Position.toCol(to) - Position.toCol(from)));
      assertEquals(new Position(Position.toRow(from), Position.toCol(from), m[Player.MOVE_DICE]).getId(), to);
    }
  }

  @Test
  void onlyAChampionTakesTheSupplyItStepsOn() throws Exception
  {
    for (boolean champion : new boolean[] {true, false}) {
      // Tile 4 is open only to the right, where the supply lies.
      Board b = openBoard(3, 5);
      // In openBoard's argument order (up, down, left, right), only the right side of tile (1, 1)
      // is open, which forces the move onto tile 5.
      b.getTiles()[4] = new Tile(4, true, true, true, false);
      Player p = new Player("Theseus", champion, b, 4);
      p.move(4);
      assertEquals(5, p.playerTileId());
      assertEquals(champion ? 1 : 0, p.getScore());
      // A non-champion walks over the supply and leaves it in place.
      assertEquals(!champion, b.hasSupply(5));
    }
  }

  @Test
  void minMaxSearchLeavesTheGameBoardAlone() throws Exception
  {
    Board b = new Board(9, 6);
    MinMaxPlayer T = new MinMaxPlayer("Theseus", true, b, 0);
    // On a 9x9 board, tile 40 is the centre, (4, 4).
    Player M = new Player("Minotaur", false, b, 40);
    b.createBoard(0, 40);
    M.move(40);
    // The rows are cloned so the comparison after the search isn't made against the same arrays.
    int[][] moves = {b.getMoves()[0].clone(), b.getMoves()[1].clone()};
    String before = Arrays.deepToString(b.getStringRepresentation(0, M.playerTileId()));
    T.getNextMove(0);
    assertArrayEquals(moves, b.getMoves());
    assertEquals(before, Arrays.deepToString(b.getStringRepresentation(0, M.playerTileId())));
    // The supplies must still be in id order after the search.
    for (int i = 0; i < 6; i++)
      assertEquals(i, b.getSupplies()[i].getSupplyId());
  }

  @Test
  void theseusStepsOntoASupplyNextToHim() throws Exception
  {
    // On a 7x7 board tile 24 is (3, 3) and the supply on 25 lies one step right.
    Board b = openBoard(7, 25);
    Player T = new MinMaxPlayer("Theseus", true, b, 24);
    // The Minotaur stands in a corner, in no straight line from Theseus.
    new Player("Minotaur", false, b, 0);
    T.move(24);
    assertEquals(25, T.playerTileId());
    // The step onto tile 25 picks up the supply, so the score goes from 0 to 1.
    assertEquals(1, T.getScore());
  }

  @Test
  void minMaxPicksTheChildWhoseWorstReplyIsBest() throws Exception
  {
    Board b = new Board(3, 0);
    MinMaxPlayer T = new MinMaxPlayer("Theseus", true, b, 0);
    Node root = new Node(b);
    // The last Node argument is the evaluation used in the min-max comparison.
    Node risky = new Node(root, 1, new int[4], b, 10);
    Node safe = new Node(root, 1, new int[4], b, 0);
    root.addChild(risky);
    root.addChild(safe);
    risky.addChild(new Node(risky, 2, new int[4], b, 5));
    risky.addChild(new Node(risky, 2, new int[4], b, -3));
    safe.addChild(new Node(safe, 2, new int[4], b, 1));
    safe.addChild(new Node(safe, 2, new int[4], b, 2));
    // The worst reply to risky is -3 and to safe is 1, and 1 is the larger, so safe is chosen and
    // its value 1 becomes the root's evaluation.
    assertSame(safe, T.chooseMinMaxMove(root));
    assertEquals(1, root.getNodeEvaluation());
  }
}
