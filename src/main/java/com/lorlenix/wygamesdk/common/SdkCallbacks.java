/*
 * Static slots that hold the game's login and pay result listeners, shared across the whole
 * process.
 */
package com.lorlenix.wygamesdk.common;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.result.IResult;

public class SdkCallbacks {
    public static IResult<LoginInfo> loginListener;
    public static IResult<String> payListener;
}
