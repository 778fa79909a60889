/*
 * Encodes directions as 1, 3, 5 and 7, with NONE as 8, so adding 4 modulo 8 gives the opposite
 * direction.
 */
package host.labyrinth;

class Direction
{
  static final int UP = 1;
  static final int RIGHT = 3;
  static final int DOWN = 5;
  static final int LEFT = 7;
  static final int NONE = 8;
    
  static int opposite(int direction)
  {
    // For example, UP 1 becomes 5, DOWN, and LEFT 7 becomes 11 % 8 = 3, RIGHT.
    return (direction == NONE) ? NONE : ((direction + 4) % 8);
  }

  static int get(int fromId, int toId)
  {
    if (Position.toID(Position.toRow(fromId), Position.toCol(fromId) - 1) == toId)
      return LEFT;
    if (Position.toID(Position.toRow(fromId), Position.toCol(fromId) + 1) == toId)
      return RIGHT;
    if (Position.toID(Position.toRow(fromId) + 1, Position.toCol(fromId)) == toId)
      return UP;
    if (Position.toID(Position.toRow(fromId) - 1, Position.toCol(fromId)) == toId)
      return DOWN;
    return NONE;
  }
}
