/*
 * Derives a closed, minimal set of forbidden value combinations from input tuples and checks tests
 * against it. getCompleteSet resolves on one variable at a time: when each value of a variable
 * appears in some forbidden tuple, joining the remainders gives a new forbidden tuple, and
 * simplify drops tuples that cover another. generateAllForbiddenTuples must run before isValid,
 * because it fills the shared fts rows that isValid scans. It also creates
 * completeSetOfForbiddenTuples, which getCompleteSetByGroup adds into.
 */
package edu.torvilio.cse.fireeye.service.constraint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class ForbiddenTupleGenerator {

	public int maxNumberOfForbiddenTuples;
		
	LinkedHashSet<ForbiddenTuple> inputForbiddenTuples;
	LinkedHashSet<ForbiddenTuple> completeSetOfForbiddenTuples;
	/**
	 * One row per forbidden tuple, stored as parameter index, value index pairs; {0,1,2,0} forbids
	 * parameter 0 at value 1 together with parameter 2 at value 0.
	 */
	ArrayList<int[]> fts = new ArrayList<int[]>();
	
	public ForbiddenTupleGenerator(LinkedHashSet<ForbiddenTuple> forbiddenTuples) {
		System.out.println("Input forbidden tuples: " + forbiddenTuples.size());
		inputForbiddenTuples = forbiddenTuples;
		maxNumberOfForbiddenTuples = Integer.MAX_VALUE;
	}

	
	public ForbiddenTupleGenerator(LinkedHashSet<ForbiddenTuple> forbiddenTuples, int max) {
		System.out.println("Input forbidden tuples: " + forbiddenTuples.size());
		inputForbiddenTuples = forbiddenTuples;
		maxNumberOfForbiddenTuples = max;		
	}
	
	public void addTuple(ForbiddenTuple t) {
		inputForbiddenTuples.add(t);
	}
	
	public void setUnitParameters(ForbiddenTuple t) {
		inputForbiddenTuples.add(t);
	}

	/**
	 * Rebuilds the complete set from the input tuples and appends each one as an int row, taking a
	 * parameter's index from its position in pnames. Returns false at the first variable name not
	 * found in pnames; rows added before that stay in fts.
	 */
	public boolean generateAllForbiddenTuples(ArrayList<String> pnames) {
		completeSetOfForbiddenTuples = new LinkedHashSet<ForbiddenTuple>();
		completeSetOfForbiddenTuples.addAll(getCompleteSet(inputForbiddenTuples));
		
		for (ForbiddenTuple t : completeSetOfForbiddenTuples) {
			int[] ft = new int[t.size() * 2];
			
			int i = 0;
			for (Value v : t.getValues()) {
				ft[i] = pnames.indexOf(v.getVar().getName());
				if (ft[i] == -1) return false; // unknown name
				ft[i + 1] = v.getIdx();
				
				i += 2;
			}
			fts.add(ft);
		}
		
		return true;
		
	}

	/**
	 * @param t
	 * @return true if a test is valid, 
	 * while the <code>fts</code> are all the forbidden tuples
	 */
	public boolean isValid(int[] t) {
		
		// A test is rejected as soon as one row matches on every pair, and with no rows every test
		// passes. The row {0,1,2,0} rejects {1,5,0} but not {1,5,2}.
		for (int[] ft : fts) {
			boolean contain = true;
			
			for (int i=0; i < ft.length; i+=2) {
				int param = ft[i];
				int value = ft[i + 1];
				
				// A parameter index past the end of the test means this row cannot match.
				if (param >= t.length || t[param] != value) {
					contain = false;
					break;
				} 
			}
			
			if (contain) return false;
		}
		
		return true;
	}
	
	
	/**
	 * Needs completeSetOfForbiddenTuples to exist, so generateAllForbiddenTuples must have run
	 * first. ts itself is changed by preprocess, and only groups with more than one tuple are
	 * closed.
	 */
	public boolean getCompleteSetByGroup(LinkedHashSet<ForbiddenTuple> ts) {
		preprocess(ts);
		
		ArrayList<LinkedHashSet<ForbiddenTuple>> groups = getGroups(ts);
		
		for (LinkedHashSet<ForbiddenTuple> group : groups) {
			if (group.size() == 1) {
				completeSetOfForbiddenTuples.addAll(group);
				continue;
			}
			completeSetOfForbiddenTuples.addAll(getCompleteSet(group));
		}
		return true;
	}
	
	
	/**
	 * Repeats until a pass changes nothing. A one-value tuple forbids that value outright, so any
	 * larger tuple covering it is dropped. For a two-valued variable the other value is then
	 * forced, so a larger tuple covering that other value loses the variable instead.
	 */
	private void preprocess(LinkedHashSet<ForbiddenTuple> ts) {
		boolean changed = true;
		LinkedHashSet<ForbiddenTuple> newFoundSingleValues = new LinkedHashSet<ForbiddenTuple>();
		LinkedHashSet<ForbiddenTuple> newFoundSingleValueNegations = new LinkedHashSet<ForbiddenTuple>();
		
		System.out.println("preprocess");
		while (changed == true) {
			changed = false;
			for (ForbiddenTuple f : ts) {	
				if (f.size() == 1) { // we found a single value
					newFoundSingleValues.add(f); // these are single values
					
					// however, we have know infer that the other value is also a single value
					Variable var = f.getValues().first().getVar();
					if (var.getSize() == 2) { // this invariant only applies to boolean type
						int index = f.getValues().first().getIdx();
						index = (index ==0) ? 1 : 0;
						newFoundSingleValueNegations.add(new ForbiddenTuple(var, index));
					} // end of if							
				}
			}
						
			
			Iterator<ForbiddenTuple> it = ts.iterator();
			while (it.hasNext()) {
				ForbiddenTuple f = it.next();
				
				
				// now check for each newly found single value if any one of the 
				// other forbidden tuple has it in its corresponding position in tuple
				for (ForbiddenTuple single : newFoundSingleValues) {
					if (f.size() <= 1) continue;
					
					if (f.cover(single)) {
						// Removing through the iterator keeps the walk over ts valid; break stops
						// testing a tuple that is already gone.
						it.remove();   // remove the current one f
						changed = true;
						break;
					}
				}
				
				for (ForbiddenTuple single : newFoundSingleValueNegations) {
					if (f.size() <= 1) continue;
					
					if (f.cover(single)) {
						// f shrinks in place and may reach size one, so the next pass can treat it
						// as a single value.
						f.remove(single.getValues().first().getVar());
						changed = true;
					}
				}
			}
			
			
			
		}
	}
	
	// returns a list of list of constraints
	private ArrayList<LinkedHashSet<ForbiddenTuple>> getGroups(LinkedHashSet<ForbiddenTuple> ft_set) {	
		// all possible variables of the forbidden tuple set
		LinkedHashMap<ForbiddenTuple, LinkedHashSet<Variable>> f2v = new LinkedHashMap<ForbiddenTuple, LinkedHashSet<Variable>>();
		// Starts as each variable's tuples; STEP 2 widens every entry until it holds all tuples
		// linked to that variable through chains of shared variables.
		LinkedHashMap<Variable, LinkedHashSet<ForbiddenTuple>> v2f = new LinkedHashMap<Variable, LinkedHashSet<ForbiddenTuple>>();
				
		
		
		
		// STEP 1. Analyze variable dependencies w.r.t. forbidden tuples
		System.out.println("getGroups-analysis");
		for (ForbiddenTuple f : ft_set) {
			f2v.put(f, new LinkedHashSet<Variable>( f.getVariables()));			
		
			for (Variable v : f.getVariables()) {
				if (v2f.containsKey(v)) {
					v2f.get(v).add(f);
				}
				else {
					v2f.put(v, new LinkedHashSet<ForbiddenTuple>(Arrays.asList(f)));
				}
			}
		}
		
		
		// STEP 2. Embed the dependencies in v2f
		System.out.println("getGroups-propagate");
		boolean changed = true;
		while(changed) {
			changed = false;
			
			for (Map.Entry<Variable, LinkedHashSet<ForbiddenTuple>>  entry : v2f.entrySet()) {
				Variable currV = entry.getKey();
				LinkedHashSet<ForbiddenTuple> currC = entry.getValue();
				// Additions go to a copy so that currC is not changed while it is being iterated;
				// the copy is merged in after the loop.
				LinkedHashSet<ForbiddenTuple> temp = new LinkedHashSet<ForbiddenTuple>(currC);
				
				for (ForbiddenTuple c : currC) {
					for (Variable v : f2v.get(c)) {
						if (v != currV) {
							LinkedHashSet<ForbiddenTuple> newC = v2f.get(v);
							if (temp.addAll(newC)) {
								changed = true;
							}
						}
					}
				}
				
				currC.addAll(temp);
			}
		}
		

		// STEP 3. Construct groups
		System.out.println("getGroups-build");
		ArrayList<LinkedHashSet<ForbiddenTuple>> consGroup = 
			new  ArrayList<LinkedHashSet<ForbiddenTuple>>();

		for (Map.Entry<Variable, LinkedHashSet<ForbiddenTuple>>  entry : v2f.entrySet()) {
			LinkedHashSet<ForbiddenTuple> currC = entry.getValue();
			// Variables in the same connected part end up with equal sets, so indexOf, which
			// compares sets by content, keeps one copy per part.
			int groupID = consGroup.indexOf(currC);

			if (groupID == -1) {
				consGroup.add(currC);
				groupID = consGroup.indexOf(currC);				
			}
		}
		return consGroup;
	}	
	
	/**
	 * Works on a copy of ts. The first pass resolves on every variable in ts, and later passes
	 * only on variables of tuples derived in the pass before. The loop stops once a pass adds
	 * nothing new to results.
	 */
	public LinkedHashSet<ForbiddenTuple> getCompleteSet(LinkedHashSet<ForbiddenTuple> ts) {
		LinkedHashSet<ForbiddenTuple> results = new LinkedHashSet<ForbiddenTuple>(ts);
		LinkedHashSet<ForbiddenTuple> newForbiddenTuples;
		LinkedHashSet<Variable> changedVariables = new LinkedHashSet<Variable>();
		

		for (ForbiddenTuple t : ts) {
			changedVariables.addAll(t.getVariables());
		}
		
		simplify(results);
		System.out.print(results.size() + "..");
		
		boolean changed = true;
		while (changed) {
			
			newForbiddenTuples = derive(results, changedVariables);
			// Drops derived tuples that cover a tuple already in results.
			simplify(results, newForbiddenTuples);
			changedVariables.clear();
			
			if (results.addAll(newForbiddenTuples) == false) {
				changed = false;
			}
			
			for (ForbiddenTuple t : newForbiddenTuples) {
				changedVariables.addAll(t.getVariables());
			}
			
			simplify(results);
			System.out.print(results.size() + "..");
		}
		
		System.out.println("Done.\nMinimal Forbidden Tuples: "+ results.size());
		return results;
	}
	
	/**
	 * Removes each tuple that covers a different tuple of the same set.
	 */
	private static void simplify(LinkedHashSet<ForbiddenTuple> ts) {
		Iterator<ForbiddenTuple> it = ts.iterator();
		ForbiddenTuple t1, t2;
				
		while (it.hasNext()) {
			t1 = it.next();
			
			for (Iterator iterator = ts.iterator(); iterator.hasNext();) {
				t2 = (ForbiddenTuple) iterator.next();
				
				if (t1.equals(t2)) continue;

				if (t1.cover(t2)) {
					it.remove();
					break;
				}
			}
		}
	}
	
	/**
	 * Removes from targetSet, not from existingSet, each tuple that is larger than some tuple of
	 * existingSet and covers it.
	 */
	private static void simplify(LinkedHashSet<ForbiddenTuple> existingSet,  LinkedHashSet<ForbiddenTuple> targetSet) {
		Iterator<ForbiddenTuple> it = targetSet.iterator();
		ForbiddenTuple t1, t2;
				
		while (it.hasNext()) {
			t1 = it.next();
			
			for (Iterator iterator = existingSet.iterator(); iterator.hasNext();) {
				t2 = (ForbiddenTuple) iterator.next();

				// only a strictly larger tuple can be covered by another one
				if (t1.size() <= t2.size()) continue;

				if (t1.cover(t2)) {
					it.remove();
					break;
				}
			}
		}
	}
	
	
	private static LinkedHashSet<ForbiddenTuple> derive(LinkedHashSet<ForbiddenTuple> ts, 
			LinkedHashSet<Variable> allVariables) {
		LinkedHashSet<ForbiddenTuple> newForbiddenTuples = new LinkedHashSet<ForbiddenTuple>();
		
		for (Variable v : allVariables) {
			ArrayList<LinkedHashSet<ForbiddenTuple>> groups = getComplimentaryGroup(ts, v);
			if (groups == null) continue;

			LinkedHashSet<ForbiddenTuple> combos = getAllValidCombinationOfGroup(groups);
			
			// Given this argument order, tuples of ts that cover a new combination are removed
			// from ts, which is the caller's results.
			simplify(combos, ts);
			
			newForbiddenTuples.addAll(combos);
		}
		return newForbiddenTuples;
	}

	private static LinkedHashSet<ForbiddenTuple> getAllValidCombinationOfGroup(
			ArrayList<LinkedHashSet<ForbiddenTuple>> groups) {
		// Builds the cross product one group at a time. Pairs for which add returns null are
		// dropped, and once combos is empty it stays empty.
		LinkedHashSet<ForbiddenTuple> combos = new LinkedHashSet<ForbiddenTuple>(groups.get(0));
		LinkedHashSet<ForbiddenTuple> combos2;
		
		ForbiddenTuple newT;
		
		for (int i=1; i < groups.size(); i++) {
			combos2 = new LinkedHashSet<ForbiddenTuple>();
			for (ForbiddenTuple t1 : combos) {
				for (ForbiddenTuple t2 : groups.get(i)) {
					newT = t1.add(t2);
					
					
					if (newT != null) {
						combos2.add(newT);
					}
				}
			}
			combos = combos2;
		}			
			
		return combos;
	}

	/**
	 * Sorts the tuples that contain v by v's value index, each with v removed, and returns null
	 * unless every value has a tuple. With main's tuples and d, value 0 gets (a0,b1), value 1 gets
	 * (b1),(b0),(b1,c1), and value 2 gets (c0),(c1).
	 */
	public static ArrayList<LinkedHashSet<ForbiddenTuple>> getComplimentaryGroup(
			LinkedHashSet<ForbiddenTuple> ts,  Variable v) {
		
		ArrayList<LinkedHashSet<ForbiddenTuple>> result = 
			new ArrayList<LinkedHashSet<ForbiddenTuple>>(v.getSize());
		
		for (int i=0; i< v.getSize(); i++) result.add(new LinkedHashSet<ForbiddenTuple>());
		
		for (ForbiddenTuple t : ts) {
			if (t.contains(v)) {
				ForbiddenTuple newT = new ForbiddenTuple(t);
				Value removed = newT.remove(v);
				result.get(removed.getIdx()).add(newT);
			}
		}
		
		for (int i=0; i< v.getSize(); i++) if(result.get(i).size() == 0) return null;
		
		return result;
	}

	/**
	 * Runs getCompleteSet on tuples over one two-valued and three three-valued variables and
	 * prints what remains.
	 */
	public static void main(String[] args) {
		Variable a = new Variable("a",2);
		Variable b = new Variable("b",3);
		Variable c = new Variable("c",3);
		Variable d = new Variable("d",3);
		
		LinkedHashSet<ForbiddenTuple> ts = new LinkedHashSet<ForbiddenTuple>();
		ts.add(new ForbiddenTuple(a,0,b,1,d,0));
		ts.add(new ForbiddenTuple(b,1,d,1));
		ts.add(new ForbiddenTuple(b,0,d,1));
		ts.add(new ForbiddenTuple(c,0,d,2));
		ts.add(new ForbiddenTuple(c,1,d,2));
		ts.add(new ForbiddenTuple(b,1,c,1,d,1));
		
		ForbiddenTupleGenerator gen = new ForbiddenTupleGenerator(ts);
		LinkedHashSet<ForbiddenTuple> results = gen.getCompleteSet(ts);
		System.out.println("\nResult: \n" + results);
	}

}
