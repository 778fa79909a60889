package host.labyrinth;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Puts back the Session values that a test (or a Board it builds) changes, and builds open boards.
 */
abstract class TestFixture
{
  private int boardSize, supplySize, maxRounds;
  private boolean loopGuard, interactive;

  @BeforeEach
  void saveSession()
  {
    boardSize = Session.boardSize;
    supplySize = Session.supplySize;
    maxRounds = Session.maxRounds;
    loopGuard = Session.loopGuard;
    interactive = Session.interactive;
  }

  @AfterEach
  void restoreSession()
  {
    Session.boardSize = boardSize;
    Session.supplySize = supplySize;
    Session.maxRounds = maxRounds;
    Session.loopGuard = loopGuard;
    Session.interactive = interactive;
  }

  /**
   * An N x N board with its border walls only and a supply on each tile given.
   */
  static Board openBoard(int N, int... supplyTiles)
  {
    Board b = new Board(N, supplyTiles.length);
    for (int i = 0; i < N * N; i++)
      b.getTiles()[i] = new Tile(i, Position.toRow(i) == N - 1, Position.toRow(i) == 0 && i != 0,
                                 Position.toCol(i) == 0, Position.toCol(i) == N - 1);
    for (int i = 0; i < supplyTiles.length; i++)
      b.getSupplies()[i] = new Supply(i, supplyTiles[i]);
    return b;
  }
}
