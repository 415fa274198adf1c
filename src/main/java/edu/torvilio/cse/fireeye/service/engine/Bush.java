/*
 * Builds a test matrix for parameters that share one prime domain size by treating each row as a
 * polynomial over the integers modulo that size. buildRowIndices lists every coefficient vector of
 * length DOI. build turns each vector into a row: the first and last columns are the constant and
 * leading coefficients, and the middle columns are the polynomial's values at x = 1, 2 and onward.
 * getMatrix builds the matrix on first use.
 */
package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.util.Util;

import java.util.ArrayList;

/**
 * An implementation of Bush's method.
 */
public class Bush {

    private int numOfParams;
    private int domainSize;
    private int DOI;

    private ArrayList<int[]> matrix;

    public Bush(SUT sut) {
        domainSize = sut.getFixedDomainSize();
        // -1 means the parameters do not share one domain size, and construction aborts.
        if (domainSize == -1) {
            Util.abort("Bush's method cannot be applied.");
        }
        DOI = TestGenProfile.instance().getDOI();
        numOfParams = sut.getNumOfParams();
    }

    public Bush(int numOfParams, int domainSize, int DOI) {
        this.numOfParams = numOfParams;
        this.domainSize = domainSize;
        this.DOI = DOI;
        this.matrix = null;
    }

    public static boolean isApplicable(int domainSize, int numOfParams) {
        // For example, domain size 3 allows at most 4 parameters.
        return Util.isPrime(domainSize) && numOfParams <= domainSize + 1;
    }

    public ArrayList<int[]> getMatrix() {
        if (matrix == null) {
            build();
        }
        return matrix;
    }

    public void build() {
        if (!isApplicable(domainSize, numOfParams)) {
            Util.abort("Bush's method cannot be applied!");
        }
        // This is only a capacity hint; the actual row count is domainSize to the power DOI, one
        // row per coefficient vector.
        int numOfTests = domainSize * DOI;
        matrix = new ArrayList<int[]>(numOfTests);
        // Construct each row in the table.
        ArrayList<int[]> rowIndices = buildRowIndices(domainSize, DOI);
        for (int i = 0; i < rowIndices.size(); i++) {
            int[] row = new int[numOfParams];
            row[0] = rowIndices.get(i)[0];
            // With domain 3, coefficients [1,2] and three parameters, column 0 is 1, column 1 is
            // (1 + 2·1) mod 3 = 0, and column 2 is 2.
            for (int j = 1; j < numOfParams - 1; j++) {
                // Use polynomial equations to cover rest of the table.
                row[j] = polynomial(rowIndices.get(i), j) % domainSize;
            }
            row[numOfParams - 1] = rowIndices.get(i)[DOI - 1];
            matrix.add(row);
        }
    }

    /**
     * Evaluates the polynomial with the given coefficients at x, modulo the domain size.
     */
    private int polynomial(int[] coefficient, int x) {
        int rval = 0;
        // Horner's rule runs from the highest coefficient down, so coefficient[i] multiplies x^i,
        // and each step is reduced mod domainSize.
        for (int i = coefficient.length - 1; i >= 0; i--) {
            rval = (rval * x + coefficient[i]) % domainSize;
        }
        return rval;
    }

    private ArrayList<int[]> buildRowIndices(int n, int t) {
        ArrayList<int[]> rval = new ArrayList<int[]>();
        int[] index = new int[t];
        boolean exhausted = false;
        while (!exhausted) {
            int[] row = new int[index.length];
            for (int i = 0; i < index.length; i++) {
                row[i] = index[i];
            }
            rval.add(row);
            // This is an odometer step: trailing digits at n-1 roll over to 0 and the next digit
            // to the left increases. For n = 2 and t = 2 the rows come out as 00, 01, 10, 11, and
            // the run ends once every digit is n-1.
            int i;
            // Move to the next set.
            for (i = index.length - 1; i > 0 && index[i] == n - 1; i--) {
                index[i] = 0;
            }
            if (i == 0 && index[0] == n - 1) {
                exhausted = true;
            } else {
                index[i]++;
            }
        }
        return rval;
    }

    public void dump() {
        // dump expects build to have run first, as main does.
        for (int i = 0; i < matrix.size(); i++) {
            for (int j = 0; j < matrix.get(i).length; j++) {
                System.out.print(matrix.get(i)[j] + " ");
            }
            System.out.println();
        }
    }

    public static void main(String[] args) {
        int numOfParams = Integer.parseInt(args[0]);
        int domainSize = Integer.parseInt(args[1]);
        int DOI = Integer.parseInt(args[2]);
        System.out.println("Number of parameters: " + numOfParams);
        System.out.println("Domain size: " + domainSize);
        System.out.println("DOI: " + DOI);
        Bush bush = new Bush(numOfParams, domainSize, DOI);
        bush.build();
        bush.dump();
    }


}
