/*
 * Accepts a type only when its constructor names a type alias whose classDescriptor is a
 * ClassDescriptor; a null classDescriptor fails the is check.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

val TypeAliasFilter: Function1<UnwrappedType, Boolean> = {
    val descriptor = it.constructor.declarationDescriptor
    (descriptor is TypeAliasDescriptor)
            && descriptor.classDescriptor is ClassDescriptor
}
