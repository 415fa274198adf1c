package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;

import java.util.ArrayList;

/**
 * One tuple tree for each parameter group that the relations ask to cover when a parameter is
 * added (RelationManager.getParamCombos).
 */
public class IpoTupleTreeGroup extends TupleTreeGroup {
	private ArrayList<ArrayList<Parameter>> paramCombos;

	public IpoTupleTreeGroup(ArrayList<ArrayList<Parameter>> paramCombos) {
		this.paramCombos = paramCombos;
		init();
	}

	@Override
	public void init() {
		// Trees are made by build, not by the constructor. init empties the list and restarts the
		// missing-tree search at 0.
		trees = new ArrayList<TupleTree>(paramCombos.size());
		firstMissingTree = 0;
	}

	@Override
	public void build() {
		for (ArrayList<Parameter> paramCombo : paramCombos) {
			// build appends, so a second call without init holds each tree twice.
			trees.add(new BinaryTupleTree(paramCombo));
		}
	}
}
