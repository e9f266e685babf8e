/*
 * Declares an empty public class with no fields or methods.
 */
package com.rennevan.hangye.misc;

public class Placeholder {
}
