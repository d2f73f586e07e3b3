/*
 * Static helpers that treat an int as a bit set and return a new int each time. The two membership
 * tests also read and update the shared static counters (counter here, StringUtils.flowCounter).
 */
package dev;

import dev.util.StringUtils;

public class BitFlags {
	public static int counter;
	public static boolean hasFlag(int flags, int flag) {
		int counterValue = counter;
		// True only when every bit of flag is set: flags 0b0110 with flag 0b0100 gives true, with
		// 0b1100 false; a zero flag always matches.
		boolean results = (flags & flag) == flag;
		if (StringUtils.flowCounter != 0) {
			counterValue++;
			counter = counterValue;
		}
		return results;
	}
	public static int addFlags(int flags, int flagsToAdd) {
		return flags | flagsToAdd;
	}
	public static int setFlags(int flags, int flagsToSet, boolean value) {
		return value ? addFlags(flags, flagsToSet) : removeFlags(flags, flagsToSet);
	}
	public static int removeFlags(int flags, int flagsToRemove) {
		// flagsToRemove ^ -1 is the bitwise complement, so removing 0b0010 from 0b0110 leaves
		// 0b0100.
		return flags & (flagsToRemove ^ -1);
	}
	public static boolean hasAnyFlag(int flags, int[] flagsToCheck) {
		int counterValue = counter;
		for (int i = 0; i < flagsToCheck.length; ++i) {
			if (hasFlag(flags, flagsToCheck[i])) return true;
			// If counter was non-zero on entry, checking stops after the first element that does
			// not match.
			if (counterValue != 0) {
				StringUtils.flowCounter++;
				break;
			}
		}
		return false;
	}
}
