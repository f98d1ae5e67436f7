/*
 * Empty class with no fields or methods.
 */
package com.nortavo.pkuaidian.model;

public class Hid {
}
