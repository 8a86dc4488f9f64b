/*
 * Maps a path to its language.
 */
package ai.grazie.code.files.model

fun interface LanguageProvider<Path> {
    fun language(path: Path): Language
}
