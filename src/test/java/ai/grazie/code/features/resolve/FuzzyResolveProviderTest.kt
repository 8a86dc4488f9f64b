/*
 * Runs FuzzyResolveProvider on "val x = foo(bar)" in Main.kt, with an index that answers any name
 * with a .kt and a .java hit and a deserializer that prefixes '/'. A path's language is its
 * extension, so a LanguageSet filters results by extension.
 */
package ai.grazie.code.features.resolve

import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.LocalResolveProvider
import ai.grazie.code.insight.model.SourcePosition
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class FuzzyResolveProviderTest {
    /**
     * Only Main.kt exists, so any other path gives null.
     */
    private val documents = object : DocumentProvider<String, String> {
        override fun document(path: String) = if (path == "Main.kt") "val x = foo(bar)" else null
        override fun text(document: String) = document
    }
    /**
     * Puts the queried name into both file names, so the returned file shows which identifier was
     * looked up.
     */
    private val index = SymbolIndex { name ->
        listOf(SymbolIndex.Definition("$name.kt", 4, 3), SymbolIndex.Definition("$name.java", 8, 3)).asFlow()
    }
    /**
     * The expected index result for "foo" after deserialization.
     */
    private val global = listOf(SourcePosition("/foo.kt", 4L, 3L), SourcePosition("/foo.java", 8L, 3L))

    private fun provider(locals: List<LocalResolveProvider<String>> = emptyList(), languages: LanguageSet = LanguageSet.Any) =
        FuzzyResolveProvider(index, locals, { Language(it.substringAfterLast('.')) }, documents, { "/$it" }, languages)

    private fun local(applicable: Boolean, vararg found: SourcePosition<String>) = object : LocalResolveProvider<String> {
        override fun isApplicable(path: String) = applicable
        override fun resolve(path: String, caretOffset: Long) = found.toList()
    }

    private fun resolve(provider: FuzzyResolveProvider<String, String>, caretOffset: Long, path: String = "Main.kt") =
        runBlocking { provider.resolve(path, caretOffset).toList() }

    @Test
    fun resolvesIdentifierUnderCaretInQueriedLanguages() {
        // Offset 9 falls inside "foo" (offsets 8 to 10), and allowing only kt drops the .java hit.
        assertEquals(global.take(1), resolve(provider(languages = LanguageSet(Language("kt"))), 9))
    }

    @Test
    fun firstApplicableLocalProviderWinsElseIndexIsAsked() {
        val found = SourcePosition("Main.kt", 4L, 1L)
        // Providers are tried in order, and the first applicable one answers.
        assertEquals(listOf(found), resolve(provider(listOf(local(false), local(true, found), local(true))), 9))
        assertEquals(global, resolve(provider(listOf(local(false, found))), 9))
        // Only the first applicable provider is asked, and its empty result falls back to the
        // index even though a later provider would find something.
        assertEquals(global, resolve(provider(listOf(local(true), local(true, found))), 9))
    }

    @Test
    fun emptyForMissingDocumentOrCaretOnWhitespace() {
        assertEquals(emptyList(), resolve(provider(), 9, "Missing.kt"))
        // Offset 7 is the space before "foo".
        assertEquals(emptyList(), resolve(provider(), 7))
    }

    @Test
    fun resolvesIdentifierAtStartOfTextOrJustBeforeCaret() {
        assertEquals("/val.kt", resolve(provider(), 0).first().file)
        // Offset 11 is the "(" just after "foo", so the identifier ending at the caret is used.
        assertEquals("/foo.kt", resolve(provider(), 11).first().file)
    }
}
