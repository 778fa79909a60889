/*
 * Holds an N×N labyrinth of tiles, the supplies on them and each player's last move. The size
 * constructor allocates the arrays, then createBoard adds border walls, random inner walls and
 * supplies that avoid the two starting tiles. Each wall is set on both tiles it separates; when
 * Session.loopGuard is on, walls are also kept in an edge list so isRoomCreator can refuse walls
 * that close a room. getStringRepresentation turns the tiles into text rows, which printBoard
 * prints with the top row first.
 */
package host.labyrinth;

import java.util.ArrayList;
import java.util.function.IntFunction;

/**
 * Board class is responsible for representing board state in the game of
 * Labyrinth. It stores every required information for the game such as
 * number of walls. It can also print itself on stdout. It has functions for
 * generating players' ids. It also provides lambda functions for translating
 * between neighbouring tile IDs.
 */
class Board
{
  /**
   * Leaves tiles and supplies null, so the setters must fill them before createBoard, rendering or
   * the copy constructor can use this board.
   */
  Board()
  {
    N = 0;
    S = 0;
    W = 0;
    tiles = null;
    supplies = null;
    walls = new ArrayList<Edge>();
    moves = new int[Const.numOfPlayers][Player.MOVE_DATA_SIZE];
    playerCount = 0;
  }

  Board(int N, int S)
  {
    // Both checks run only with assertions enabled; the second leaves room for the two player
    // tiles that createSupplies skips.
    assert (N % 2 != 0) : "Board's size has to be an odd number.";
    assert (S <= N*N - 2) : "At least 2 tiles has to be without supplies.";
    Session.boardSize = N;
    this.N = N;
    this.S = S;
    this.W = 0;
    this.tiles = new Tile[N * N];
    this.supplies = new Supply[S];
    this.walls = new ArrayList<Edge>();
    this.moves = new int[Const.numOfPlayers][Player.MOVE_DATA_SIZE];
    this.playerCount = 0;
  }

  // copy constructor for deep cloning
  Board(Board b)
  {
    this.N = b.N;
    this.S = b.S;
    this.W = b.W;
    this.tiles = new Tile[b.tiles.length];
    this.supplies = new Supply[b.supplies.length];
    this.walls = new ArrayList<Edge>();
    this.moves = new int[Const.numOfPlayers][Player.MOVE_DATA_SIZE];
    this.playerCount = b.playerCount;
    // Each move row is cloned, so edits to a row of one board don't show in the other.
    for (int i = 0; i < b.moves.length; i++) {
      this.moves[i] = b.moves[i].clone();
    }
    for (int i = 0; i < b.tiles.length; i++)
      this.tiles[i] = new Tile(b.tiles[i]);
    for (int i = 0; i < b.supplies.length; i++)
      this.supplies[i] = new Supply(b.supplies[i]);
    for (Edge it : b.walls)
      this.walls.add(new Edge(it));
  }

  void createBoard(int theseusTile, int minotaurTile)
  {
    createTiles();
    createSupplies(theseusTile, minotaurTile);
  }

  String[][] getStringRepresentation(int theseusTile, int minotaurTile)
  {
    // Each tile uses three frame rows (bottom border, body, top border), and neighbouring rows
    // share a border row, so N rows need 2N+1; e.g. for N=3, tile row 1 uses frame rows 2, 3 and
    // 4. The upper tile row is drawn later and overwrites the shared row, which gives the same
    // text because walls are set on both tiles.
    String[][] frame = new String[2 * N + 1][N];
    for (int row = 0; row < N; row++) {
      int col = 0;
      for (col = 0; col < N-1; col++)
        renderTile(frame, row, col, theseusTile, minotaurTile);
      // After the loop col is N-1, so the last column is drawn with its closing right border.
      renderSentinelTile(frame, row, col, theseusTile, minotaurTile);
    }
    return frame;
  }

  void printBoard(String[][] sBoard)
  {
    // Printing from the last frame row down puts the highest tile row on top, matching upTileId,
    // which adds 1 to the row.
    for (int i = sBoard.length-1; i >= 0; i--) {
      for (String it : sBoard[i]) {
        System.out.print(it);
      }
      System.out.println();
    }
  }

  boolean isWalkable(int tileId, int direction)
  {
    // Tile 0 is built without its bottom border wall, so this check keeps that gap from counting
    // as a way off the board.
    if (tiles[tileId].hasWall(direction) || (tileId == 0 && direction == Direction.DOWN)) {
      return false;
    }
    return true;
  }

