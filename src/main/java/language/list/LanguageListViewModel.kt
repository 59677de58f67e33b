package language.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ConsumableEvent

/**
 * The language picker's state, shared by the screen that opens the picker and the picker itself:
 * the list with its heading and callback, and the language picked.
 */
class LanguageListViewModel : ViewModel() {
    private val languageListPojo = MutableLiveData<LanguageListPojo>()
    private val selectedLanguage = MutableLiveData<ConsumableEvent<String>>()

    /** The list the picker shows, with its heading and callback. */
    val languageList: LiveData<LanguageListPojo> get() = languageListPojo

    fun setLanguageListData(pojo: LanguageListPojo) {
        languageListPojo.value = pojo
    }

    fun showLanguageList(pojo: LanguageListPojo) = setLanguageListData(pojo)

    fun getLanguageListPojo(): LiveData<LanguageListPojo> = languageListPojo

    fun getSelectedLanguage(): LiveData<ConsumableEvent<String>> = selectedLanguage

    fun setSelectedLanguageCode(code: String) {
        selectedLanguage.value = ConsumableEvent(code)
    }
}
