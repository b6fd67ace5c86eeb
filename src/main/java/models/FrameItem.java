package models;

/**
 * One frame of the editor's frame list: the picture shown in the list and the one laid over the
 * photo when it is picked.
 */
public class FrameItem {
    private final int thumbResId;
    private final int frameResId;

    public FrameItem(int thumbResId, int frameResId) {
        this.thumbResId = thumbResId;
        this.frameResId = frameResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
