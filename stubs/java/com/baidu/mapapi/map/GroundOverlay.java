/* Stand-in for the map SDK's GroundOverlay (see STANDINS.md): the overlay a GroundOverlayOptions adds; the plain map draws nothing of it. */
package com.baidu.mapapi.map;

public class GroundOverlay extends Overlay {
}
