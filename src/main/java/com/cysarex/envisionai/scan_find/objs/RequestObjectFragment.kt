/*
 * Lets the user type an object name and submit it: a click on the submit button sends the
 * non-blank input text to an injected RequestObjectService and then empties the field. The
 * listener is attached in onViewCreated, so clicks arrive only once the view exists.
 */
package com.cysarex.envisionai.scan_find.objs

import android.os.Bundle
import android.view.View
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.scan_find.R
import com.cysarex.envisionai.scan_find.databinding.FragmentRequestObjectBinding
import objectsearch.RequestObjectService
import org.koin.android.ext.android.inject

class RequestObjectFragment :
    ViewBindingFragment<FragmentRequestObjectBinding>(
        R.layout.fragment_request_object,
        FragmentRequestObjectBinding::bind
    ) {

    /**
     * Koin resolves the service on first access through service, not when the fragment is built.
     */
    private val serviceLazy = inject<RequestObjectService>()
    private val service get() = serviceLazy.value

    private fun onSubmitClick(view: View) {
        // Whitespace-only input sends nothing and stays in the field.
        if (binding.objectInput.text.toString().isNotBlank()) {
            service.requestObject(binding.objectInput.text.toString())
            // Cleared only after requestObject returns; if it throws, the text stays.
            binding.objectInput.text.clear()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.submitButton.setOnClickListener {
            onSubmitClick(it)
        }
    }

}
