/* Stand-in for the map SDK's Stroke (see STANDINS.md): an outline width and colour, which the plain map does not draw. */
package com.baidu.mapapi.map;

public final class Stroke {

    public Stroke(int width, int color) {
    }
}
