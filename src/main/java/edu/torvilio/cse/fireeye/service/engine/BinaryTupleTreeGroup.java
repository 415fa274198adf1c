/*
 * Creates one BinaryTupleTree per parameter combination of size doi, drawn from two parameter
 * groups around the parameter at currParamIndex. The second group's parameter at that index is in
 * every combination. Some earlier parameters are taken from both groups, and the first group's
 * copy of the current parameter is included only in some cases. The constructor marks parameters
 * active and sizes the tree list, and build fills it; the tuple-level coverage methods only print
 * a notice and return false or -1.
 */
package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;

import java.util.ArrayList;

/**
 * Binary tuple trees.
 *
 */
public class BinaryTupleTreeGroup extends TupleTreeGroup {

    private ArrayList<Parameter> firstGroup;
    private ArrayList<Parameter> secondGroup;
    private int currParamIndex;

    public BinaryTupleTreeGroup(ArrayList<Parameter> firstGroup, ArrayList<Parameter> secondGroup,
            int currParamIndex, int doi) {
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.doi = doi;
        this.currParamIndex = currParamIndex;
        // For each first-group position, the second-group parameter at the same position is also
        // marked, when the second group is that long.
        for (int i = 0; i < firstGroup.size(); i++) {
            firstGroup.get(i).setActiveID(firstGroup.get(i).getID());
            if (i < secondGroup.size()) secondGroup.get(i).setActiveID(secondGroup.get(i).getID());
        }
        init();
    }

    @Override
        public void init() {
            // The sum only sets the initial capacity of trees; build adds one tree per combination
            // whatever this count is.
            int numOfTrees = 0;
            // Get the number of trees for each case.
            for (int i = 1; i <= (doi - 1) / 2; i++) {
                if (i > 1 && doi - 2 * i - 1 > 0) {
                    numOfTrees += Combinatorics.nOutOfM(currParamIndex, i)
                        * Combinatorics.nOutOfM(firstGroup.size() + currParamIndex - 2 * i - 1,
                                doi - 2 * i - 1);

                }
                if (doi - (i + 1) * 2 > 0) {
                    numOfTrees += Combinatorics.nOutOfM(currParamIndex, i)
                        * Combinatorics.nOutOfM(firstGroup.size() + currParamIndex - 2 * i - 1,
                                doi - (i + 1) * 2);
                }
                if (doi - 2 * i - 1 == 0 || doi - (i + 1) * 2 == 0) {
                    numOfTrees += Combinatorics.nOutOfM(currParamIndex, i);
                }
            }
            trees = new ArrayList<TupleTree>(numOfTrees);
            firstMissingTree = 0;
        }

    @Override
        public void build() {
            ArrayList<ArrayList<Parameter>> paramCombos = getParamCombos();
            for (ArrayList<Parameter> paramCombo : paramCombos) {
                    trees.add(new BinaryTupleTree(paramCombo));
            }
        }

        public boolean isCovered(Tuple tuple) {
            System.out.println("This method should not be called.");
            return false;
        }

        public boolean setCovered(Tuple tuple) {
            System.out.println("This method should not be called.");
            return false;
        }

    private ArrayList<ArrayList<Parameter>> getParamCombos() {
        ArrayList<ArrayList<Parameter>> rval = new ArrayList<ArrayList<Parameter>>();
        // i counts the earlier parameters taken from both groups; it is capped by currParamIndex
        // and by (doi-1)/2, since each such parameter counts twice toward doi.
        for (int i = 1; i <= (doi - 1) / 2 && i <= currParamIndex; i++) {
            ArrayList<int[]> doubleParamIndices = Combinatorics.getParamCombos(currParamIndex, i);
            if (i <= (doi - 2) / 2) {
                // The current parameter is taken from both groups.
                ArrayList<int[]> singleParamIndices = Combinatorics.getParamCombos(firstGroup.size() + currParamIndex, doi - 2 * (i + 1));
                ArrayList<ArrayList<Parameter>> paramCombos = transParamCombos(singleParamIndices, doubleParamIndices,
                        currParamIndex, true);
                rval.addAll(paramCombos);
            }
            if (i > 1 && i <= (doi - 1) / 2) {
                // The current parameter is taken from the second group only.
                ArrayList<int[]> singleParamIndices = Combinatorics.getParamCombos(firstGroup.size()+ currParamIndex, doi - 2 * i - 1);
                ArrayList<ArrayList<Parameter>> paramCombos = transParamCombos(singleParamIndices, doubleParamIndices,
                        currParamIndex, false);
                rval.addAll(paramCombos);
            }
        }
        return rval;
    }

