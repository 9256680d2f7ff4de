/*
 * Pairs one root contents entry with its flattened list of descendant entries.
 */
package com.calvivik.m.data.bean.clause;

import java.util.List;

public class ContentsTree {
    public ContentsNode RootNode;
    public List<ContentsNode> Nodes;
}
