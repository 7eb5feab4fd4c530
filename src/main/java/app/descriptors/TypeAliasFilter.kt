package app.descriptors

import oe.w0_2
import oe.x0_2
import dg.m1_2

val TypeAliasFilter: Function1<m1_2, Boolean> = {
    val clazz = it.V0().o()
    (clazz is x0_2)
            && clazz.c_5() is w0_2
}
