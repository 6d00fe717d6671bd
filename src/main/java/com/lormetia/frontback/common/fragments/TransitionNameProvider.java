/*
 * Lets a page report the transition name of its shared element.
 */
package com.lormetia.frontback.common.fragments;

public interface TransitionNameProvider {
    String getTransitionName();
}
