/*
 * Shared limits; -1 marks no supply, no tile, or an exhausted Range.
 */
package host.labyrinth;

class Const {

	// -= Public Constants =-
	
	static final int maxTileWalls = 2;
	static final int noSupply = -1;
	static final int noTileId = -1;
	static final int EOR = -1;
	
}
