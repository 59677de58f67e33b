/*
 * Adapts a no-argument function to ConditionHost.Condition, calling it on every evaluate and
 * comparing instances by the wrapped function.
 */
package app.resources2;

import condition.ConditionHost;

import kotlin.jvm.functions.Function0;

import lang.Function;

import runtime.FunctionHolder;
import runtime.Intrinsics;

// 将返回布尔值的函数适配为条件接口
public final class BooleanFunctionAdapter implements ConditionHost.Condition, FunctionHolder {
    private final Function0 function;

    public BooleanFunctionAdapter(Function0 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final boolean evaluate() {
        // The result is not cached; a non-Boolean result fails the cast and a null result fails
        // unboxing.
        return ((Boolean)function.invoke()).booleanValue();
    }

    @Override
    public final Function getFunction() {
        return this.function;
    }

    @Override
    public final boolean equals(Object object) {
        // Matches any Condition that is also a FunctionHolder, so a BooleanFunctionWrapper holding
        // an equal function compares equal too.
        return object instanceof ConditionHost.Condition && object instanceof FunctionHolder ?
                Intrinsics.areEqual(getFunction(), ((FunctionHolder)object).getFunction()) : false;
    }

    @Override
    public final int hashCode() {
        return getFunction().hashCode();
    }
}
