package com.vk.tdminfocom.Utils;

/**
 * How LoginFlowActivity.fragmentChange shows a fragment. ADD keeps the one before on the back
 * stack.
 */
public enum FragmentState {
    ADD
}
