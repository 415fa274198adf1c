/*
 * Plain mutable pair of two public ints, set by the constructor.
 */
package edu.torvilio.cse.fireeye.service.engine;

class ForbesPair {
    public int first;
    public int second;

    ForbesPair(int new_first, int new_second) {
        first = new_first;
        second = new_second;
    }
}
