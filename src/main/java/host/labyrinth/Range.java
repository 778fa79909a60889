/*
 * Holds the ints begin, begin+step and so on below end, and hands them out front first. It returns
 * EOR (-1) once empty.
 */
package host.labyrinth;

import java.util.ArrayList;

class Range {
	
	Range(int begin, int end) {
		init(begin, end, 1);
	}
	
	Range(int begin, int end, int step) {
		init(begin, end, step);
	}
	
	/**
	 * For example, Range(1,8,2) fills 1, 3, 5, 7, and begin >= end leaves it empty.
	 */
	private void init(int begin, int end, int step) {
		this.numbers.clear();
		for (int i=begin;i<end; i+=step)
			this.numbers.add(i);
	}
	
	int get() {
		if (!numbers.isEmpty()) 
			return this.numbers.remove(0); // slow
		else return Const.EOR;
	}
	
	/**
	 * The count of values the range still holds.
	 */
	int size() {
		return this.numbers.size();
	}
	
	
	protected ArrayList<Integer> numbers=new ArrayList<Integer>();
}
