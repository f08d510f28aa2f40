/*
 * Parses one Stats XML node into a headed list of BoxScoreStat rows, one per Stat child in
 * document order; BoxScoreData builds one per Stats section.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoxScoreStatList implements Serializable {
  private static final long serialVersionUID = -4750533172529525309L;

  public static final String TAG = BoxScoreStatList.class.getSimpleName();
  public String heading;
  public boolean clientIsLeft;
  public List<BoxScoreStat> stats = new ArrayList<>();

  public BoxScoreStatList(Node node){
    heading = node.getAttributeWithName("Heading");
    // clientIsLeft is read from the ClientIsHome attribute.
    clientIsLeft = node.getBooleanAttributeWithName("ClientIsHome");
    List<Node> statNodes = node.getChildrenWithName("Stat");
    for(Node statNode:statNodes){
      stats.add(new BoxScoreStat(statNode));
    }
  }
}
