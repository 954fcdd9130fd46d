/*
 * Static hand-off of the pending init result between InitUtil and the splash page.
 */
package com.lorlenix.wygamesdk.common;

import com.lorlenix.wygamesdk.result.IResult;

public class WyGameHandler {
    /** The init result that waits for the splash page to close. */
    public static IResult<String> successCallback;
}
