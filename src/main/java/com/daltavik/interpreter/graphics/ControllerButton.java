/*
 * The six buttons that the GAME functions ask Controls about.
 */
package com.daltavik.interpreter.graphics;

public enum  ControllerButton {

    LEFT,
    RIGHT,
    UP,
    DOWN,
    A,
    B;

}
