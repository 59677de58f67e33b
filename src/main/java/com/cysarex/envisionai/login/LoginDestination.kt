package com.cysarex.envisionai.login

import e5.a_2
import e5.n_2
import res.R

abstract class LoginDestination {
    companion object {
        fun getLoginAction(): n_2 {
            // Returns a_2 built from R.id.loginFragment, typed as n_2.
            return a_2(R.id.loginFragment)
        }
    }
}
