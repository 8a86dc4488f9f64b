/*
 * A span in a file, given as a start offset and a length.
 */
package ai.grazie.code.insight.model

data class SourcePosition<Path>(val file: Path, val startOffset: Long, val length: Long)
