package com.daltavik.interpreter.graphics;

/**
 * Interface used to abstract drawing
 */
public interface DrawingSurface {

    /**
     * Draws a pixel at the given position
     */
    void draw(int posX, int posY);

    /**
     * Draws a text at the given position
     */
    void drawText(int posX, int posY, String text);

    /**
     * Returns the surface width
     */
    int width();

    /**
     * Returns the surface height
     */
    int height();
}
