package com.cysarex.glassessettings.databinding

/** The instant-text layout has the language layout's shape (a radio group under a label). */
typealias InstantTextFragmentBinding = LanguageFragmentBinding
