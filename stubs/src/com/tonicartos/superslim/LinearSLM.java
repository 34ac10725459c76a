/*
 * Stand-in for superslim's linear section layout (com.tonicartos.superslim), which no registry
 * serves (see LayoutManager): its id, which items carry in their LayoutParams.
 */
package com.tonicartos.superslim;

public class LinearSLM {

    public static final int ID = 1;
}
