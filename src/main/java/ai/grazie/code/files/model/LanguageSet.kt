/*
 * Holds a fixed set of languages, and Any lists none but matches every language.
 */
package ai.grazie.code.files.model

open class LanguageSet(vararg languages: Language) {
    val languages = languages.toSet()

    // Множество всех языков
    object Any : LanguageSet()
}
