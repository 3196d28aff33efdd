/*
 * Empty package-private class with no members or behavior.
 */
package com.icbc.invest.view.sub;

class SubPackageMarker {}
