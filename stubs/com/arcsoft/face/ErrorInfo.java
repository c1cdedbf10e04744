/*
 * Stand-in for ArcFace's ErrorInfo: the codes the FaceEngine stand-in answers with.
 */
package com.arcsoft.face;

public class ErrorInfo {

    public static final int MOK = 0;
    public static final int MERR_INVALID_PARAM = 2;
    public static final int MERR_BAD_STATE = 5;
    /** A function that init did not enable. */
    public static final int MERR_ASF_EX_FEATURE_UNSUPPORTED_ON_INIT = 0x14001;
    /** An attribute that the last process call did not compute. */
    public static final int MERR_ASF_EX_FEATURE_UNPROCESSED = 0x14003;
}
