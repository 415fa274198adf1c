/*
 * Holds a SUT's constraint list and answers whether a test or tuple satisfies it. It first
 * evaluates each constraint directly, then, in the tuple and param variants, forward checks on a
 * ConstraintGraph. The graph is built lazily on the first forward check from the SUT's parameters
 * and the current list. It is discarded when the list is cleared or replaced.
 */
package edu.torvilio.cse.fireeye.service.constraint;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.Tuple;

import java.util.ArrayList;

public class ConstraintManager {
	private SUT sut;
	private ArrayList<Constraint> constraints;
	private ConstraintGraph graph;

	public ConstraintManager(SUT sut) {
		this.sut = sut;
		constraints = new ArrayList<Constraint>();
	}

	/**
	 * A graph that is already built keeps its old constraint set until the list is cleared or
	 * replaced.
	 */
	public void addConstraint(Constraint constraint) {
		constraints.add(constraint);
	}

	public void removeConstraints() {
		if (constraints != null) {
			constraints.clear();
			if (graph != null) {
				graph = null;
			}
		}
	}

	/**
	 * Replacing the list drops an already built graph, so the next check rebuilds it from the new
	 * constraints.
	 */
	public void setConstraints(ArrayList<Constraint> constraintList) {
		this.constraints = constraintList;
		graph = null;
	}

	public ArrayList<Constraint> getConstraints() {
		return constraints;
	}
	
	/**
	 * Plain evaluation with no forward checking: it stops at the first failing constraint and
	 * returns true for an empty list.
	 */
	public boolean isSatisfied(int[] test) {
		boolean rval = true;
		for (Constraint c : constraints) {
			if (!c.eval(test)) {
				rval = false;
				break;
			}
		}
		return rval;
	}

	/**
	 * Forward checking runs after each constraint that passes, so n constraints can reset and
	 * propagate up to n times. An empty list returns true without forward checking.
	 */
	public boolean isSatisfied(int[] test, Parameter param) {
		boolean rval = true;
		for (Constraint c : constraints) {
			if (!c.eval(test)) {
				System.out.println("inside non satisfied");
				rval = false;
				break;
			}
			if (rval) {
				rval = forwardChecking(test, param);
			}
			if (!rval) {
				break;
			}
		}
		return rval;
	}

	/**
	 * Forward checking runs once, after every constraint passes. It still runs for an empty list,
	 * on a graph with nodes but no edges.
	 */
	public boolean isSatisfied(Tuple tuple) {
		boolean rval = true;
		for (Constraint c : constraints) {
			if (!c.eval(tuple)) {
				rval = false;
				break;
			}
		}
		if (rval) {
			rval = forwardChecking(tuple);
		}
		return rval;
	}

	public boolean forwardChecking(int[] test, Parameter param) {
		if (graph == null) {
			graph = new ConstraintGraph();
			graph.init(sut.getParams(), constraints);
		}
		// The reset is needed because domains pruned by the previous check remain in the cached
		// graph.
		graph.resetDomains();
		return graph.forwardCheck(test, param);
	}

	public boolean forwardChecking(Tuple tuple) {
		if (graph == null) {
			graph = new ConstraintGraph();
			graph.init(sut.getParams(), constraints);
		}
		graph.resetDomains();
		return graph.forwardCheck(tuple);
	}
}
