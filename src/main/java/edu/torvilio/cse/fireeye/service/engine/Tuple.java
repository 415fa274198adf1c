package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;

import java.util.ArrayList;

/**
 * A combination of values: one parameter-value pair for each parameter of a group.
 */
public class Tuple {
	private ArrayList<PVPair> pairs = new ArrayList<PVPair>();

	public Tuple() {
	}

	public void add(PVPair pair) {
		pairs.add(pair);
	}

	// the pair of this parameter, null when the tuple has none
	public PVPair getPair(Parameter param) {
		for (PVPair pair : pairs) {
			if (pair.param.getActiveID() == param.getActiveID()) {
				return pair;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return pairs.toString();
	}
}
