/*
 * Declares an empty public class with no fields, constructors beyond the default, or methods.
 */
package com.garsaro.wonderapp.BPIHUB.program;

public class DayItemAdapter
// -------------------
{
}
// -------------------
