// Stand-in for the image-slider library's page transformations (no registry here serves it).
package com.smarteist.autoimageslider;

/**
 * One value only, unlike the library's longer enum.
 */
public enum SliderAnimations {
    DEPTHTRANSFORMATION
}
