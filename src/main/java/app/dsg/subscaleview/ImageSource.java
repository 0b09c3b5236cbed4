package app.dsg.subscaleview;

/**
 * Where SubsamplingScaleImageView reads its image from: a file in the app's assets.
 */
public final class ImageSource {
    private final String assetName;

    private ImageSource(String assetName) {
        this.assetName = assetName;
    }

    public static ImageSource asset(String name) {
        if (name == null) {
            throw new NullPointerException("Asset name must not be null");
        }
        return new ImageSource(name);
    }

    String getAssetName() {
        return assetName;
    }
}
