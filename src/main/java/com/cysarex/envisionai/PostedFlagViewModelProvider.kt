package com.cysarex.envisionai

class PostedFlagViewModelProvider(
    private val activity: androidx.activity.ComponentActivity,
    private val qualifier: v10.a_2?,
    private val function: (() -> y4.a_2)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> app.push.review.PostedFlagViewModel {

    /**
     * Everything is read at invoke time, so constructing this provider never touches the
     * activity's store.
     */
    override fun invoke(): app.push.review.PostedFlagViewModel {
        val activity = activity
        val store = activity.viewModelStore
        // function's extras override the defaults; a null function falls back to them.
        val extras = function?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = g10.a_2.a(activity)

        // mask 4 leaves the key argument at its default
        return l10.a_2.c(
            app.push.review.PostedFlagViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters,
            4,
            null
        )
    }
}
