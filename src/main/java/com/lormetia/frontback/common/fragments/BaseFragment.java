/*
 * Common base for the app's fragments, adding RxLifecycle's lifecycle-bound RxFragment support.
 */
package com.lormetia.frontback.common.fragments;

abstract public class BaseFragment extends com.trello.rxlifecycle.components.support.RxFragment {
}
