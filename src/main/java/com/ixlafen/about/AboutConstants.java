/*
 * Final class with no members.
 */
package com.ixlafen.about;

public final class AboutConstants {

}
