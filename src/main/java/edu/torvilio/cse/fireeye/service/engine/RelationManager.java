/*
 * Keeps a list of relations ordered from strongest to weakest, where addRelation drops any
 * relation contained in another. setRelations replaces the list as given, without that pruning or
 * sorting. getParamCombos walks this ordered list to produce parameter groups that end with the
 * last given parameter and are not already covered by a stronger relation or an earlier group. All
 * parameter matching is by ID.
 */
package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;

import java.util.ArrayList;

public class RelationManager {
	private ArrayList<Relation> relations;
	
	public RelationManager() {
		relations = new ArrayList<Relation>();
	}
	
	public ArrayList<Relation> getRelations() {
		return relations;
	}
 
	public void setRelations(ArrayList<Relation> rels) {
		relations = rels;
	}

   /**
    * If none is flagged default, returns a new empty Relation that is not added to the list.
    */
   public Relation getDefaultRelation() {
      Relation defaultRelation = new Relation();

      for (Relation relation : relations) {
         if (relation.isDefaultRelation()) {
            defaultRelation = relation;
            break;
         }
      }

      return defaultRelation;
   }
	
	// The relation is not always added.
	// 1. Rule#1: if there is already a relation in "relations" that contains the new relation,
	//            then it is not added.
	//    Example: relations = {[2, <0, 1>]}
	//             new relation is [1, <0, 1>] - not added
	// 2. Rule#2: existing relations that are contained in the new relation are removed
	//            before the new relation is added.
	// Relations are kept sorted by strength, strongest first.
	public void addRelation(Relation relation) {
		boolean flag = true;
		int i;
		for (i = 0; i < relations.size(); i++) {
			Relation r = relations.get(i);
			if(relation.contains(r) == true) 
			{
				// Stepping i back keeps the element that shifted into slot i from being skipped. A
				// relation equal to the new one is contained by it, so it is removed here and
				// replaced.
				relations.remove(i);
				i--;
			}
			else
			{
				if(r.contains(relation) == true) 
				{
					flag = false;
					break;
				}
			}
		}
		
		if(flag == true) {
			i = 0;
			// Inserts after every relation of equal or greater strength. Example: strengths
			// [3,2,2] with a new 2 give index 3.
			for (Relation r : relations) {
				if(r.getStrength() < relation.getStrength()) {
					break;
				}
				i++;
			}
			relations.add(i, relation);
		}
	}

	public void clear()
	{
		relations.clear();
	}
	
	public int getNumOfRelations() {
		return relations.size();
	}
	
	public int getMinStrength() {
		// Starts at 7, so an empty list, or one whose relations are all 7 or stronger, yields 7.
		int min = 7;
		for (int i = 0; i < relations.size(); i++) {
			if(relations.get(i).getStrength() < min) {
				min = relations.get(i).getStrength();
			}
		}
		return min;
	}
	
	public int getMaxStrength() {
		// Relies on strongest-first order and throws on an empty list.
		return relations.get(0).getStrength();
	}

	/**
	 * Relations are visited strongest first, so their groups enter rval first. A later group
	 * contained by an earlier one is skipped.
	 */
	public ArrayList<ArrayList<Parameter>> getParamCombos(ArrayList<Parameter> params) {
		ArrayList<ArrayList<Parameter>> rval = new ArrayList<ArrayList<Parameter>>();

		for(Relation relation : relations) {
			if(contains(relation.getParams(), params.get(params.size() - 1)) == false) {
				continue;
			}

			ArrayList<Parameter> sharedParams = getSharedParams(params, relation);
			if(sharedParams.size() < relation.getStrength()) {
				continue;
			}
							
			ArrayList<ArrayList<Parameter>> groups = generateParamGroups(sharedParams, relation.getStrength());
			
			groups = filter(groups);
			for(ArrayList<Parameter> it1 : groups) {
				boolean dontAdd = false;
				for(ArrayList<Parameter> it2 : rval) {
					if(contains(it2, it1) == true) {
						dontAdd = true;
						break;
					}
				}
				if(dontAdd == false) {
					rval.add(it1);
				} 
			}
		}
		return rval;
	}
	
	/**
	 * Keeps the order of params and adds a param once for each relation parameter with the same
	 * ID.
	 */
	ArrayList<Parameter> getSharedParams(ArrayList<Parameter> params, Relation relation) {
		ArrayList<Parameter> rval = new ArrayList<Parameter>();
		ArrayList<Parameter> rParams = relation.getParams();
		
		for(Parameter param : params) {
			for(Parameter rParam : rParams) {
				if(param.getID() == rParam.getID()) {
					rval.add(param);
				}
			}
		}
		return rval;
	}

	ArrayList<ArrayList<Parameter>> generateParamGroups(ArrayList<Parameter> params,
			int strength) {
		ArrayList<ArrayList<Parameter>> rval = new ArrayList<ArrayList<Parameter>>();

		ArrayList<int []> paramCombos = null;
		// Each array is read as a mask over the first n-1 params, where entries equal to 1 select
		// that param. For params [a,b,c], masks [1,0] and [0,1] give groups [a,c] and [b,c].
		paramCombos = Combinatorics.getParamCombos(params.size() - 1, strength - 1);
		
		// every group contains the last parameter
		for (int[] paramCombo : paramCombos) {
			ArrayList<Parameter> group = new ArrayList<Parameter>(strength);
			for(int i = 0; i < paramCombo.length; i++) {
				if(paramCombo[i] == 1) {
					group.add(params.get(i));
				}
			}
			group.add(params.get(params.size() - 1));			
			rval.add(group);
		}
		return rval;
	}
	
	// drops groups already covered by a stronger relation
	private ArrayList<ArrayList<Parameter>> filter(ArrayList<ArrayList<Parameter>> paramGroups) {
		ArrayList<ArrayList<Parameter>> rval = new ArrayList<ArrayList<Parameter>>();
		
		for(ArrayList<Parameter> group : paramGroups) {
			boolean flag = false;
			for(Relation relation : relations) {
				// Because the list is sorted, once a relation is no stronger than the group's
				// size, no later one is either.
				if(relation.getStrength() <= group.size()) {
					break;
				}				
				if(relation.contains(group)) {
					flag = true;
					break;
				}
			}
			if(flag == false) {
				rval.add(group);
			}
		}
		return rval;
	}
	
	/**
	 * True when every ID in group2 appears in group1, so an empty group2 always passes.
	 */
	public boolean contains(ArrayList<Parameter> group1, ArrayList<Parameter> group2) {
		boolean flag = true;
		boolean rval = true;
		
		for(Parameter p2 : group2) {
			flag = false;
			for(Parameter p1 : group1) {
				if(p1.getID() == p2.getID()) {
					flag = true;
					break;
				}
			}
			if(flag == false) {
				rval = false;
				break;
			}
		}
		return rval;
	}

	public boolean contains(ArrayList<Parameter> group, Parameter param) {
		boolean rval = false;
		
		for(Parameter it : group) {
			if(it.getID() == param.getID()) {
				rval = true;
				break;
			}
		}
		return rval;
	}
	
	@Override
	public String toString() {
		// Relations are joined with no separator.
		StringBuffer rval = new StringBuffer();
		
		for(Relation relation : relations) {
			rval.append(relation);
		}
		return rval.toString();
	}
}
