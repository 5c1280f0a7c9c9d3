// Stand-in for AnyChart's TooltipPositionMode enum.
package com.anychart.enums;

public enum TooltipPositionMode {
    POINT
}
