/*
 * Defines the built-in functions that programs can call. Each is tied to a Library group, a return
 * type and the parameter types its arguments are checked against. apply validates the arguments
 * and then dispatches on the constant. Math functions compute ints, game functions use the
 * context's drawing surface and controls, and robot functions drive its robot simulation. Any of
 * these services may be missing from the context, and only the functions that need one reject its
 * absence.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.controls.Controls;
import com.daltavik.interpreter.graphics.ControllerButton;
import com.daltavik.interpreter.graphics.DrawingSurface;
import com.daltavik.interpreter.robotic.RobotSimulation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public enum  Function {

    ABS(Library.MATH, Integer.class, Integer.class),
    MOD(Library.MATH, Integer.class, Integer.class, Integer.class),
    MIN(Library.MATH, Integer.class, Integer.class, Integer.class),
    MAX(Library.MATH, Integer.class, Integer.class, Integer.class),
    POW(Library.MATH, Integer.class, Integer.class, Integer.class),

    NEW_LIST(Library.LIST, List.class, Integer.class),

    DRAW(Library.GAME, Void.class, Integer.class, Integer.class),
    DRAW_TEXT(Library.GAME, Void.class, Integer.class, Integer.class, Object.class),
    WIDTH(Library.GAME, Integer.class),
    HEIGHT(Library.GAME, Integer.class),
    LEFT(Library.GAME, Boolean.class),
    RIGHT(Library.GAME, Boolean.class),
    UP(Library.GAME, Boolean.class),
    DOWN(Library.GAME, Boolean.class),
    A_BTN(Library.GAME, Boolean.class),
    B_BTN(Library.GAME, Boolean.class),
    RANDOM(Library.GAME, Integer.class, Integer.class),
    TIME(Library.GAME, Integer.class),

    MOVE_UP(Library.ROBOT, Void.class),
    MOVE_DOWN(Library.ROBOT, Void.class),
    MOVE_LEFT(Library.ROBOT, Void.class),
    MOVE_RIGHT(Library.ROBOT, Void.class),
    IS_WALL_UP(Library.ROBOT, Boolean.class),
    IS_WALL_DOWN(Library.ROBOT, Boolean.class),
    IS_WALL_LEFT(Library.ROBOT, Boolean.class),
    IS_WALL_RIGHT(Library.ROBOT, Boolean.class);

    /**
     * Void.class marks functions that are called for their effect.
     */
    private Class returnType;
    private List<Class> parametersTypes;
    private final Library library;

    /**
     * The first class is the return type, so MOD(Library.MATH, Integer.class, Integer.class,
     * Integer.class) returns an Integer and takes two Integers.
     */
    Function(Library library, Class returnType, Class... parametersTypes) {
        this.library = library;
        this.returnType = returnType;
        this.parametersTypes = Arrays.asList(parametersTypes);
    }

    /**
     * Upper-cases the input before matching constant names, so "draw_text" finds DRAW_TEXT;
     * unknown names give null.
     */
    public static Function fromString(String string) {
        for (Function fun : values()) {
            if (fun.name().equals(string.toUpperCase())) {
                return fun;
            }
        }
        return null;
    }

    public List<Class> getParametersTypes() {
        return parametersTypes;
    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }

    public Object apply(List<Object> arguments, ExecutionContext executionContext, int tokenPosFromEnd) throws ExecutionException {
        // Runs before the casts below, which read arguments by position in the order of
        // parametersTypes.
        Checks.checkArguments(arguments, parametersTypes, tokenPosFromEnd);
        // Any of these three may be null, and each case that needs one checks it before use.
        DrawingSurface drawingSurface = executionContext.getDrawingSurface();
        Controls controls = executionContext.getControls();
        RobotSimulation robotSimulation = executionContext.getRobotSimulation();

        // Every case returns or throws, except the four MOVE cases, which break.
        switch (this) {
            case ABS:
                int n = (int) arguments.get(0);
                // -2147483648 has no positive int, so it overflows as 0 - n does.
                ArithmeticOperator.MINUS.checkOverflow(0, n, tokenPosFromEnd);
                return Math.abs(n);
            case MOD:
                Checks.checkDivisionByZero((int) arguments.get(1), tokenPosFromEnd);
                // Java's % keeps the dividend's sign, so mod(-7, 3) is -1.
                return (int) arguments.get(0) % (int) arguments.get(1);
            case MIN:
                return Math.min((int) arguments.get(0), (int) arguments.get(1));
            case MAX:
                return Math.max((int) arguments.get(0), (int) arguments.get(1));
            case POW:
                // Math.pow works in double and the cast to int saturates, so pow(2, 31) gives
                // 2147483647 and pow(2, -1) gives 0.
                return (int) Math.pow((int) arguments.get(0), (int) arguments.get(1));
            case NEW_LIST:
                // A zero or negative size leaves the loop unrun and yields an empty list;
                // new_list(3) gives [0, 0, 0].
                int size = (int) arguments.get(0);
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < size; i++) {
                    list.add(new Integer(0));
                }
                return list;
            case DRAW:
                checkCanDraw(drawingSurface, tokenPosFromEnd);
                int x = (int) arguments.get(0);
                int y = (int)arguments.get(1);
                drawingSurface.draw(x, y);
                // The surface itself is the call's value.
                return drawingSurface;
            case DRAW_TEXT:
                checkCanDraw(drawingSurface, tokenPosFromEnd);
                int posX = (int) arguments.get(0);
                int posY = (int)arguments.get(1);
                drawingSurface.drawText(posX, posY, String.valueOf(arguments.get(2)));
                return drawingSurface;
            case WIDTH:
                // Without a surface, width and height read as 0 instead of failing.
                int width = 0;
                if (drawingSurface != null) {
                    width = drawingSurface.width();
                }
                return width;
            case HEIGHT:
                int height = 0;
                if (drawingSurface != null) {
                    height = drawingSurface.height();
                }
                return height;
            case LEFT:
                checkHasControls(controls, tokenPosFromEnd);
                return controls.isPressed(ControllerButton.LEFT);
            case RIGHT:
                checkHasControls(controls, tokenPosFromEnd);
                return controls.isPressed(ControllerButton.RIGHT);
            case UP:
                checkHasControls(controls, tokenPosFromEnd);
                return controls.isPressed(ControllerButton.UP);
            case DOWN:
                checkHasControls(controls, tokenPosFromEnd);
                return controls.isPressed(ControllerButton.DOWN);
            case A_BTN:
                checkHasControls(controls, tokenPosFromEnd);
                return controls.isPressed(ControllerButton.A);
            case B_BTN:
                checkHasControls(controls, tokenPosFromEnd);
                return controls.isPressed(ControllerButton.B);
            case RANDOM:
                int rand = (int) arguments.get(0);
                checkIsPositive(rand, tokenPosFromEnd);
                // nextInt(rand) yields 0 to rand - 1, so random(6) gives 0 to 5; a new Random is
                // made on each call.
                return new Random().nextInt(rand);
            case TIME:
                // modulo bc of Integer overflow
                return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
            case MOVE_UP:
                checkCanSimulateRobot(robotSimulation, tokenPosFromEnd);
                robotSimulation.moveUp();
                break;
            case MOVE_LEFT:
                checkCanSimulateRobot(robotSimulation, tokenPosFromEnd);
                robotSimulation.moveLeft();
                break;
            case MOVE_RIGHT:
                checkCanSimulateRobot(robotSimulation, tokenPosFromEnd);
                robotSimulation.moveRight();
                break;
            case MOVE_DOWN:
                checkCanSimulateRobot(robotSimulation, tokenPosFromEnd);
                robotSimulation.moveDown();
                break;
            case IS_WALL_UP:
                checkCanSimulateRobot(robotSimulation, tokenPosFromEnd);
                return robotSimulation.isWallUp();
            case IS_WALL_LEFT:
                checkCanSimulateRobot(robotSimulation, tokenPosFromEnd);
                return robotSimulation.isWallLeft();
            case IS_WALL_RIGHT:
                checkCanSimulateRobot(robotSimulation, tokenPosFromEnd);
                return robotSimulation.isWallRight();
            case IS_WALL_DOWN:
                checkCanSimulateRobot(robotSimulation, tokenPosFromEnd);
                return robotSimulation.isWallDown();
            default:
                throw new IllegalStateException("Unknown function");
        }
        // Reached only by the MOVE cases, which give the simulation as their value.
        return robotSimulation;
    }

    /**
     * Used by DRAW and DRAW_TEXT; throws when the context has no drawing surface.
     */
    private void checkCanDraw(DrawingSurface drawingSurface, int tokenPosFromEnd) throws ExecutionException {
        if (drawingSurface == null) {
            throw new ExecutionException("Cannot draw", tokenPosFromEnd);
        }
    }

    /**
     * Used by the six button queries; throws when no Controls were given.
     */
    private void checkHasControls(Controls controls, int tokenPosFromEnd) throws ExecutionException {
        if (controls == null) {
            throw new ExecutionException("No controller", tokenPosFromEnd);
        }
    }

    /**
     * Guards every MOVE and IS_WALL case against a context without a robot simulation.
     */
    private void checkCanSimulateRobot(RobotSimulation robotSimulation, int tokenPosFromEnd) throws ExecutionException {
        if (robotSimulation == null) {
            throw new ExecutionException("Cannot simulate robot", tokenPosFromEnd);
        }
    }

    /**
     * Rejects zero too, because Random.nextInt needs a bound of at least 1.
     */
    private void checkIsPositive(int rand, int tokenPosFromEnd) throws ExecutionException {
        if (rand <= 0) {
            throw new ExecutionException("Value must be positive", tokenPosFromEnd);
        }
    }

    public Library getLibrary() {
        return library;
    }
}
