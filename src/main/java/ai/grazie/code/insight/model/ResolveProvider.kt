/*
 * Same contract as the local provider, but it suspends and streams positions as a flow.
 */
package ai.grazie.code.insight.model

import kotlinx.coroutines.flow.Flow

interface ResolveProvider<Path> {
    fun isApplicable(path: Path): Boolean

    suspend fun resolve(path: Path, caretOffset: Long): Flow<SourcePosition<Path>>
}
