/*
 * Uses kotlin-reflect's internal descriptor API to build real descriptors from the @Metadata of
 * Sample and SampleAlias declared here. With them it tests LoadFunctionReference and the two type
 * filters.
 */
package app.metadata

import app.descriptors.ClassOrTypeAliasFilter
import app.descriptors.TypeAliasFilter
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/**
 * One member function, so function index 0 of the class proto is describe. T supplies a type that
 * is neither a class nor an alias.
 */
class Sample<T> {
    fun describe(value: T): String = value.toString()
}

/**
 * A top-level alias, so its metadata sits on the KotlinReflectPiecesTestKt file class that the
 * second test reads.
 */
typealias SampleAlias = Sample<String>

class KotlinReflectPiecesTest {
    // kotlin-reflect's own descriptor of Sample, read from its metadata.
    private val sample = Sample::class.let { (it as Any).javaClass.getMethod("getDescriptor").invoke(it) } as DeserializedClassDescriptor

    @Test fun referenceLoadsAFunctionThroughItsOwner() {
        // Function 0 is loaded through Sample's own member deserializer, so its owner must be that
        // very descriptor.
        val loaded = LoadFunctionReference(sample.c.memberDeserializer, sample.classProto.getFunction(0)) as SimpleFunctionDescriptor
        assertEquals("describe", loaded.name.asString())
        assertSame(sample, loaded.containingDeclaration)
    }

    @Test fun filtersAcceptClassAndTypeAliasTypesAsWritten() {
        val metadata = Class.forName("app.metadata.KotlinReflectPiecesTestKt").getAnnotation(Metadata::class.java)
        // data1 and data2 decode into the name table and the package proto that holds SampleAlias.
        val (names, file) = JvmProtoBufUtil.readPackageDataFrom(metadata.data1, metadata.data2)
        // A deserialization context in Sample's package with this file's names and type table,
        // needed before the alias can be loaded.
        val context = sample.c.components.createContext(sample.containingDeclaration as PackageFragmentDescriptor, names,
            TypeTable(file.typeTable), sample.c.versionRequirementTable, sample.metadataVersion, null)
        val alias = context.memberDeserializer.loadTypeAlias(file.getTypeAlias(0))
        // Unwrapped types in order: the class Sample, the alias, and the type parameter T.
        val types = listOf(sample.defaultType, alias.defaultType, sample.declaredTypeParameters[0].defaultType).map { it.unwrap() }
        // ClassOrTypeAliasFilter accepts the class and the alias but not T. TypeAliasFilter
        // accepts only the alias.
        assertEquals(listOf(true, true, false), types.map(ClassOrTypeAliasFilter))
        assertEquals(listOf(false, true, false), types.map(TypeAliasFilter))
    }
}
