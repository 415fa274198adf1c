/*
 * Checks constraints by arc consistency over a graph. Each node holds the remaining domain of a
 * parameter, and directed edges join parameters that share a constraint. init must run first: it
 * adds one node per parameter, then two opposite edges per two-parameter constraint. A constraint
 * over more parameters instead gets an extra hidden node, whose domain is a list of value rows,
 * with edges both ways to each member. A forward check fixes assigned values, prunes unsupported
 * values along incoming edges, and fails when any domain ends empty. Domains persist between
 * checks, so resetDomains is needed before each one.
 */
package edu.torvilio.cse.fireeye.service.constraint;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.service.engine.PVPair;
import edu.torvilio.cse.fireeye.service.engine.Tuple;

import java.util.ArrayList;
import java.util.Iterator;

public class ConstraintGraph {
	private ArrayList<Node> nodes;
	private ArrayList<Edge> edges;
	/**
	 * Kept only so getConstraints can return the list given to init; it is null until init runs.
	 */
	private ArrayList<Constraint> constraints;

	public ConstraintGraph() {
		nodes = new ArrayList<Node>();
		edges = new ArrayList<Edge>();
	}

	public void init(ArrayList<Parameter> params,
			ArrayList<Constraint> constraints) {
		this.constraints = constraints;
		// Parameters are added before constraints because add(Constraint) finds their nodes by ID.
		for (Parameter param : params) {
			add(param);
		}
		for (Constraint cons : constraints) {
			add(cons);
		}
	}

	public ArrayList<Constraint> getConstraints()
	{
		return constraints;
	}

	public void add(Parameter param) {
		nodes.add(new Node(param));
	}

	public void add(Constraint cons) {
		ArrayList<Parameter> params = cons.getParams();
		// Constraints over fewer than two parameters add no nodes or edges.
		if (params.size() == 2) {
			Node n1 = getNode(params.get(0));
			Node n2 = getNode(params.get(1));
			Edge e1 = new Edge(n1, n2);
			e1.cons = cons;
			edges.add(e1);
			Edge e2 = new Edge(n2, n1);
			e2.cons = cons;
			edges.add(e2);
		} else if (params.size() > 2) {
			// The hidden parameter must already exist on the constraint. Its values are rows
			// indexed by the constraint's parameter positions.
			Parameter hiddenP = cons.getHiddenParameter();
			Node hiddenNode = new Node(hiddenP, true);// treat it like normal variable - add it to node and edge
			hiddenNode.setHiddenVariable(true);
			nodes.add(hiddenNode);
			for (Parameter p : params) {
				Node toNode = getNode(p);
				Edge e1 = new Edge(toNode, hiddenNode);
				e1.cons = cons;
				edges.add(e1);
				Edge e2 = new Edge(hiddenNode, toNode);
				e2.cons = cons;
				edges.add(e2);
			}
		}
	}

	public Node getNode(Parameter param) {
		return getNode(param.getID());
	}

	/**
	 * Linear scan that returns the first node with this ID, or null if none matches. Hidden nodes
	 * compare by their hidden parameter's ID.
	 */
	public Node getNode(int paramID) {
		Node rval = null;
		for (Node node : nodes) {
			if (node.getID() == paramID) {
				rval = node;
				break;
			}
		}
		return rval;
	}

	/**
	 * Collects, in insertion order, every edge whose target has the same ID as the given node.
	 */
	public ArrayList<Edge> getIncomingEdges(Node node) {
		ArrayList<Edge> rval = new ArrayList<Edge>();
		for (Edge edge : edges) {
			if (node.getID() == edge.to.getID()) {
				rval.add(edge);
			}
		}
		return rval;
	}

	public void resetDomains() {
		for (Node node : nodes) {
			node.resetDomain();
		}
	}
	
