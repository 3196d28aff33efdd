/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.icbc.invest;

public interface Marker {
}
