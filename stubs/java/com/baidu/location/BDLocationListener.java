/* Stand-in for the location SDK's BDLocationListener (see STANDINS.md): hears each fix. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
