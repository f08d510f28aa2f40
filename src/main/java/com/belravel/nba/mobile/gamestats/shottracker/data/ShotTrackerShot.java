package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

/** A shot on the court chart: {@code <Shot Type="MAKE|MISS" X="0.42" Y="0.1"/>}, x and y in fractions (0..1) of the court. */
public class ShotTrackerShot {

    public enum Type { MAKE, MISS }

    public Type type;
    public float x, y;

    public ShotTrackerShot(Node node) {
        type = "MAKE".equalsIgnoreCase(node.getAttributeWithName("Type")) ? Type.MAKE : Type.MISS;
        x = node.getFloatAttributeWithName("X", 0f);
        y = node.getFloatAttributeWithName("Y", 0f);
    }
}
