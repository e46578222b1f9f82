/*
 * Declares an empty final class with no fields or methods.
 */
package com.seldarel.android;

public final class AttrIds {}
