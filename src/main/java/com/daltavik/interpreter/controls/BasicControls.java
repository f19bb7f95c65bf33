/*
 * Keeps a pressed or released flag for each controller button in a hash map, so any button never
 * set reads as released.
 */
package com.daltavik.interpreter.controls;

import com.daltavik.interpreter.graphics.ControllerButton;

import java.util.HashMap;

public class BasicControls implements Controls {
  private HashMap<ControllerButton, Boolean> isPressedMap;

  public BasicControls() {
    isPressedMap = new HashMap<>();
  }

  @Override
  public boolean isPressed(ControllerButton controllerButton) {
    Boolean isPressed = isPressedMap.get(controllerButton);
    // A button with no entry yet counts as released, so callers never see null.
    if(isPressed == null) {
      isPressed = false;
    }
    return isPressed;
  }

  @Override
  public void setPressed(ControllerButton controllerButton, boolean isPressed) {
    isPressedMap.put(controllerButton, isPressed);
  }
}
