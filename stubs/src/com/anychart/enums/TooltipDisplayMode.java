// Stand-in for AnyChart's TooltipDisplayMode enum.
package com.anychart.enums;

public enum TooltipDisplayMode {
    UNION
}
