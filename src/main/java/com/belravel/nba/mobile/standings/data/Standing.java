/*
 * Turns one Team node into a standings row. TriCode and IsClient are copied directly.
 * Qualification and Position are mapped onto enums with fixed fallbacks. The node's stat cells
 * become the single StatRow held at index 0.
 */
package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.team.data.StatRow;

import java.util.ArrayList;

/**
 * A team's standings row: {@code <Team TriCode="" IsClient="true" Qualification="CONTINENTAL1"
 * Position="UP"><Stat .../></Team>}; get(0) is its row of cells.
 */
public class Standing extends ArrayList<StatRow> {

    /**
     * Feed values must match these names exactly. NONE is what an unrecognised value turns into.
     */
    public enum QualificationType { PROMOTED, QUALIFIED, CONTINENTAL1, PLAYOFFS, CONTINENTAL2, RELEGATED, NONE }

    public enum PositionType { UP, DOWN, SAME }

    public String triCode;
    public boolean is_client_team;
    public QualificationType qualificationType;
    public PositionType positionType;

    public Standing(Node node) {
        triCode = node.getAttributeWithName("TriCode");
        // Marks the row of the app's own club, so the table can single it out.
        is_client_team = node.getBooleanAttributeWithName("IsClient");
        // An unknown qualification such as "CHAMPIONS" becomes NONE.
        qualificationType = parse(QualificationType.class, node.getAttributeWithName("Qualification"), QualificationType.NONE);
        // An unknown value, or a different case such as "up", becomes SAME.
        positionType = parse(PositionType.class, node.getAttributeWithName("Position"), PositionType.SAME);
        // The StatRow is built from the same Team node, so the cells come from its Stat children.
        add(new StatRow(node));
    }

    /**
     * Enum.valueOf compares exact, case-sensitive constant names and throws
     * IllegalArgumentException on no match. That exception is the only thing turned into the
     * fallback.
     */
    private static <E extends Enum<E>> E parse(Class<E> type, String value, E fallback) {
        try {
            return Enum.valueOf(type, value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
