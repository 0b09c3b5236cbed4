/* Stand-in for the map SDK's MapPoi (see STANDINS.md): a labelled place of the base map; this plain map has none to tap. */
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
