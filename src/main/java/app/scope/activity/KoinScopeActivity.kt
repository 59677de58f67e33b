/*
 * Base activity whose Koin scope is created lazily by activityScope and tied to its lifecycle;
 * onCreate reads it after super so the scope exists early.
 */
package app.scope.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope

abstract class KoinScopeActivity(
    contentLayoutId: Int = 0,
) : AppCompatActivity(contentLayoutId), AndroidScopeComponent {

    override val scope: Scope by activityScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkNotNull(scope)
    }

}