  boolean isWalkable(int row, int col, int direction)
  {
    if (tiles[Position.toID(row, col)].hasWall(direction) || Position.toID(row, col) == 0 && direction == Direction.DOWN) {
      return false;
    }
    return true;
  }

  boolean hasSupply(int tileId)
  {
    return Const.noSupply != tiles[tileId].hasSupply(supplies);
  }

  int tryPickSupply(int tileId)
  {
    // Returns the picked supply's id, or Const.noSupply (-1) and an untouched tile when none lies
    // there.
    int supplyId = tiles[tileId].hasSupply(supplies);
    if (supplyId != Const.noSupply) {
      tiles[tileId].pickSupply(supplies, supplyId);
    }
    return supplyId;
  }

  int dice()
  {
    return new ShuffledRange(Direction.UP, Direction.NONE, 2).get();
  }

  int size()
  {
    return N;
  }

  int generatePlayerId() throws Exception
  {
    // Hands out 0, then 1 (numOfPlayers is 2); a third call throws.
    if (playerCount < Const.numOfPlayers)
      return playerCount++;
    else
      throw new Exception("Maximum number of players exceeded");
  }

  int getOpponentId(int playerId)
  {
    // With two players, this maps 0 to 1 and 1 to 0.
    return (Const.numOfPlayers - (playerId + 1));
  }

  int[] getOpponentMove(int playerId)
  {
    return moves[getOpponentId(playerId)];
  }

  void updateMove(int[] m, int playerId)
  {
    moves[playerId] = m;
  }
  // getters
  int getN()
  { return N; }

  int getS()
  { return S; }

  int getW()
  { return W; }

  Tile[] getTiles()
  { return tiles; }

  Supply[] getSupplies()
  { return supplies; }

  ArrayList<Edge> getWalls()
  { return walls; }

  int[][] getMoves()
  { return moves; }
  // setters
  void setN(int N)
  { this.N = N; }

  void setS(int S)
  { this.S = S; }

  void setW(int W)
  { this.W = W; }

  void setTiles(Tile[] tiles)
  { this.tiles = tiles; }

  void setSupplies(Supply[] supplies)
  { this.supplies = supplies; }

  void setWalls(ArrayList<Edge> walls)
  { this.walls = walls; }

  void setMoves(int[][] moves)
  { this.moves = moves; }


  /**
   * Border tests on a tile id: column 0 is the left edge, column N-1 the right, row N-1 the top
   * and row 0 the bottom.
   */
  private boolean isLeftSentinel(int tileId)
  {
    if (Position.toCol(tileId) == 0)
      return true;
    else
      return false;
  }

  private boolean isRightSentinel(int tileId)
  {
    if (Position.toCol(tileId) == N - 1)
      return true;
    else
      return false;
  }

  private boolean isUpSentinel(int tileId)
  {
    if (Position.toRow(tileId) == N - 1)
      return true;
    else
      return false;
  }

  private boolean isDownSentinel(int tileId)
  {
    if (Position.toRow(tileId) == 0)
      return true;
    else
      return false;
  }

  private void createTiles()
  {
    // W counts a border wall once per edge side, and an inner wall once even though both of its
    // tiles record it.
    int wallCount = 0;
    wallCount += createBasicTileWalls();
    wallCount += createInnerWalls();
    W = wallCount;
  }

  private void createSupplies(int theseusTile, int minotaurTile)
  {
    // Redraws whenever a player's starting tile comes up, so no supply starts under a player.
    ShuffledRange rand = new ShuffledRange(0, N * N);
    for (int i = 0; i < supplies.length; i++) {
      int tileId = 0;
      do {
        tileId = rand.get();
      } while (tileId == theseusTile || tileId == minotaurTile);
      supplies[i] = new Supply(i, tileId);
    }
  }

