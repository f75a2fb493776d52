package com.baidu.mapapi;

/** Stand-in for Baidu map's CoordType: the coordinate systems a position can be given in. */
public enum CoordType {
    BD09LL, GCJ02
}
