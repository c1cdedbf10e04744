/*
 * Stand-in for the Baidu face platform SDK's liveness action type (a camera device SDK, not
 * rebuilt). The app only keeps a list of them (MYSJApplication.livenessList) and names none.
 */
package com.baidu.idl.face.platform;

/**
 * No constants here, unlike the SDK's enum, which lists its liveness actions.
 */
public enum LivenessTypeEnum {
}
