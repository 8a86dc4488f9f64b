/*
 * Resolves the identifier under a caret to definition positions, first through a local resolver
 * and otherwise through a global symbol index. The text is read and the identifier extracted
 * before anything else, so a missing document or identifier gives an empty flow without asking any
 * resolver. Only the first local provider that accepts the path is queried. Index hits get their
 * stored paths deserialized and are kept only if their file's language is in the queried set.
 */
package ai.grazie.code.features.resolve

import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.LocalResolveProvider
import ai.grazie.code.insight.model.ResolveProvider
import ai.grazie.code.insight.model.SourcePosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class FuzzyResolveProvider<Path, Document>(
    private val symbolIndex: SymbolIndex,
    private val localResolveProviders: List<LocalResolveProvider<Path>>,
    private val languageProvider: LanguageProvider<Path>,
    private val documentProvider: DocumentProvider<Path, Document>,
    private val fileSystemSerialization: FileSystemProvider.Serialization<Path>,
    private val queriedLanguages: LanguageSet = LanguageSet.Any
) : ResolveProvider<Path> {

    /**
     * Accepts every path, so whether anything is found is decided only inside resolve.
     */
    override fun isApplicable(path: Path): Boolean {
        return true
    }

    override suspend fun resolve(path: Path, caretOffset: Long): Flow<SourcePosition<Path>> {
        // Получаем содержимое документа и извлекаем текст
        val document = documentProvider.document(path) ?: return emptyFlow()
        val documentText = documentProvider.text(document).toString()

        // Извлекаем идентификатор под позицией курсора
        val identifier = extractIdentifierAtOffset(documentText, caretOffset.toInt()) ?: return emptyFlow()

        // Сначала пытаемся разрешить определения через локальные провайдеры
        val localProvider = localResolveProviders.firstOrNull { it.isApplicable(path) }
        // Local results bypass the language filter below, and an empty local answer falls through
        // to the index even when a provider applied.
        val localDefinitions = localProvider?.resolve(path, caretOffset) ?: emptyList()
        if (localDefinitions.isNotEmpty()) {
            return localDefinitions.asFlow()
        }

        // Если локальные определения не найдены, используем символьный индекс
        val globalDefinitions = symbolIndex.getDefinitions(identifier)
        // Each entry's serialized path is turned back into a Path so its language can be looked up
        // by the filter.
        val mappedDefinitions = globalDefinitions.map { definition ->
            SourcePosition(fileSystemSerialization.deserialize(definition.path), definition.startOffset, definition.length)
        }
        // Оставляем только определения из запрошенных языков
        return mappedDefinitions.filter { definition ->
            languageProvider.language(definition.file).inLanguageSet(queriedLanguages)
        }
    }

    private fun extractIdentifierAtOffset(text: String, offset: Int): String? {
        // Scans outward from the caret over identifier characters: in "foo.bar", a caret at 5 or 7
        // both end with start 3 and end 7, giving "bar". A caret past the text end leaves start+1
        // equal to end, giving null.
        var start = offset - 1
        var end = offset

        // Идем в обратную сторону до начала идентификатора
        while (start >= 0 && start < text.length && Character.isJavaIdentifierPart(text[start])) {
            start--
        }

        // Идем в прямую сторону до конца идентификатора
        while (end < text.length && Character.isJavaIdentifierPart(text[end])) {
            end++
        }

        // Если найден идентификатор, извлекаем его
        return if (start + 1 < end) {
            text.substring(start + 1, end).takeIf { it.isNotBlank() }
        } else {
            null
        }
    }
}