	//TODO - constraint handling can be done better. Removing extra variable values set may actually get
	//rid of constraints
	public boolean forwardCheck(Tuple tuple) {
		// Assigns and propagates one parameter at a time, so each assignment prunes domains before
		// the next is applied. Hidden nodes are never assigned directly; only propagation narrows
		// them.
		Boolean rval = true;
		for (Node n : nodes) {
			if(n.isHiddenVariable() == false){
				Parameter p = n.getParam();
				PVPair pair = tuple.getPair(p);
				if (pair != null && pair.value != -1) {// -1 means no value is assigned
					String value = p.getValue(pair.value);
					n.assign(value);
					propagate(n);
				}
			}
		}
		// An empty domain anywhere, ordinary or hidden, makes the check fail.
		for (Node n : nodes) {
			if(n.isHiddenVariable() == true){
				if (n.getHvDomain().size() == 0) {
					rval = false;
					break;
				}
			}
			else {
				if (n.getDomain().size() == 0) {
					rval = false;
					break;
				}				
			}
		}
		return rval;
	}	

	/**
	 * Unlike the tuple version, this assigns all fixed values first and then propagates only from
	 * param's node. A value of -1 in test means the parameter is unassigned.
	 */
	public boolean forwardCheck(int[] test, Parameter param) {
		Boolean rval = true;
		for (Node n : nodes) {
			if(n.isHiddenVariable() == false){
				Parameter p = n.getParam();
				// If the lookup throws, for example when test is shorter than an active ID, the
				// result becomes false, but the remaining nodes are still assigned.
				try {
					if (test[p.getActiveID()] != -1) {
						String value = p.getValue(test[p.getActiveID()]);
						n.assign(value);
					}
				} catch (RuntimeException e) {
					rval = false;// test too large
				}			
			}
		}
		Node node = getNode(param.getID());
		propagate(node);
		for (Node n : nodes) {
			if(n.isHiddenVariable() == true){
				if (n.getHvDomain().size() == 0) {
					rval = false;
					break;
				}
			}
			else {
				if (n.getDomain().size() == 0) {
					rval = false;
					break;
				}				
			}
		}
		return rval;
	}

	/**
	 * Work queue of edges into the changed node. When an edge prunes its source, the edges into
	 * that source are queued, because its neighbours may have lost support. The loop ends once no
	 * edge prunes anything. Duplicate edges in the queue only cost repeated checks.
	 */
	private void propagate(Node node) {
		ArrayList<Edge> que = getIncomingEdges(node);
		while (que.size() > 0) {
			Edge edge = que.get(0);
			que.remove(0);
			if (removeInconsistentValues(edge)) {
				que.addAll(getIncomingEdges(edge.from));
			}
		}
	}

	/**
	 * Removes from edge.from every value that has no support in edge.to, and returns true if
	 * anything was removed.
	 */
	private boolean removeInconsistentValues(Edge edge) {
		boolean rval = false;
		Node fromNode = edge.from;
		if (fromNode.isHiddenVariable()) {
			// perform check directly instead of eval function
			Constraint cons = edge.cons;
			Node toNode = edge.to;
			// pos is the target parameter's column in each hidden row. For example, with the map
			// A→0, B→1, C→2, the row {a1, b2, c1} survives against B only while b2 is still in B's
			// domain.
			int pos = cons.getParamPositionMap().get(toNode.getParam());
			ArrayList<String[]> fromValues = edge.from.getHvDomain();
			//from iterator
			Iterator<String []> fromIter = fromValues.iterator();
			while (fromIter.hasNext()) {
				String[] fromValue = fromIter.next();
				//to iterator
				ArrayList<String> toValues = edge.to.getDomain();
				Iterator<String> toIterator = toValues.iterator();
				//look for a value in the target domain that matches this hidden value
				boolean flag = false;
				while (toIterator.hasNext()) {
					String toValue = toIterator.next();
					if(fromValue[pos].equals(toValue))
					{
						//found a match so done!
						flag = true;
						break;
					}
				}
				if (!flag) {
					//no match, remove from the domain
					fromIter.remove();
					rval = true;
				}
			}
		}
		else {
			ArrayList<String> fromValues = edge.from.getDomain();
			Iterator<String> fromIterator = fromValues.iterator();
			while (fromIterator.hasNext()) {
				String fromValue = fromIterator.next();
				PVPair fromPair = new PVPair(edge.from.getParam(), edge.from.getParam().getIndex(fromValue));
				boolean flag = false;
				// Against a hidden node, a value is supported when some remaining row holds it in
				// this parameter's column. Against an ordinary node, it is supported when the
				// constraint's eval accepts it paired with some remaining target value.
				if(edge.to.isHiddenVariable()) {
					// hidden variable domain values are composed of multiple parameter values
					// perform check directly instead of eval function
					ArrayList<String[]> toHiddenValues = edge.to.getHvDomain();
					Iterator<String []> toIterator = toHiddenValues.iterator();
					Constraint cons = edge.cons;
					int pos = cons.getParamPositionMap().get(edge.from.getParam());
					while (toIterator.hasNext()) {
						String[] toValue = toIterator.next();
						if(toValue[pos].equals(fromValue))
						{ 
							flag = true; 
							break; 
						}
					}
				} else { // otherwise use eval function
					ArrayList<String> toValues = edge.to.getDomain();
					Iterator<String> toIterator = toValues.iterator();
					while (toIterator.hasNext()) {
						String toValue = toIterator.next();						
						PVPair toPair = new PVPair(edge.to.getParam(), edge.to.getParam().getIndex(toValue));
						if (edge.cons.eval(fromPair, toPair)) {
							flag = true;
							break;
						}
					}
				}
				if (!flag) { fromIterator.remove(); rval = true; }
			}
		}
		return rval;
	}

