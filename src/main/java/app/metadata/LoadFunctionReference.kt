/*
 * Wraps MemberDeserializer.loadFunction as a two-argument callable reference, reporting its owner
 * class, name and JVM signature for reflection.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

object LoadFunctionReference : FunctionReference(2), Function2<MemberDeserializer, ProtoBuf.Function, Any?> {
    override fun getOwner(): KDeclarationContainer = MemberDeserializer::class

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override val name: String
        get() = "loadFunction"

    /**
     * The deserializer comes first and the proto second, matching the Function2 type order, and
     * the call forwards straight to loadFunction.
     */
    override fun invoke(deserializer: MemberDeserializer, proto: ProtoBuf.Function): Any? {
        return deserializer.loadFunction(proto)
    }
}
