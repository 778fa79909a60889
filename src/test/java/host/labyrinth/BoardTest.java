/*
 * Builds 7x7 boards with createBoard and checks their rules over twenty builds each: border walls,
 * inner walls mirrored on both sides, a wall total that matches getW(), four supplies kept off
 * tile 0 and the centre, and with loopGuard set, every tile reachable from tile 0. It also tests
 * supply pickup on an open board, the exhaustion of Range and ShuffledRange, and that an Edge is
 * the same from either side. TestFixture puts back any Session values changed here.
 */
package host.labyrinth;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class BoardTest extends TestFixture
{
  private static final int N = 7;
  /**
   * For N = 7 this is 3 * 7 + 3 = 24, the tile at row 3, column 3.
   */
  private static final int CENTRE = (N / 2) * N + N / 2;

  private static Board created()
  {
    Board b = new Board(N, 4);
    // Tile 0 and CENTRE are the two ids the supply check below expects to stay free.
    b.createBoard(0, CENTRE);
    return b;
  }

  private static int neighbour(int tileId, int direction)
  {
    // Position applies the direction to the tile's row and column, so this is the id one step
    // away.
    return new Position(Position.toRow(tileId), Position.toCol(tileId), direction).getId();
  }

  @Test
  void createdBoardKeepsItsWallAndSupplyRules()
  {
    // Twenty fresh builds are checked against the same rules.
    for (int round = 0; round < 20; round++) {
      Board b = created();
      Tile[] tiles = b.getTiles();
      int wallSides = 0;
      for (int i = 0; i < N * N; i++) {
        int row = Position.toRow(i), col = Position.toCol(i);
        if (row == N - 1) assertTrue(tiles[i].hasWall(Direction.UP));
        // Tile 0 is left out because it is the one bottom-row tile with an open down side, checked
        // after the loop.
        if (row == 0 && i != 0) assertTrue(tiles[i].hasWall(Direction.DOWN));
        if (col == 0) assertTrue(tiles[i].hasWall(Direction.LEFT));
        if (col == N - 1) assertTrue(tiles[i].hasWall(Direction.RIGHT));
        assertTrue(tiles[i].hasWalls() <= Const.maxTileWalls);
        wallSides += tiles[i].hasWalls();
        for (int d = Direction.UP; d < Direction.NONE; d += 2) {
          // UP points to higher rows, so the UP border is row N - 1 and the DOWN border is row 0.
          boolean border = (d == Direction.UP && row == N - 1) || (d == Direction.DOWN && row == 0)
                           || (d == Direction.LEFT && col == 0) || (d == Direction.RIGHT && col == N - 1);
          // An inner wall must show on both tiles it separates.
          if (!border && tiles[i].hasWall(d))
            assertTrue(tiles[neighbour(i, d)].hasWall(Direction.opposite(d)), "tile " + i + " dir " + d);
        }
      }
      assertFalse(tiles[0].hasWall(Direction.DOWN));
      // The down side of tile 0 has no wall but leads off the board, so it still isn't walkable.
      assertFalse(b.isWalkable(0, Direction.DOWN));
      // Border walls lie on one tile each and inner walls on two.
      int border = 4 * N - 1;
      // For N = 7 the border has 27 sides (7 up, 7 right, 7 left, 6 down), so if getW() were 40,
      // the sides would add up to 27 + 2 * 13 = 53.
      assertEquals(border + 2 * (b.getW() - border), wallSides);

      Set<Integer> supplyTiles = new HashSet<Integer>();
      for (Supply s : b.getSupplies())
        supplyTiles.add(s.getSupplyTileId());
      assertEquals(4, supplyTiles.size());
      assertFalse(supplyTiles.contains(0));
      assertFalse(supplyTiles.contains(CENTRE));
    }
  }

  @Test
  void noRoomsLeavesEveryTileReachable()
  {
    // This is the flag that --norooms sets, and the breadth-first search below needs it to reach
    // all 49 tiles.
    Session.loopGuard = true;
    for (int round = 0; round < 20; round++) {
      Board b = created();
      boolean[] seen = new boolean[N * N];
      ArrayDeque<Integer> todo = new ArrayDeque<Integer>();
      seen[0] = true;
      todo.add(0);
      int reached = 1;
      while (!todo.isEmpty()) {
        int t = todo.poll();
        for (int d = Direction.UP; d < Direction.NONE; d += 2) {
          if (!b.isWalkable(t, d))
            continue;
          int next = neighbour(t, d);
          if (!seen[next]) {
            seen[next] = true;
            todo.add(next);
            reached++;
          }
        }
      }
      assertEquals(N * N, reached);
    }
  }

  @Test
  void aSupplyIsPickedOnce()
  {
    // On a 5x5 board, supply 0 lies on tile 12 and supply 1 on tile 7.
    Board b = openBoard(5, 12, 7);
    assertTrue(b.hasSupply(7));
    assertFalse(b.hasSupply(8));
    assertTrue(String.join("", b.getStringRepresentation(0, 24)[3]).contains("s02"));
    // The pickup returns the id of the supply taken, here 1, and a second try on the same tile
    // finds nothing.
    assertEquals(1, b.tryPickSupply(7));
    assertFalse(b.hasSupply(7));
    assertEquals(Const.noSupply, b.tryPickSupply(7));
    assertFalse(String.join("", b.getStringRepresentation(0, 24)[3]).contains("s02"));
    assertTrue(b.hasSupply(12));
  }

  @Test
  void rangesAndEdges()
  {
    Range r = new Range(1, 8, 2);
    // The two trailing -1 values show that an emptied range keeps returning Const.EOR.
    for (int v : new int[] {1, 3, 5, 7, -1, -1})
      assertEquals(v, r.get());
    Set<Integer> seen = new HashSet<Integer>();
    ShuffledRange s = new ShuffledRange(0, 10);
    // HashSet.add returns false on a repeat, so each of the 10 values must come out only once.
    for (int v = s.get(); v != -1; v = s.get())
      assertTrue(seen.add(v));
    assertEquals(10, seen.size());
    assertEquals(-1, s.get());

    // Edge reads Session.boardSize, so it is set to match the tile ids used here.
    Session.boardSize = 5;
    int tile = Position.toID(2, 2);
    for (int d = Direction.UP; d < Direction.NONE; d += 2) {
      // Going from (2, 2) in one direction or coming back from the neighbour must give the same
      // pair of vertices.
      Edge a = new Edge(tile, d), b = new Edge(neighbour(tile, d), Direction.opposite(d));
      assertEquals(a.getV1(), b.getV1());
      assertEquals(a.getV2(), b.getV2());
    }
    assertNotEquals(new Edge(tile, Direction.UP).getV1(), new Edge(tile, Direction.DOWN).getV1());
  }
}
