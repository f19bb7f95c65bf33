/*
 * Animated background that grows a random radial tree from the center of its bounds and draws it
 * as colored circles joined by lines. A Handler reposts updateRunnable every TIME_BETWEEN_POINTS
 * milliseconds; each run creates the root once bounds are known, grows the tree by one level,
 * invalidates and reschedules. The loop ends once grow returns false at MAX_DEPTH. All nodes share
 * depth through their root and one static Paint.
 */
package com.daltavik.ui.view;

import android.animation.TimeAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GraphBackgroundDrawable extends Drawable {

    /**
     * Delay in milliseconds between growth steps, used by schedule.
     */
    private static long TIME_BETWEEN_POINTS = 500;
    private static long TIME_BETWEEN_LINES = TIME_BETWEEN_POINTS / 5;


    private static int NB_POINTS_MAX = 200;
    private static int SIZE = 50;
    private static int MAX_ALPHA = 70;
    private static int DISTANCE_TO_NEXT = SIZE * 5;
    private static int MAX_DEPTH = 5;

    /**
     * Created with the constructing thread's Looper, so the drawable must be built on a thread
     * that has one, usually the main thread.
     */
    private final Handler handler = new Handler();

    private Node root;
    private Random random = new Random();
    private Point currentP1;
    private Point currentP2;
    private long start;
    private TimeAnimator animator = new TimeAnimator();
    private int timeSinceLastPoint = 0;
    private int timeSinceLastLine = 0;
    private int alpha = MAX_ALPHA;

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Bounds stay empty until the drawable is sized; the run retries later without a root,
            // since the root position depends on them.
            int height = getBounds().height();
            int width = getBounds().width();
            if(height<=0 || width<=0){
                schedule();
                return;
            }
            // The root is created only once, so later bound changes do not move the tree.
            if(root==null){
                root = Node.createRoot(width,height);
            }
            // Scheduling stops when grow returns false, so the animation ends after the last
            // level.
            if(root.grow()){
                invalidateSelf();
                schedule();
            }
        }
    };



    public GraphBackgroundDrawable() {
        schedule();
    }

    @Override
    public void draw(Canvas canvas) {
        if(root!=null) root.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void schedule() {
        start = SystemClock.currentThreadTimeMillis();
        handler.postDelayed(updateRunnable, TIME_BETWEEN_POINTS);
    }
    private static class Node{
        /**
         * This is the deepest level so far in the tree, kept on its root and shared by its nodes
         * through root. Every grow call checks it, so once any node reaches MAX_DEPTH, the leaves
         * not yet visited in that pass stop growing.
         */
        private int depth = 1;
        private final Node root;


        private static Paint paint = new Paint();
        private static Random random = new Random();
        static{
            paint.setAntiAlias(true);
        }

        public static Node createRoot(int width, int height){
            return new Node(width/2,height/2,0,null);
        }
        public final List<Node> children;
        public final Point point;
        public final int level;

        private Node(int x, int y, int level, Node root){
            // A null root argument marks this node as the root of its own tree.
            this.root = (root == null) ? this : root;
            point = new Point(x,y);
            children = new ArrayList<Node>();
            this.level = level;
            // Every new node raises the shared depth to its level, which is what eventually stops
            // grow.
            if(level>this.root.depth) this.root.depth = level;
            paint.setAntiAlias(true);
        }

        public boolean grow(){
            if(root.depth<MAX_DEPTH){
                //create children
                if(children.isEmpty()){
                    // Three to six children per node.
                    int nbChildren = random.nextInt(4)+3;
                    // Distance shrinks with level; at level 0 it is 250 * 0.5 * 6/5 = 150 pixels.
                    int distance = (int) ((DISTANCE_TO_NEXT)*((MAX_DEPTH-level)*0.1)*((double)(MAX_DEPTH-level+1)/MAX_DEPTH));
                    Log.d("graph","-------------");
                    Log.d("graph","level="+level);
                    Log.d("graph","distance="+distance);
                    for(int i = 0;i<nbChildren;i++){
                        // The random extra of 0 to 19 accumulates, so later children sit slightly
                        // farther out.
                        distance += random.nextInt(20);
                        double a = (Math.PI/10)*random.nextInt(5);
                        // Children are spaced evenly around the circle, e.g. four children at 0,
                        // π/2, π and 3π/2, each turned by a random 0 to 4π/10.
                        double angle = (2* Math.PI/nbChildren)*i+a;
                        int x = (int) (distance*Math.cos(angle));
                        int y = (int) (distance*Math.sin(angle));
                        x = point.x+x;
                        y = point.y+y;
                        children.add(new Node(x,y,level+1,root));
                    }
                }else{
                    // An existing node recurses into its children, so one call adds children only
                    // at the current leaves.
                    for(Node child : children){
                        child.grow();
                    }
                }
                return true;

            }else{
                return false;
            }
        }
        public void draw(Canvas canvas){
            // Size falls linearly with level: 50 at level 0, 40 at level 1, 10 at level 4; the
            // radius is size/2 and the stroke size/3 in integer division.
            int size = SIZE*(MAX_DEPTH-level)/MAX_DEPTH;

            // Hue starts at 186 and rises by level*101/5 in integer math, e.g. 20 at level 1 and
            // 80 at level 4.
            float hue = 186+level*101/MAX_DEPTH;
            float[] hsv = new float[]{hue,1.f,1.f};
            paint.setColor(Color.HSVToColor(hsv));
            paint.setStrokeWidth(size/3);
            // Alpha is set after setColor because setColor also replaces the alpha with the
            // color's own.
            paint.setAlpha(MAX_ALPHA);
            Log.d("graph","==============");
            Log.d("graph","drawing level = "+level);
            Log.d("graph","drawing radius = "+size);
            canvas.drawCircle(point.x,point.y,size/2,paint);

            for(Node child : children){
                // The line is drawn before recursing, so the child's circle paints over the line's
                // end.
                canvas.drawLine(point.x,point.y,child.point.x,child.point.y,paint);
                child.draw(canvas);
            }
        }
    }
}
