/*
 * Pairs a parameter with an int value; equality and text both use the parameter's active ID rather
 * than the parameter object itself.
 */
package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;

public class PVPair {
    public Parameter param;
    public int value;

    public PVPair(Parameter param, int value) {
        this.param = param;
        this.value = value;
    }

    /**
     * Both this pair's and the other pair's param must be non-null.
     */
    public boolean equals(PVPair pair) {
        if (param.getActiveID() == pair.param.getActiveID() && value == pair.value) {
            return true;
        } else
            return false;
    }

    @Override
    public String toString() {
        return "(" + param.getActiveID() + ", " + value + ")";
    }
}
