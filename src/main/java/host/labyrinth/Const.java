/*
 * Constants shared by the game: two players, at most two walls per tile, -1 markers for no supply,
 * opponent, tile or end of range, and numeric tuning values.
 */
package host.labyrinth;

class Const
{
  static final int numOfPlayers = 2;
  static final int maxTileWalls = 2;
  static final int noSupply     = -1;
  static final int noOpponent   = -1;
  static final int noTileId     = -1;
  static final int EOR          = -1;
  static final int viewDistance = 3;
  static final int noView       = viewDistance + 1;
  static final double opponentFactor  = 1.0;
  static final double supplyFactor    = 0.65;
  static final double preMoveFactor   = 0.65;
  static final double postMoveFactor  = 0.35;
  static final int minimaxTreeDepth   = 4;
}
