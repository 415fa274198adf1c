package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;

import java.util.ArrayList;

/**
 * The tuples of one parameter combination that are still to be covered. The nodes of the level
 * before the last are threaded, per value i of the last parameter, into a list that starts at
 * head.kid[i] (kid 2i = next, kid 2i+1 = previous); covering a tuple unlinks its node from list i.
 */
public abstract class TupleTree {
	protected ArrayList<Parameter> params;
	protected TupleTreeNode root;
	protected TupleTreeNode head;

	/**
	 * init runs inside this constructor, before any subclass field initialisers, so it can rely
	 * only on params.
	 */
	public TupleTree(ArrayList<Parameter> params) {
		this.params = params;
		init();
	}

	protected abstract void init();

	public ArrayList<Parameter> getParams() {
		return params;
	}

	// the values of the tree's parameters in a test whose cells are addressed by activeID
	public int[] getValues(int[] test) {
		int[] rval = new int[params.size()];
		for (int i = 0; i < rval.length; i++) {
			rval[i] = test[params.get(i).getActiveID()];
		}
		return rval;
	}

	public Tuple getTuple(int[] values) {
		Tuple rval = new Tuple();
		for (int i = 0; i < values.length; i++) {
			rval.add(new PVPair(params.get(i), values[i]));
		}
		return rval;
	}

	// the node of all values but the last, null when one of them is don't care
	private TupleTreeNode getPrefixNode(int[] values) {
		TupleTreeNode node = root;
		// Walks down to the level before the last. Example: {2, 0, 1} follows root.kid[2].kid[0].
		for (int i = 0; i < values.length - 1 && node != null; i++) {
			node = values[i] < 0 ? null : node.getKid(values[i]);
		}
		return node;
	}

	public boolean isMissing(int[] values) {
		int v = values[values.length - 1];
		TupleTreeNode node = getPrefixNode(values);
		// A node linked into list v always has a previous, either head or another node. A non-null
		// kid 2v+1 therefore means the tuple is still missing.
		return node != null && v >= 0 && node.getKid(2 * v + 1) != null;
	}

	// marks the tuple covered; true when it was missing
	public boolean setCovered(int[] values) {
		if (!isMissing(values)) {
			return false;
		}
		int v = values[values.length - 1];
		TupleTreeNode node = getPrefixNode(values);
		TupleTreeNode prev = node.getKid(2 * v + 1);
		TupleTreeNode next = node.getKid(2 * v);
		if (prev == head) {
			// The first node's previous is head itself, and list v starts at head.kid[v], not
			// head.kid[2v].
			head.setKid(v, next);
		} else {
			prev.setKid(2 * v, next);
		}
		if (next != null) {
			next.setKid(2 * v + 1, prev);
		}
		// With both links cleared, isMissing turns false, so covering the same tuple again returns
		// false.
		node.setKid(2 * v, null);
		node.setKid(2 * v + 1, null);
		return true;
	}

	// the first missing tuple whose last value is v, null when there is none
	public int[] getMissingTuple(int v) {
		TupleTreeNode node = head.getKid(v);
		if (node == null) {
			return null;
		}
		int[] rval = new int[params.size()];
		rval[rval.length - 1] = v;
		// Fills the values from the list node upward through its dads, one level per earlier
		// parameter.
		for (int i = rval.length - 2; i >= 0; i--, node = node.getDad()) {
			rval[i] = node.getValue();
		}
		return rval;
	}

	public int getCountOfMissingTuples(int v) {
		int rval = 0;
		for (TupleTreeNode node = head.getKid(v); node != null; node = node.getKid(2 * v)) {
			rval++;
		}
		return rval;
	}

	public boolean hasMissingTuples() {
		for (int v = 0; v < params.get(params.size() - 1).getDomainSize(); v++) {
			if (head.getKid(v) != null) {
				return true;
			}
		}
		return false;
	}
}
