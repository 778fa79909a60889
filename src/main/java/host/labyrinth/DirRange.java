/*
 * Bounds and step that list the four direction codes 1, 3, 5, 7.
 */
package host.labyrinth;

class DirRange {

	// -= Public Constants =-

	static final int Begin = 1;
	static final int End   = 8;
	static final int Step  = 2;
	
}
