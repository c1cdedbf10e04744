/*
 * Stand-in for the Baidu map SDK's CoordType: the coordinate system map positions are given in.
 */
package com.baidu.mapapi;

public enum CoordType {
    /**
     * BD09LL is the only system here; the SDK's enum also has GCJ02.
     */
    BD09LL
}
