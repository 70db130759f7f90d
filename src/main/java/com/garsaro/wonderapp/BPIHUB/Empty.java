/*
 * Declares an empty public class with no fields or methods.
 */
package com.garsaro.wonderapp.BPIHUB;

public class Empty {
}
