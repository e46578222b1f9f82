/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanvaza.sdk;

public final class ReservedHolder {
}
