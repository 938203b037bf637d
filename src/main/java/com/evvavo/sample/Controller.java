/*
 * Declares an empty public class with no fields or methods.
 */
package com.evvavo.sample;

public class Controller {
}
