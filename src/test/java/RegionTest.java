import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegionTest {

    @Test
    public void containsFollowsTheEvenOddRule() {
        // the drawer in scene 2: a slanted quadrilateral
        Region drawer = new Region(new Point[] {new Point(83, 76), new Point(138, 90),
                new Point(135, 100), new Point(83, 85)});
        // Inside the drawer's outline.
        assertTrue(drawer.contains(new Point(100, 86)));
        // Above the slanted top edge, which at x 100 lies at about y 76 + 14 × 17/55 ≈ 80.
        assertFalse(drawer.contains(new Point(100, 76)));
        assertFalse(drawer.contains(new Point(140, 95)));

        // a concave arrow: the notch between its two back corners is outside
        Region arrow = new Region(new Point[] {new Point(0, 0), new Point(20, 10),
                new Point(0, 20), new Point(8, 10)});
        assertTrue(arrow.contains(new Point(12, 10)));
        assertTrue(arrow.contains(new Point(4, 5)));
        // (4,10) lies in the notch between the two back edges, so an even number of crossings puts
        // it outside.
        assertFalse(arrow.contains(new Point(4, 10)));
    }
}
