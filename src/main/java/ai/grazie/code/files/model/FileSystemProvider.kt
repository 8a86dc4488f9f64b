/*
 * Turns a serialized path string back into a typed path.
 */
package ai.grazie.code.files.model

interface FileSystemProvider {
    fun interface Serialization<Path> {
        fun deserialize(path: String): Path
    }
}