	/**
	 * Holds either an ordinary parameter with a string domain or a hidden parameter with a row
	 * domain. The other pair of fields stays null, so getParam, getType and getDomain apply to
	 * ordinary nodes.
	 */
	public class Node {
		private Parameter param;
		private Parameter hiddenParam;
		private ArrayList<String> domain;
		private ArrayList<String []> hvDomain;
		private boolean hiddenVariable;

		public Node(Parameter param) {
			this.param = param;
			domain = new ArrayList<String>();
			for (String value : param.getValues()) {
				domain.add(value);
			}
			hiddenVariable = false;
		}

		public Node(Parameter hiddenParam, boolean hv) {
			this.hiddenParam = hiddenParam;
			hiddenVariable = true;
			hvDomain = new ArrayList<String []>();
			for (String[] value : hiddenParam.getHiddenParamValues()) {
				hvDomain.add(value);
			}
		}

		public int getID() {
			if(isHiddenVariable()) {
				return hiddenParam.getID();
			}
			return param.getID();
		}

		public int getType() {
			return param.getParamType();
		}

		public Parameter getParam() {
			return param; //TODO: hidden param?
		}

		public ArrayList<String> getDomain() {
			return domain;
		}

		/**
		 * Narrows the domain to exactly this one value; resetDomain restores the full list.
		 */
		public void assign(String value) {
			domain.clear();
			domain.add(value);
		}

		/**
		 * Refills the same list objects that pruning edited, so references obtained from the
		 * getters stay valid.
		 */
		public void resetDomain() {
			if(isHiddenVariable()) {
				hvDomain.clear();
				for (String[] value : hiddenParam.getHiddenParamValues()) {
					hvDomain.add(value);
				}
				return;
			}
			domain.clear();
			for (String value : param.getValues()) {
				domain.add(value);
			}
		}

		public boolean isHiddenVariable() {
			return hiddenVariable;
		}

		public void setHiddenVariable(boolean hiddenVariable) {
			this.hiddenVariable = hiddenVariable;
		}

		public ArrayList<String []> getHvDomain() {
			return hvDomain;
		}

		public void setHvDomain(ArrayList<String []> hvDomain) {
			this.hvDomain = hvDomain;
		}
	}

	/**
	 * Directed arc: propagation prunes the from node's domain against the to node's domain under
	 * cons.
	 */
	public class Edge {
		public Node from;
		public Node to;
		public Constraint cons;

		public Edge(Node from, Node to) {
			this.from = from;
			this.to = to;
		}
	}
}
