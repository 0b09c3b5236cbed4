/*
 * Common contract: every ads implementation can be told to show.
 */
package app.dsg.baseadslib;

public interface IBaseAds {
    public abstract void show();
}
