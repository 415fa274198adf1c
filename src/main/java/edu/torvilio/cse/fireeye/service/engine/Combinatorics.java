package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;

import java.util.ArrayList;

/**
 * Counting and enumeration helpers for parameter and value combinations.
 */
public class Combinatorics {
	// every 0/1 mask of length n with exactly k ones, in lexicographic order of the chosen positions
	public static ArrayList<int[]> getParamCombos(int n, int k) {
		// E.g. n = 3, k = 2 gives 110, 101, 011; k = 0 gives one all-zero mask.
		ArrayList<int[]> rval = new ArrayList<int[]>();
		if (k < 0 || k > n) {
			return rval;
		}
		int[] chosen = new int[k];
		for (int i = 0; i < k; i++) {
			chosen[i] = i;
		}
		while (true) {
			int[] mask = new int[n];
			for (int c : chosen) {
				mask[c] = 1;
			}
			rval.add(mask);
			int i = k - 1;
			while (i >= 0 && chosen[i] == n - k + i) {
				i--;
			}
			if (i < 0) {
				return rval;
			}
			chosen[i]++;
			for (int j = i + 1; j < k; j++) {
				chosen[j] = chosen[j - 1] + 1;
			}
		}
	}

	// every combination of value indices of the parameters, the last parameter changing fastest
	public static ArrayList<int[]> getValueCombos(ArrayList<Parameter> params) {
		ArrayList<int[]> rval = new ArrayList<int[]>();
		// An empty parameter list yields one empty combination; any empty domain yields none.
		int[] combo = new int[params.size()];
		for (Parameter param : params) {
			if (param.getDomainSize() == 0) {
				return rval;
			}
		}
		while (true) {
			rval.add(combo.clone());
			int i = combo.length - 1;
			while (i >= 0 && combo[i] == params.get(i).getDomainSize() - 1) {
				combo[i--] = 0;
			}
			if (i < 0) {
				return rval;
			}
			combo[i]++;
		}
	}

	// the binomial coefficient C(m, n), capped at Integer.MAX_VALUE
	public static int nOutOfM(int m, int n) {
		if (n < 0 || n > m) {
			return 0;
		}
		long rval = 1;
		for (int i = 1; i <= n; i++) {
			// Multiplying before dividing keeps each step an exact integer C(m-n+i, i). E.g. C(5,
			// 2) steps through 4, then 4*5/2 = 10.
			rval = rval * (m - n + i) / i;
			if (rval > Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
		}
		return (int) rval;
	}
}
