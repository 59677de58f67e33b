package app.scope.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.scope.a
import org.koin.core.scope.Scope
import scopes.ScopeOwner

abstract class KoinScopeActivity(
    contentLayoutId: Int = 0,
) : AppCompatActivity(contentLayoutId), ScopeOwner {

    override val scope: Scope by a()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the delegated scope once in onCreate, so it is resolved before any later use.
        checkNotNull(scope)
    }

}
