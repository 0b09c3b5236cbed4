package dsg.app.baidumapapplib;

/**
 * Link in the live map's activity chain between FavoriteActivity and PoiSearchActivity. It adds
 * nothing of its own.
 */
public abstract class OfflineActivity extends FavoriteActivity {
}
