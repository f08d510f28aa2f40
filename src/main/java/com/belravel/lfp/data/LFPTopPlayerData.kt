/*
 * Builds one top-player record from an XML node, reading most fields from attributes, the image
 * URL from a child's text and the statistics from a nested StatsGroup child.
 */
package com.belravel.lfp.data

import com.belravel.common.android.util.StatsGroup
import com.belravel.common.android.xml.Node

class LFPTopPlayerData(node: Node) {
    var id: String
    var fullName: String
    var name: String
    var number: String
    var imageUrl: String
    var position: String
    var statsGroup: StatsGroup

    init {
        id = node.getAttributeWithName("Id")
        fullName = node.getAttributeWithName("FullName")
        name = node.getAttributeWithName("Name")
        number = node.getAttributeWithName("Number")
        // Unlike the other strings, this is child element text rather than an attribute.
        imageUrl = node.getTextForChild("ImageUrl")
        position = node.getAttributeWithName("Position")
        statsGroup = StatsGroup(node.getChildWithName("StatsGroup"))
    }
}
