/*
 * A Range shuffled once when built, so get yields each value once in random order, then EOR.
 */
package host.labyrinth;

import java.util.Collections;

class ShuffledRange extends Range {

	ShuffledRange(int begin, int end) {
		super(begin, end);
		Collections.shuffle(super.numbers);
	}

	ShuffledRange(int begin, int end, int step) {
		super(begin, end, step);
		Collections.shuffle(super.numbers);
	}
	
}
