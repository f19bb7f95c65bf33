/*
 * Contract for reading and recording whether each controller button is currently held down.
 */
package com.daltavik.interpreter.controls;

import com.daltavik.interpreter.graphics.ControllerButton;

public interface Controls {
  boolean isPressed(ControllerButton controllerButton);

  void setPressed(ControllerButton controllerButton, boolean isPressed);
}
