/*
 * Adapts a Kotlin one-argument function to Runnable: run invokes the stored function with null and
 * drops whatever it returns.
 */
package com.dorderio.app.utilities;

import kotlin.jvm.functions.Function1;

public final class FunctionRunnable implements Runnable {
    public final Function1 action;

    public FunctionRunnable(Function1 function1) {
        this.action = function1;
    }

    @Override
    public final void run() {
        this.action.invoke((Object)null);
    }
}
