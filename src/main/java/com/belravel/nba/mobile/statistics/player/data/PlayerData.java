/*
 * Builds one player from its XML node: the Id attribute, a PlayerCard from its PlayerCard child,
 * and a card stat for each CardStat child.
 */
package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A player of the favourite players card: {@code <Player Id=".."><PlayerCard .../>
 * <CardStat Name="Goals" Value="7"/>...</Player>}.
 */
public class PlayerData {

    public String id;
    public PlayerCard player_card;
    public List<LFPPlayerCardStat> cardStats = new ArrayList<>();

    public PlayerData(Node node) {
        id = node.getAttributeWithName("Id");
        player_card = new PlayerCard(node.getChildWithName("PlayerCard"));
        // Stats are appended in the node's child order; with no CardStat children, cardStats stays
        // empty.
        for (Node stat : node.getChildrenWithName("CardStat")) {
            cardStats.add(new LFPPlayerCardStat(stat));
        }
    }
}
