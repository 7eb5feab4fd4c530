package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as h_2
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer as z_2

/**
 * Arity 2 counts the unbound receiver plus the one argument in the signature.
 */
object LoadFunctionReference : FunctionReference(2), Function2<z_2, h_2, Any?> {
    override fun getOwner(): KDeclarationContainer = z_2::class

    /**
     * Owner, name and signature identify this reference when references are compared.
     */
    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override val name: String
        get() = "loadFunction"

    override fun invoke(p0: z_2, p1: h_2): Any? {
        return p0.loadFunction(p1)
    }
}
