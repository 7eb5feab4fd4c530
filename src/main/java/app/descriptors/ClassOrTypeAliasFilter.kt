package app.descriptors

import oe.w0_2
import oe.x0_2
import dg.m1_2

val ClassOrTypeAliasFilter: Function1<m1_2, Boolean> = {
    val clazz = it.V0().o()
    (clazz is w0_2) || (clazz is x0_2)
}
