package com.baidu.mapapi.all;

public final class R {
    // stub
    private R() {}
}