  private boolean isRoomCreator(int tileId, int direction)
  {
    // Works on a copy, because walls are removed from the list as they join the graph.
    ArrayList<Edge> w = new ArrayList<Edge>();
    for (Edge it : walls)
      w.add(new Edge(it));
    Graph g = new Graph(new Edge(tileId, direction));
    // keep attaching walls to the graph until no more can be attached
    while (true) {
      // A wall may attach only after a later wall has joined, so passes repeat until a pass
      // attaches nothing.
      int size = w.size();
      // The local S shadows the field; after a removal, i and S step back so the element shifted
      // into slot i is checked next.
      for (int i = 0, S = w.size(); i < S; i++) {
        if (g.attach(w.get(i))) {
          w.remove(i);
          i--;
          S--;
        }
      }
      if (size == w.size()) {
        break;
      }
    }
    // The candidate closes a room when any wall's endpoint is counted more than once in the grown
    // graph.
    for (Edge it : walls) {
      if (g.count(it.getV1()) > 1 || g.count(it.getV2()) > 1) {
        return true;
      }
    }
    return false;
  }

  private boolean isWallableDir(int tileId, int direction)
  {
    // Border sides carry walls, and isWalkable rejects tile 0's open bottom, so the neighbour
    // lookups below only see tiles inside the board.
    if (!isWalkable(tileId, direction))
      return false;
    // A wall is refused when the tile across it already has Const.maxTileWalls (2) walls.
    switch (direction) {
    case Direction.UP:
      if (tiles[upTileId.apply(tileId)].hasWalls() >= Const.maxTileWalls)
        return false;
      break;
    case Direction.RIGHT:
      if (tiles[rightTileId.apply(tileId)].hasWalls() >= Const.maxTileWalls)
        return false;
      break;
    case Direction.DOWN:
      if (tiles[downTileId.apply(tileId)].hasWalls() >= Const.maxTileWalls)
        return false;
      break;
    case Direction.LEFT:
      if (tiles[leftTileId.apply(tileId)].hasWalls() >= Const.maxTileWalls)
        return false;
      break;
    }
    // The walls list is filled only under Session.loopGuard, so the room check runs only then.
    if (Session.loopGuard && isRoomCreator(tileId, direction)) {
      return false;
    }
    return true;
  }

  private boolean isWallable(int tileId)
  {
    // This check also catches Const.EOR from a spent tile range in createInnerWalls, since both
    // values are -1.
    if (tileId == Const.noTileId)
      return false;
    if (tiles[tileId].hasWalls() >= Const.maxTileWalls)
      return false;
    // Accepts the tile as soon as any direction, stepping from UP by 2 until Const.EOR, can take a
    // wall.
    Range dirs = new Range(Direction.UP, Direction.NONE, 2);
    for (int dir = dirs.get(); dir != Const.EOR; dir = dirs.get()) {
      if (isWallableDir(tileId, dir)) {
        return true;
      }
    }
    return false;
  }

  private int createBasicTileWalls()
  {
    int wallCount = 0;
    for (int i = 0; i < tiles.length; i++) {
      boolean up = isUpSentinel(i);
      // Tile 0 gets no bottom wall. Any other tile on two edges starts with Const.maxTileWalls
      // walls, so it never gets an inner wall.
      boolean down = isDownSentinel(i) && i != 0;
      boolean left = isLeftSentinel(i);
      boolean right = isRightSentinel(i);
      wallCount += (up ? 1 : 0) + (down ? 1 : 0) + (left ? 1 : 0) + (right ? 1 : 0);
      tiles[i] = new Tile(i, up, down, left, right);
      if (Session.loopGuard) {
        if (up)    walls.add(new Edge(i, Direction.UP));
        if (down)  walls.add(new Edge(i, Direction.DOWN));
        if (left)  walls.add(new Edge(i, Direction.LEFT));
        if (right) walls.add(new Edge(i, Direction.RIGHT));
      }
    }
    return wallCount;
  }

  private void createInnerWall(int tileId)
  {
    // Callers check isWallable first, so some direction passes and the loop ends.
    ShuffledRange randDirections = new ShuffledRange(Direction.UP, Direction.NONE, 2);
    int dir = 0;
    do {
      dir = randDirections.get();
    } while (!isWallableDir(tileId, dir));
    Position neighbor = new Position(Position.toRow(tileId), Position.toCol(tileId), dir); 
    // Both tiles record the wall, so each sees it in hasWall and in its wall count; the edge list
    // stores it once, from tileId's side.
    tiles[tileId].setWall(dir);
    tiles[neighbor.getId()].setWall(Direction.opposite(dir));
    if (Session.loopGuard) {
      walls.add(new Edge(tileId, dir));
    }
  }

