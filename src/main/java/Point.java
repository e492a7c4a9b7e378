/**
 * Mutable integer coordinate pair. The fields are public and change in place.
 */
public final class Point {

    /** x coordinate */
    public int x;

    /** y coordinate */
    public int y;

    /** Creates a Point with x = 0 and y = 0 */
    public Point() {
        x = 0;
        y = 0;
    }

    /** Creates a Point with x = x , y = y
     * @param x The x coordinate
     * @param y The y coordinate 
     */
    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public final String toString() {
        // Formats as (x,y), for example (3,-4).
        return "(" + Integer.toString(x) + "," + Integer.toString(y) +
                ")";
    }
}
