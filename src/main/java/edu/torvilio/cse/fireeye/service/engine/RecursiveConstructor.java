/*
 * Builds a larger matrix by indexing the rows of a base matrix through the columns of a multiplier
 * matrix. For each multiplier column i and base row k it emits one row whose j-th entry is base
 * row k's entry at column multiplier[j][i]. The result is computed lazily by getResult. dump
 * prints the result and needs it to have been built first.
 */
package edu.torvilio.cse.fireeye.service.engine;

import java.util.ArrayList;

public class RecursiveConstructor {
    private ArrayList<int []> base;
    private ArrayList<int []> multiplier;
    private ArrayList<int []> result;

    public RecursiveConstructor(ArrayList<int []> base, ArrayList<int []> multiplier)
    {
        this.base = base;
        this.multiplier = multiplier;
        result = null;
    }

    /**
     * Both lists must be non-empty, and every multiplier entry must be a valid column index into
     * each base row, or an index exception is thrown. Example: base with 3 rows and a 2x4
     * multiplier yields 4*3 = 12 rows of 2 ints.
     */
    public void build()
    {
        result = new ArrayList<int []>();
        int numOfRowsInBase = base.size();
        int numOfColumnsInBase = base.get(0).length;
        int numOfRowsInMultiplier = multiplier.size();
        int numOfColumnsInMultiplier = multiplier.get(0).length;
        for (int i = 0; i < numOfColumnsInMultiplier; i++)
        {
            for (int k = 0; k < numOfRowsInBase; k++)
            {
                int[] row = new int[numOfRowsInMultiplier];
                for (int j = 0; j < numOfRowsInMultiplier; j++)
                {
                    int factor = multiplier.get(j)[i];
                    row[j] = base.get(k)[factor];
                }
                result.add(row);
            }
        }
    }

    public ArrayList<int []> getResult()
    {
        // Builds only once, so later calls return the same list until build is called again.
        if (result == null) build();
        return result;
    }

    public void dump()
    {
        // Throws if called before the result is built or if the result is empty.
        System.out.println("Num of Rows: " + result.size());
        System.out.println("Num of Columns: " + result.get(0).length);
        for (int i = 0; i < result.size(); i++)
        {
            for (int j = 0; j < result.get(i).length; j++)
            {
                System.out.print(result.get(i)[j] + " ");
            }
            System.out.println();
        }
    }

    public static void main(String args[])
    {
        Bush bush1 = new Bush(2, 7, 5);
        ArrayList<int[]> base = bush1.getMatrix();
        Bush bush2 = new Bush(11, 11, 2);
        ArrayList<int[]> multiplier = bush2.getMatrix();

        RecursiveConstructor constructor = new RecursiveConstructor(base, multiplier);
        constructor.getResult();
        constructor.dump();
    }

}
