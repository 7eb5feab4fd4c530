package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as w0_2
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor as x0_2
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as m1_2

val ClassOrTypeAliasFilter: Function1<m1_2, Boolean> = {
    val clazz = it.constructor.declarationDescriptor
    (clazz is w0_2) || (clazz is x0_2)
}