  private int createInnerWalls()
  {
    // Passes over all tiles in shuffled order, adding walls where allowed, and starts a new pass
    // as long as the last one added any. For example, if the first pass adds 12 walls, shuffleMark
    // becomes 12, and a second pass that adds none ends with 12. The local walls shadows the
    // field.
    ShuffledRange randTiles = new ShuffledRange(0, N * N);
    int walls = 0;
    int shuffleMark = 0;
    while (true) {
      int tileId = 0;
      // When the range is spent, tileId holds EOR, which isWallable rejects, so that iteration
      // adds nothing.
      if ((tileId = randTiles.get()) == Const.EOR) {
        if (walls == shuffleMark) {
          break;
        } else {
          randTiles = new ShuffledRange(0, N * N);
          shuffleMark = walls;
        }
      }
      if (isWallable(tileId)) {
        walls++;
        createInnerWall(tileId);
      }
    }
    return walls;
  }

  private String getTileBody(int row, int col, int theseusTile, int minotaurTile)
  {
    int tileId = Position.toID(row, col);
    boolean T = (tileId == theseusTile);
    boolean M = (tileId == minotaurTile);
    int S = tiles[tileId].hasSupply(supplies);

    // Returns a three-character body: T takes precedence, M is shown with s when standing on a
    // supply, and otherwise a supply's 1-based number is shown, e.g. id 4 as s05.
    if (T && !M)
      return " T ";
    else if (T && M)
      return "T+M";
    else if (M)
      if (S == Const.noSupply)
        return " M ";
      else
        return "M+s";
    else if (S != Const.noSupply)
      return String.format("s%02d", S + 1);
    else
      return "   ";
  }

  private void renderTile(String[][] frame, int row, int col, int theseusTile, int minotaurTile)
  {
    // Tile row r has its body at frame row 2r+1, its top border at 2r+2 and its bottom border at
    // 2r; each cell is four characters wide.
    IntFunction<Integer> toframe = r -> 2 * r + 1;
    int tileId = Position.toID(row, col);
    frame[toframe.apply(row) + 1][col] = tiles[tileId].hasWall(Direction.UP) ? "+---" : "+   ";
    frame[toframe.apply(row)    ][col] = (tiles[tileId].hasWall(Direction.LEFT) ? "|" : " ") + getTileBody(row, col, theseusTile, minotaurTile);
    frame[toframe.apply(row) - 1][col] = tiles[tileId].hasWall(Direction.DOWN) ? "+---" : "+   ";
  }

  private void renderSentinelTile(String[][] frame, int row, int col, int theseusTile, int minotaurTile)
  {
    IntFunction<Integer> toframe = r -> 2 * r + 1;
    int tileId = Position.toID(row, col);
    // Adds the right wall mark and the closing plus, so the last column ends the line.
    frame[toframe.apply(row) + 1][col] = tiles[tileId].hasWall(Direction.UP) ? "+---+" : "+   +";
    frame[toframe.apply(row)    ][col] = (tiles[tileId].hasWall(Direction.LEFT) ? "|" : " ") +
                                           getTileBody(row, col, theseusTile, minotaurTile) +
                                           (tiles[tileId].hasWall(Direction.RIGHT) ? "|" : " ");
    frame[toframe.apply(row) - 1][col] = tiles[tileId].hasWall(Direction.DOWN) ? "+---+" : "+   +";
  }

  /**
   * These give neighbour ids one column or row away with no bounds check, so callers must first
   * rule out border sides.
   */
  private IntFunction<Integer> leftTileId = id -> Position.toID(Position.toRow(id), Position.toCol(id) - 1);
  private IntFunction<Integer> rightTileId = id -> Position.toID(Position.toRow(id), Position.toCol(id) + 1);
  private IntFunction<Integer> upTileId = id -> Position.toID(Position.toRow(id) + 1, Position.toCol(id));
  private IntFunction<Integer> downTileId = id -> Position.toID(Position.toRow(id) - 1, Position.toCol(id));
  // fields
  private int N;         // Size of board's edge
  private int S;         // Num of supplies
  private int W;         // Num of walls
  private Tile[] tiles;  // array of tiles
  private Supply[] supplies;       // array of supplies
  /**
   * Filled only when Session.loopGuard is set, and read by isRoomCreator.
   */
  private ArrayList<Edge> walls;   // table of walls
  /**
   * One array of Player.MOVE_DATA_SIZE entries per player id, replaced by updateMove.
   */
  private int[][] moves; // last move of each player
  private int playerCount;
}
