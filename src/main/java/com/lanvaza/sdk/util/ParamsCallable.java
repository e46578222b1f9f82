/*
 * A Callable that holds the arguments execute stores before it is queued.
 */
package com.lanvaza.sdk.util;

import java.util.concurrent.Callable;

abstract class ParamsCallable implements Callable {
	Object[] params;
}
