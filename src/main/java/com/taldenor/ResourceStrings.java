/*
 * Declares no members; a final class that holds nothing.
 */
package com.taldenor;

public final class ResourceStrings {
}
