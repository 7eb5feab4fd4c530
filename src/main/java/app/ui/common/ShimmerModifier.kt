package app.ui.common

import d1.f_2
import j1.k0_2
import j1.v_2
import r0.j_2
import x.c0_2
import x.m_2
import x.p0_2

fun f_2.shimmer(
    angle: Float,
    duration: Int,
    delay: Int
): f_2 = d1.e_2.b(this) { modifier: f_2, composer: j_2, _: Int ->
    // Replaceable group around the composed body
    composer.e(-790362129)
    // Five stops mirrored around the middle, so the highlight band is symmetric.
    val shimmerColors = d8.c_2.I(
        v_2(v_2.b(v_2.e, 0.3f)),
        v_2(v_2.b(v_2.e, 0.5f)),
        v_2(v_2.b(v_2.e, 1.0f)),
        v_2(v_2.b(v_2.e, 0.5f)),
        v_2(v_2.b(v_2.e, 0.3f))
    )

    val transition = p0_2.c("", composer, 0)
    // The target is duration + delay; with applyShimmer's values that is 1500.
    val translateAnimation = p0_2.a(
        transition,
        (duration + delay).toFloat(),
        m_2.a(m_2.c(duration, c0_2.c, 2), 1, 4),
        "Shimmer loading animation",
        composer,
        28728,
        0
    )

    // start trails end by delay; at 1500, start gets 1000 and end 1500, and angle appears only in
    // end.
    val start = e6.e_2.e((translateAnimation.value as Number).toFloat() - delay, 0f)
    val end = e6.e_2.e((translateAnimation.value as Number).toFloat(), angle)
    val shimmerModifier = androidx.compose.foundation.c_2.a(
        modifier,
        k0_2(shimmerColors, start, end, 0),
        null,
        6
    )
    // Pairs with composer.e(-790362129) above; keep the two together.
    composer.D()
    shimmerModifier
}
