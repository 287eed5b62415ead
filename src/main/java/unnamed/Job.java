/*
 * Holds the parameters of one unit of work that JobScheduler queues and runs; runJob reads kind to
 * pick a handler, and may fill origin and direction from pixel and scene when origin is null.
 */
package unnamed;

import geometry.Vector3;
import geometry.Vector33;

import java.awt.Point;
import java.util.List;

public class Job {
   
   public static final int KIND_SINGLE = 1;
   
   public static final int KIND_PAIR = 2;
   
   public static final int KIND_FULL = 3;
   
   /**
    * Expected to be one of the three KIND_ constants; runJob returns null for any other value.
    */
   public int kind;
   
   public List<Element2> items;
   
   public String outputPath;
   
   public Layer observer;
   
   public Object title;
   
   public Vector33 origin;
   
   public Vector3 direction;
   
   public boolean forceRebuild;
   
   public String description;
   
   public Context options;
   
   public ConstraintFilter scene;
   
   public int depth;
   
   public Point pixel;
   
   public MouseInfo source;
   
}
