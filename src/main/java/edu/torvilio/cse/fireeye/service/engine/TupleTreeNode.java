package edu.torvilio.cse.fireeye.service.engine;

/**
 * A node of a tuple tree: one value of the parameter of its level, its kids and its dad.
 */
public class TupleTreeNode {
	private int value;
	private TupleTreeNode[] kids;
	private TupleTreeNode dad;

	/**
	 * The kid count is fixed here. Tuple tree lists use kids 2v and 2v + 1, so those nodes need
	 * twice the last parameter's domain size.
	 */
	public TupleTreeNode(int value, int numOfKids) {
		this.value = value;
		kids = new TupleTreeNode[numOfKids];
	}

	public int getValue() {
		return value;
	}

	public TupleTreeNode getKid(int index) {
		return kids[index];
	}

	public void setKid(int index, TupleTreeNode kid) {
		kids[index] = kid;
	}

	public TupleTreeNode getDad() {
		return dad;
	}

	public void setDad(TupleTreeNode dad) {
		this.dad = dad;
	}
}
