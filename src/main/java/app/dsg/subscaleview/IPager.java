package app.dsg.subscaleview;

/**
 * Told by SubsamplingScaleImageView when a sideways fling asks for the previous or next page.
 */
public interface IPager {
    void pageUp();

    void pageDown();
}
