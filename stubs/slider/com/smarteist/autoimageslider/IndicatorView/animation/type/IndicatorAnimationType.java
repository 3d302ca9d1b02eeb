// Stand-in for the image-slider library's indicator animations (no registry here serves it).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Only SLIDE here; the library's enum has more types.
 */
public enum IndicatorAnimationType {
    SLIDE
}
