/*
 * Tests an unwrapped type's constructor descriptor and accepts the type only when that descriptor
 * is a class or a type alias.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

val ClassOrTypeAliasFilter: Function1<UnwrappedType, Boolean> = {
    val descriptor = it.constructor.declarationDescriptor
    (descriptor is ClassDescriptor) || (descriptor is TypeAliasDescriptor)
}