    /**
     * Turns 0/1 selection arrays into parameter lists. Single positions below firstGroup.size()
     * name first-group parameters, and those above name second-group parameters 0 to
     * currParamIndex-1. Double positions name earlier parameters, each taken from both groups. A
     * combo is dropped when a single and a double pick name the same parameter, and the second
     * group's current parameter is appended last. Example with doi 5, currParamIndex 1 and a first
     * group of 3: the double pick is position 0. Single position 1 is skipped, and positions 0 and
     * 3 collide. Only position 2 survives, giving first-group parameters 0, 1, 2 and second-group
     * parameters 0, 1.
     */
    private ArrayList<ArrayList<Parameter>> transParamCombos(ArrayList<int[]> singleParamIndices,
            ArrayList<int[]> doubleParamIndices, int currParamIndex, boolean doubleCurrParam) {
        ArrayList<ArrayList<Parameter>> rval = new ArrayList<ArrayList<Parameter>>();
        for (int i = 0; i < singleParamIndices.size(); i++) {
            // A single pick of the current first-group position is skipped, because that parameter
            // is added only through doubleCurrParam.
            if (singleParamIndices.get(i)[currParamIndex] == 1) continue;
            for (int j = 0; j < doubleParamIndices.size(); j++) {
                // Translate the ones and zeros to parameters based on the
                // index of the parameters.
                ArrayList<Parameter> combo = new ArrayList<Parameter>();
                boolean valid = true;
                for (int k = 0; k < firstGroup.size(); k++) {
                    if (k == currParamIndex) {
                        if (doubleCurrParam) {
                            combo.add(firstGroup.get(k));
                        }
                    } else {
                        int singleIndex = singleParamIndices.get(i)[k];
                        if (k < currParamIndex) {
                            int doubleIndex = doubleParamIndices.get(j)[k];
                            if (singleIndex == 1 && doubleIndex == 1) {
                                valid = false;
                                break;
                            }
                            if (singleIndex == 1 || doubleIndex == 1) {
                                combo.add(firstGroup.get(k));
                            }
                        } else {
                            // Parameter after the current one.
                            if (singleIndex == 1) {
                                combo.add(firstGroup.get(k));
                            }
                        }
                    }
                }
                if (valid) {
                    for (int k = 0; k < currParamIndex; k++) {
                        int singleIndex = singleParamIndices.get(i)[k + firstGroup.size()];
                        int doubleIndex = doubleParamIndices.get(j)[k];
                        if (doubleIndex == 1 && singleIndex == 1) {
                            valid = false;
                            break;
                        }
                        if (doubleIndex == 1 || singleIndex == 1) {
                            combo.add(secondGroup.get(k));
                        }
                    }
                    if (valid) {
                        combo.add(secondGroup.get(currParamIndex));
                    }
                }
                if (valid) {
                    rval.add(combo);
                }
            }
        }
        return rval;
    }

    @Override
        public BinaryTupleTree getTree(int index) {
            return (BinaryTupleTree) trees.get(index);
        }

    @Override
    public int getCountOfMissingTuples(int value) {
        System.out.println("This method should not be called.");
        return -1;
    }

    @Override
    public int getValueWithMostMissingTuples() {
        System.out.println("This method should not be called.");
        return -1;
    }

}
