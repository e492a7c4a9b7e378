/** A polygon on the 160x120 scene that an action reacts to. */
public final class Region {

    private final Point[] corners;

    public Region(Point[] corners) {
        this.corners = corners;
    }

    /** Whether p lies inside the polygon (even-odd rule). */
    public final boolean contains(Point p) {
        boolean inside = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            Point a = corners[i];
            Point b = corners[j];
            if ((a.y > p.y) != (b.y > p.y)) {
                // x of the edge a-b at height p.y, compared without division
                long lhs = (long) (p.x - a.x) * (b.y - a.y);
                long rhs = (long) (b.x - a.x) * (p.y - a.y);
                if (b.y > a.y ? lhs < rhs : lhs > rhs) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }
}
