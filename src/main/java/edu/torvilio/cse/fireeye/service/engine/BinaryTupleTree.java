/*
 * Builds the node structure of a tuple tree for an ordered parameter list: each level below the
 * root holds one node per value of a parameter, reached through the parent's kid slot for that
 * value index. The last parameter gets no nodes of its own. Instead, the nodes of the level before
 * it are chained into a list starting at head, and for every value i of the last parameter each
 * node keeps a next link in kid slot 2i and a previous link in slot 2i+1.
 */
package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;

import java.util.ArrayList;

/**
 * Binary tuple tree.
 */
public class BinaryTupleTree extends TupleTree {

    public BinaryTupleTree(ArrayList<Parameter> params) {
        super(params);
    }

    @Override
        protected void init() {
            // The root's kids are indexed by the first parameter's values; in a one-parameter tree
            // the root is the node that the tails link, so it needs twice as many kid slots.
            root = new TupleTreeNode(-1, (params.size() == 1 ? 2 : 1) * params.get(0).getDomainSize());
            ArrayList<TupleTreeNode> currLevel = new ArrayList<TupleTreeNode>(1);
            currLevel.add(root);
            for (int level = 0; level < params.size(); level++) {
                Parameter param = params.get(level);

                if (level == params.size() - 1) {
                    // The last level - build tails.
                    head = new TupleTreeNode(-1, param.getDomainSize());
                    TupleTreeNode sibling = null;
                    for (TupleTreeNode it : currLevel) {
                        for (int i = 0; i < param.getDomainSize(); i++) {
                            if (sibling == null) {
                                // The first node is reached from head's slot i and points back to
                                // head; each later node becomes the next of the node before it and
                                // points back to it, so nodes A, B, C give head, A, B, C for every
                                // value i.
                                head.setKid(i, it);
                                it.setKid(2 * i + 1, head);
                            } else {
                                sibling.setKid(2 * i, it);
                                it.setKid(2 * i + 1, sibling);
                            }
                        }
                        sibling = it;
                    }
                } else {
                    // Build intermediate layers.
                    Parameter nextParam = params.get(level + 1);
                    int numOfKids = nextParam.getDomainSize();
                    ArrayList<TupleTreeNode> nextLevel = new ArrayList<TupleTreeNode>(currLevel.size()
                            * param.getDomainSize());
                    for (TupleTreeNode it : currLevel) {
                        for (int i = 0; i < param.getDomainSize(); i++) {
                            TupleTreeNode node = null;
                            // Only the level just above the tails needs twice the next parameter's
                            // domain, to hold the next and previous slots; with domains 2 and 3
                            // the root has 2 slots and each of its two kids has 6.
                            if (level < params.size() - 2) {
                                node = new TupleTreeNode(i, numOfKids);
                            } else {
                                node = new TupleTreeNode(i, 2 * numOfKids);
                            }
                            it.setKid(i, node);
                            node.setDad(it);
                            nextLevel.add(node);
                        }
                    }
                    currLevel = nextLevel;
                }
            }
        }

    @Override
        public ArrayList<Parameter> getParams() {
            return params;
        }

}
