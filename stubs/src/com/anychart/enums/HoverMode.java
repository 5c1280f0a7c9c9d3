// Stand-in for AnyChart's HoverMode enum.
package com.anychart.enums;

public enum HoverMode {
    BY_X
}
