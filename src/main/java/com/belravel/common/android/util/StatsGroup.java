package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.List;

/**
 * A pair of stat texts shown together, from a StatsGroup element holding Stat children:
 * stat0 is the first (the value), stat1 the second (its description); a missing one is "".
 */
public class StatsGroup implements Serializable {

    private static final long serialVersionUID = -3318720581209646624L;

    public String stat0 = "";
    public String stat1 = "";

    public StatsGroup(Node node) {
        List<Node> stats = node.getChildrenWithName("Stat");
        if (stats.size() > 0) stat0 = stats.get(0).text;
        if (stats.size() > 1) stat1 = stats.get(1).text;
    }
}
