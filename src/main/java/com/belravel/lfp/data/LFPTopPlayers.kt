/*
 * Turns each TopPlayer element under the node's TopPlayers child into an LFPTopPlayerData, keeping
 * the order the node returns them in.
 */
package com.belravel.lfp.data

import com.belravel.common.android.xml.Node

import java.util.ArrayList

class LFPTopPlayers(node: Node) : ArrayList<LFPTopPlayerData>() {
    init {
        for (n in node.getChildWithName("TopPlayers").getChildrenWithName("TopPlayer")) {
            add(LFPTopPlayerData(n))
        }
    }
}
