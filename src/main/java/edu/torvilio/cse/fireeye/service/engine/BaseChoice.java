/*
 * Builds a test set by the base-choice strategy: each parameter's base-choice values become base
 * rows, and every other value of each parameter is then tried in a copy of each base row. build
 * drives the whole sequence. getBaseChoiceValues parses the base values into baseChoice and calls
 * initialize, which turns them into integer rows of test. build then appends variant rows, and
 * print_tests filters them through the constraint manager. The row count and base-row count are
 * static, so all instances share them and each constructor resets them.
 */
package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.constraint.ConstraintManager;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseChoice
{
    static int DUP = 100;
    static int MAXVALS = 100;
    /**
     * Row capacity of test, set to 100 rows per parameter.
     */
    static int MAXTES;
    /**
     * Generated rows; each cell holds the index of a parameter value, with columns in parameter
     * order.
     */
    int[][] test;
    int[][] test123;
     /**
      * Base rows as index strings, indexed by base row and parameter; "-" marks a cell left unset
      * because that parameter's base-choice list was shorter.
      */
     static String[][] baseChoice;
    /**
     * Number of live rows at the front of test; print_tests reads only these.
     */
    static  int total_tests; 
    /**
     * Number of base rows, which equals the length of the longest base-choice list over all
     * parameters.
     */
    static  int baseChoiceCount;
    private ArrayList<Parameter> params;
    private TestSet ts;
    private static SUT sut;

    public BaseChoice(SUT sut)
    {
        params = sut.getParams();
        BaseChoice.sut = sut;
        ts = new TestSet(sut.getParams(), sut.getOutputParameters());
        int numberOfParams = ts.getNumOfParams();
        MAXTES = numberOfParams*100;
        test = new int[MAXTES][numberOfParams];
        test123 = new int[100][numberOfParams];
        baseChoice = new String[MAXTES][ts.getNumOfParams()];
        
         for ( int j = 0; j < MAXTES; j++) {
            for(int k=0;k<ts.getNumOfParams();k++){
            if (baseChoice[j][k]==null) {
                baseChoice[j][k] ="-";
            }
        }
        }
         total_tests = 0;
         baseChoiceCount = 0;

    }

    public void initialize(){

    System.out.println("inside");

         // A "-" cell takes the same column's value from the row above, so a parameter with fewer
         // base values repeats its last one; lists [a0,a1] and [b0] give rows [a0,b0] and [a1,b0].
         for (int i = 0; i < baseChoiceCount; i++) {
            for (int j = 0; j < params.size(); j++) {
                if(baseChoice[i][j].equals("-"))
                   test[i][j] = Integer.parseInt(baseChoice[i-1][j]);
                else
                test[i][j] = Integer.parseInt(baseChoice[i][j]);
            }
        }
        // assigning remaining base choice
        for (int k = 0; k < MAXTES; k++) {
            for (int j = 0; j < ts.getNumOfParams(); j++) {
                 // Rows cycle through the base rows, so with 2 base rows every row k copies row k
                 // % 2; rows below baseChoiceCount map to themselves and stay unchanged.
                 test[k][j] = test[k%baseChoiceCount][j];
             }
         }


    }

    public void getBaseChoiceValues(){
        for (int i = 0; i < params.size(); i++) {
                ArrayList<String> basechoice = params.get(i).getBaseChoiceValues();
                Iterator itr = basechoice.iterator();
                while (itr.hasNext()) {   

                     String value = itr.next().toString();
                     // Brackets are stripped and the entry is split on commas, so "[1, 3]" gives
                     // two values, each trimmed before lookup.
                     String[] valueArray = splitString(getData(value));
                     System.out.println("value array length"+valueArray.length);
                     for(int k=0;k < valueArray.length;k++){
                         // The count rises only while it is below the current list's length, so
                         // after all parameters it holds the longest length.
                         if(baseChoiceCount < valueArray.length)
                            baseChoiceCount++;
                    // Value k of parameter i fills base row k, stored as that parameter's index
                    // for the value.
                    baseChoice[k][i] = params.get(i).getIndex(valueArray[k].trim())+"";
                     }

                    
                }
            
        }
         // The base rows become the first live rows of test, so variants are appended after them.
         total_tests += baseChoiceCount;
         

        initialize();
    }
    private String getData(String entry)
    {
        if(entry.contains("["))
            entry = entry.replace("[", "");
        if(entry.contains("]"))
            entry = entry.replace("]", ""); 
        return entry;
    }
     private String[] splitString(String data)
    {
        return data.split(",");
    }
    
    
    public  TestSet build(){
        
        getBaseChoiceValues();
        String value;
        int x;
        String[] valuesList;

        // Creating Fixed value test cases
        for (int ii = 0; ii < ts.getNumOfParams(); ii++) {
            ArrayList paramValues = params.get(ii).getValues();
            Iterator itr = paramValues.iterator();
            valuesList = new String[500];
            int counting = 0;
            while (itr.hasNext()) {   	
		valuesList[counting++] = itr.next().toString();
            }

            for (int kk = 0; kk < counting; kk++) {
                value = valuesList[kk];
                for (int jj = 0; jj < baseChoiceCount; jj++) {
                    boolean flag = false;
                    
                    // For each base row whose value differs, appends a copy of that base row with
                    // this parameter set to the new value.
                    if (test[jj][ii] != params.get(ii).getIndex(value)) {

                        x = params.get(ii).getIndex(value);
                        // clone() puts a new array in the slot, so the appended row never aliases
                        // its base row. A base row [0,0] with parameter 0 values at indexes 0, 1,
                        // 2 yields [1,0] and [2,0]; the matching value is skipped.
                        test[total_tests] = test[jj].clone();
		  	test[total_tests++][ii] = x;
                        // The new row is compared cell by cell with every earlier row; on a full
                        // match total_tests steps back so the next variant overwrites it.
                        for (int g = 0; g < total_tests - 1; g++) // total tests before adding new fixed value test cases
		  	{                            
                            int countTrue = 0;
                            for (int h = 0; h < ts.getNumOfParams(); h++) // comparing the test case with other test cases
		  	    {
                                if (test[g][h] == test[total_tests - 1][h]) // duplicate test case
		  	       countTrue++;
                            }

                            if (countTrue == ts.getNumOfParams()) {
                                flag = true;
             			}

		  	    }
                            if (flag) {
                                total_tests--;
                            }
                    }
                }

	     }
        }
        return print_tests();
    }
    public  TestSet print_tests(){

        TestSet result = new TestSet();
        result.setParams(sut.getParams());
        result.setOutputParams(sut.getOutputParameters());
        System.out.println("total tests"+total_tests);
        for (int i = 0; i < total_tests; i++) {
            ConstraintManager mgr = sut.getConstraintManager();
            // Rows are added only when a constraint manager exists and reports the row satisfied.
            if (mgr != null && mgr.isSatisfied(test[i])) {
                result.addTest(test[i]);
            }
           
        }
        return result;
    }
}
