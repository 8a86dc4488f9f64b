/*
 * Streams the definitions of a name, each as a serialized path with a start offset and a length.
 */
package ai.grazie.code.features.resolve

import kotlinx.coroutines.flow.Flow

fun interface SymbolIndex {
    fun getDefinitions(name: String): Flow<Definition>

    // Путь хранится в сериализованном виде
    data class Definition(val path: String, val startOffset: Long, val length: Long)
}
