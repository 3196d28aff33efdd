/*
 * Final class with no members; it declares nothing to use.
 */
package com.icbc.invest;

public final class EmptyHolder {}
