/*
 * Maps one side of a tile to the two grid corners it joins. Corners are numbered row-major on a
 * lattice boardSize+1 wide, so tile (r,c) has its lower-left corner at r*N+c.
 */
package host.labyrinth;

class Edge {

	Edge(int tileId, int direction) {
		int N = Session.boardSize+1; // Total vertices
		switch (direction) {
			case Direction.UP: 
				// With N=16, tile 0's UP side joins corners 16 and 17, and its DOWN side joins
				// corners 0 and 1.
				v1=((Position.toRow(tileId)+1)*N)+Position.toCol(tileId);
				v2=((Position.toRow(tileId)+1)*N)+Position.toCol(tileId)+1;
				break;
			case Direction.RIGHT: 
				v1=((Position.toRow(tileId))*N)+Position.toCol(tileId)+1;
				v2=((Position.toRow(tileId)+1)*N)+Position.toCol(tileId)+1;
				break;
			case Direction.DOWN: 
				v1=((Position.toRow(tileId))*N)+Position.toCol(tileId);
				v2=((Position.toRow(tileId))*N)+Position.toCol(tileId)+1;
				break;
			case Direction.LEFT: 
				v1=(Position.toRow(tileId)*N)+Position.toCol(tileId);
				v2=((Position.toRow(tileId)+1)*N)+Position.toCol(tileId);
				break;
		}
	}
	
	/**
	 * Copies both corner numbers, so the copy can be changed without touching the original.
	 */
	Edge(Edge e) { this.v1=e.getV1(); this.v2=e.getV2(); }
	
	int getV1() { return v1; }
	int getV2() { return v2; }
	
	private int v1;
	private int v2;
}
