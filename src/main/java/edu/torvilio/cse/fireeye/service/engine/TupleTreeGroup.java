package edu.torvilio.cse.fireeye.service.engine;

import java.util.ArrayList;

/**
 * The tuple trees of the parameter combinations to cover when one parameter is added; every
 * combination ends with that parameter.
 */
public abstract class TupleTreeGroup {
	protected int doi;
	protected ArrayList<TupleTree> trees;
	/**
	 * Only moves forward. Tuples are only ever unlinked, so a tree with nothing missing stays that
	 * way.
	 */
	protected int firstMissingTree;

	public TupleTreeGroup() {
	}

	public abstract void init();

	public abstract void build();

	public TupleTree getTree(int index) {
		return trees.get(index);
	}

	public int getNumOfTrees() {
		return trees.size();
	}

	// the first tree that still has missing tuples, null when all are covered
	public TupleTree getFirstMissingTree() {
		while (firstMissingTree < trees.size() && !trees.get(firstMissingTree).hasMissingTuples()) {
			firstMissingTree++;
		}
		return firstMissingTree < trees.size() ? trees.get(firstMissingTree) : null;
	}

	public int getCountOfMissingTuples(int value) {
		int rval = 0;
		for (TupleTree tree : trees) {
			rval += tree.getCountOfMissingTuples(value);
		}
		return rval;
	}

	public int getValueWithMostMissingTuples() {
		int rval = 0;
		// Every tree ends with the same parameter, so the first tree's last parameter gives the
		// domain. Ties keep the lower value, and 0 is returned when all counts are equal.
		for (int v = 1; v < trees.get(0).getParams().get(trees.get(0).getParams().size() - 1).getDomainSize(); v++) {
			if (getCountOfMissingTuples(v) > getCountOfMissingTuples(rval)) {
				rval = v;
			}
		}
		return rval;
	}
}
