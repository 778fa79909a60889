/*
 * Four directions as odd codes 1 to 7; opposite adds 4 modulo 8.
 */
package host.labyrinth;

class Direction {

	// -= Public Constants =-
	
	static final int UP    = 1;
	static final int RIGHT = 3;
	static final int DOWN  = 5;
	static final int LEFT  = 7;


	// -= Public Protocol =-
	
	static int opposite(int d) {
		// For example, DOWN 5 becomes 9%8=1, which is UP.
		return (d+4)%8;
	}

}
