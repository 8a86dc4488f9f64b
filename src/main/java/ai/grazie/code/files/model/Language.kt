/*
 * Names a language by id, and LanguageSet.Any matches every language.
 */
package ai.grazie.code.files.model

data class Language(val id: String) {
    fun inLanguageSet(languageSet: LanguageSet): Boolean {
        return languageSet == LanguageSet.Any || this in languageSet.languages
    }
}
