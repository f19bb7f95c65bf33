package com.daltavik.interpreter.robotic;

/**
 * Grid robot driven one cycle at a time. Moves into a wall or the border are refused.
 */
public interface RobotSimulation {

	/**
	 * Draw the simulation on screen. Each time this method is called, it draws
	 * the next step in the robot simulation.
	 */
	void executeCycle();

    /**
     * Number of points collected so far.
     */
    int getPoints();

	/**
	 * Is the move upwards blocked by a wall or the field border?
	 * 
	 * @return true if the robot cannot move upwards
	 */
	boolean isWallUp();

	/**
	 * Is the move to the right blocked by a wall or the field border?
	 * 
	 * @return true if the robot cannot move to the right
	 */
	boolean isWallRight();

	/**
	 * Is the move to the left blocked by a wall or the field border?
	 * 
	 * @return true if the robot cannot move to the left
	 */
	boolean isWallLeft();

	/**
	 * Is the move downwards blocked by a wall or the field border?
	 * 
	 * @return true if the robot cannot move downwards
	 */
	boolean isWallDown();

	/**
	 * Move the robot upwards.
	 */
	void moveUp();

	/**
	 * Move the robot to the right.
	 */
	void moveRight();

	/**
	 * Move the robot to the left.
	 */
	void moveLeft();

	/**
	 * Move the robot downwards.
	 */
	void moveDown();

}
