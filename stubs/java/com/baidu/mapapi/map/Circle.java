/* Stand-in for the map SDK's Circle (see STANDINS.md): the overlay a CircleOptions adds; the plain map draws nothing of it. */
package com.baidu.mapapi.map;

public class Circle extends Overlay {
}
