package unnamed;

// Stands in for compose-ui's Placeable: a measured child with its size, placed at (x, y) by its parent.
public class PlacedChild {
    public final int width;
    public final int height;
    public int x;
    public int y;

    public PlacedChild(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** placeRelative: the child's position in its parent. */
    public void placeAt(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
