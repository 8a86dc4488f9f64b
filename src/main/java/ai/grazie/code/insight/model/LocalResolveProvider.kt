/*
 * Resolves a caret offset to positions, within one file, when the provider applies to that path.
 */
package ai.grazie.code.insight.model

interface LocalResolveProvider<Path> {
    fun isApplicable(path: Path): Boolean

    fun resolve(path: Path, caretOffset: Long): List<SourcePosition<Path>>
}
