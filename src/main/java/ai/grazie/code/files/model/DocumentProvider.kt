/*
 * Loads the document at a path, or returns null, and exposes the document's text.
 */
package ai.grazie.code.files.model

interface DocumentProvider<Path, Document> {
    fun document(path: Path): Document?

    fun text(document: Document): CharSequence
}
