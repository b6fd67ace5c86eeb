package listeners;

/**
 * Takes the selected sticker out of edit mode, called whenever another tool or the photo is
 * touched.
 */
public interface DeselectListener {
    void deselect();
}
