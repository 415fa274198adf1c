package edu.torvilio.cse.fireeye.service.constraint;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.Combinatorics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static state: the hidden-name counter carries over between calls, the next ID starts again at
 * the parameter count on each call, and sut is overwritten by each call.
 */
public class NonBinaryConstraintManager {
	private static SUT sut;
	private static int hVarIndex = 0;
	private static int nextParamIndex = -1;
	
	public static void processNonBinaryConstraints(SUT sutData)
	{
		sut = sutData;
		nextParamIndex = -1;
		ArrayList<Constraint> cons = sut.getConstraintManager().getConstraints();
		
		//If there are no constraints, do nothing
		if (cons.size() <= 0) return;
		
		for (Constraint c : cons) { 
			if(c.getParams().size() > 2) {
				buildHiddenVariableDomain(c); //constraint specific
				createHiddenParameter(c); //create the hidden parameter for this constraint
			}
		}
	}
	
	private static void buildHiddenVariableDomain(Constraint c) {
		// The position map must exist before domain evaluation and graph propagation use it.
		createParamIndexMap(c);
		
		ArrayList<Parameter> params = c.getParams();
		// Enumerates every combination of the parameters' values; e.g. three parameters with 2, 3
		// and 4 values give 24 rows.
		ArrayList<int[]> allValuecombo = Combinatorics.getValueCombos(params);
		
		for( int[] row : allValuecombo) {
			c.evalNonBinaryDomain(row);
		}
	}
	
	private static void createHiddenParameter(Constraint c) {
		Parameter p = new Parameter(new StringBuilder("H").append(hVarIndex++).toString());
		p.setHiddenParamValues(c.getHvDomain());
		int id = getNextId();
		p.setID(id);
		p.setActiveID(id);
		p.setHiddenVariable(true);
		c.setHiddenParameter(p);
	}
	
	private static void createParamIndexMap(Constraint c) {
		//build a params to index map for use in building the hidden parameters
		ArrayList<Parameter> params = c.getParams();
		HashMap<Parameter, Integer> paramPositionMap = new HashMap<Parameter, Integer>();
		if(params!= null)
		{
			for(int i=0; i<params.size();i++)
			{
				paramPositionMap.put(params.get(i), new Integer(i));
			}
		}
		c.setParamPositionMap(paramPositionMap);
	}
	
	/**
	 * The first hidden ID equals the parameter count, so with 5 parameters (IDs 0–4) hidden IDs
	 * are 5, 6, 7 and so on.
	 */
	private static int getNextId() {
		if(nextParamIndex == -1)
		{
			nextParamIndex = sut.getParams().size();
			return nextParamIndex;
		}
		nextParamIndex++;
		return nextParamIndex;
	}
}
