/*
 * Plays a one-off Lottie animation as an intro screen, then moves on to the home screen. The
 * listener is attached before playback starts, so the end callback is in place when the animation
 * finishes.
 */
package com.fenromex.app34559.ui.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.fenromex.app34559.R

class EmptyActivity : AppCompatActivity() {
    lateinit var animView: LottieAnimationView
    lateinit var txtInit: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        animView = findViewById<LottieAnimationView>(R.id.animation_view)!!
        txtInit = findViewById<TextView>(R.id.txt_initializing)!!
        // A repeat count of 0 plays the animation once, so onAnimationEnd fires after a single
        // pass.
        animView.repeatCount = 0
        animView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                txtInit.visibility = View.INVISIBLE
                startActivity(Intent(this@EmptyActivity, HomeActivity::class.java))
                // Finishing removes this screen from the back stack, so pressing Back from home
                // does not replay the intro.
                finish()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animView.playAnimation()
    }
}
